package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Defines the USER level, mirroring the role level in shape. It fills a UserDataSet through the
 * driver's fetchUsers and keys rows by NAME. copyScopeTo writes the data source object and schema
 * name into OBJECT_TYPE and NAME.
 */
public class UserMetaDataType
    extends ValueMetaDataType {
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow destinationRow) {
    // A null scope is replaced by nullScope, so a caller without a scope can still fill a row.
    if (scope == null) {
      scope = MetaDataType.nullScope;
    }
    copyValue(scope.getDataSourceObject(), destinationRow,
              "OBJECT_TYPE");
    copySchemaValue(scope.getSchemaName(), destinationRow,
                    "NAME");
  }

  public void fetchMetaData(MetaDataScope scope) {
    driver.fetchUsers( (UserDataSet) dataSet, row);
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

  UserMetaDataType(MetaDataCache cache) {
    this.cache = cache;
    typeName = "USER";
    dataSet = new UserDataSet(cache, typeName);
    row = new DataRow(dataSet, getLocalColumns());
    init();
  }

}
