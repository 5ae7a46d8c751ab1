/*
 * Defines the ROLE metadata level. It builds a RoleDataSet, fills it through the driver's
 * fetchRoles, and copies a scope's data source object and schema name into a destination row's
 * OBJECT_TYPE and NAME. Its parent link goes through DataSourceObjectMetaDataType's key columns.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class RoleMetaDataType
    extends ValueMetaDataType {

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow destinationRow) {
    // A null scope is replaced by the shared nullScope, so callers may pass null here.
    if (scope == null) {
      scope = MetaDataType.nullScope;
    }
    copyValue(scope.getDataSourceObject(), destinationRow,
              "OBJECT_TYPE");
    copySchemaValue(scope.getSchemaName(), destinationRow,
                    "NAME");
  }


  public void fetchMetaData(MetaDataScope scope) {
    driver.fetchRoles( (RoleDataSet) dataSet, row);
  }

  String[] getLocalColumns() {
    return new String[] {"OBJECT_TYPE"};
  }

  String[] getParentColumns() {
    return DataSourceObjectMetaDataType.getKeyColumns();
  }

  static String[] getRootColumns() {
    return new String[] {"NAME"};
  }

  /**
   * cache and typeName are set first because the RoleDataSet is built from them, and init() runs
   * last, once dataSet and row exist.
   */
  RoleMetaDataType(MetaDataCache cache) {
    this.cache = cache;
    typeName = "ROLE";
    dataSet = new RoleDataSet(cache, typeName);
    row = new DataRow(dataSet, getLocalColumns());
    init();
  }

}
