/*
 * Describes primary key columns keyed by schema, table name and key name, the same three columns
 * that master-link them to primary keys.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class PrimaryKeyColumnMetaDataType
  extends ValueMetaDataType {

  static String[] getPrimaryKeyColumns() {
    return new String[] {
        "TABLE_SCHEM", "TABLE_NAME", "PK_NAME"};
  }

  /**
   * Left empty: these rows are filled by PrimaryKeyMetaDataType's fetch, which hands this type's
   * data set to the driver.
   */
  public void fetchMetaData(MetaDataScope scope) {
  }

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row) {
    copySchemaValue(scope.getSchemaName(), row, "TABLE_SCHEM");
    copyValue(scope.getSchemaObjectName(), row, "TABLE_NAME");
    // The key name comes from slot 6.
    copyValue(scope.getTableObjectName(), row, "PK_NAME");
  }

  String[] getDataColumns() {
    return new String[] {
        "TABLE_SCHEM", "TABLE_NAME", "PK_NAME"};
  }

  String[] getMasterColumns() {
    return PrimaryKeyMetaDataType.getKeyColumns();
  }

  PrimaryKeyColumnMetaDataType(MetaDataCache cache) {
    this.cache = cache;
    typeName = "PRIMARY_KEY_COLUMNS";
    dataSet = new PrimaryKeyInfoDataSet(cache);
    row = new DataRow(dataSet, getDataColumns());
    super.init();
  }

}
