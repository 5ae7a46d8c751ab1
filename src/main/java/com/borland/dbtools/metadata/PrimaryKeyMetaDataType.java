/*
 * Describes primary keys keyed by schema, table name and table object kind, master-linked to table
 * objects. Its fetch fills both its own data set and the key column data set.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class PrimaryKeyMetaDataType
  extends ValueMetaDataType {

  static String[] getKeyColumns() {
    return new String[] {
        "TABLE_SCHEM", "TABLE_NAME", "PK_NAME"};
  }

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row) {
    copySchemaValue(scope.getSchemaName(), row, "TABLE_SCHEM");
    copyValue(scope.getSchemaObjectName(), row, "TABLE_NAME");
    copyValue(scope.getTableObject(), row, "TABLE_OBJECT_TYPE");
    // row has no PK_NAME column, so the key name reaches only rows that carry it.
    copyValue(scope.getTableObjectName(), row, "PK_NAME");
  }

  public void fetchMetaData(MetaDataScope scope) {
    // Only a TABLE schema object is fetched; other kinds load no rows, yet openView still records
    // them as fetched.
    if (scope.getSchemaObject().equals("TABLE")) {
      PrimaryKeyColumnMetaDataType type = (PrimaryKeyColumnMetaDataType)cache.getMetaDataTypes().get("PRIMARY_KEY_COLUMNS");
      PrimaryKeyInfoDataSet infos = (PrimaryKeyInfoDataSet)type.dataSet;
      driver.fetchPrimaryKeys( (PrimaryKeyTargetDataSet) dataSet, infos, row);
    }
  }

  String[] getDataColumns() {
    return new String[] {
        "TABLE_SCHEM", "TABLE_NAME", "TABLE_OBJECT_TYPE"};
  }

  String[] getMasterColumns() {
    return TableObjectMetaDataType.getRootColumns();
  }

  PrimaryKeyMetaDataType(MetaDataCache cache) {
    this.cache = cache;
    typeName = "PRIMARY_KEYS";
    dataSet = new PrimaryKeyTargetDataSet(cache);
    row = new DataRow(dataSet, getDataColumns());
    super.init();
  }

}
