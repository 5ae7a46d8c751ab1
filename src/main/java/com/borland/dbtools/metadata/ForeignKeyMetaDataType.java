/*
 * Describes the foreign keys of a table, keyed by the foreign-key schema, the table name and the
 * table-object type. For a table scope, fetchMetaData takes the ImportedKeyDataSet held by the
 * FOREIGN_KEY_COLUMNS type. It passes that set, along with its own ForeignKeyTargetDataSet and
 * row, to driver.fetchForeignKeys.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Meta data for database foreign keys (imported keys)
 */
public class ForeignKeyMetaDataType extends ValueMetaDataType {

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow currentRow) {
    copySchemaValue(scope.getSchemaName(), currentRow, "FKTABLE_SCHEM");
    // The scope's single schema name fills both the FK and the PK schema columns.
    copySchemaValue(scope.getSchemaName(), currentRow, "PKTABLE_SCHEM");
    copyValue(scope.getSchemaObjectName(), currentRow, "FKTABLE_NAME");
    copyValue(scope.getTableObject(), currentRow, "TABLE_OBJECT_TYPE");
    copyValue(scope.getTableObjectName(), currentRow, "FK_NAME");
  }

  public void fetchMetaData(MetaDataScope newScope) {
    // Only table scopes fetch; any other schema object leaves the data set untouched.
    if(newScope.getSchemaObject().equals("TABLE")) {
      ImportedKeyDataSet impKeys = (ImportedKeyDataSet)((ForeignKeyColumnMetaDataType)cache.getMetaDataTypes().get("FOREIGN_KEY_COLUMNS")).dataSet;
      driver.fetchForeignKeys((ForeignKeyTargetDataSet)dataSet, impKeys, row);
    }
  }

  String[] getColumnNames() {
    return new String[]{"FKTABLE_SCHEM", "FKTABLE_NAME", "TABLE_OBJECT_TYPE"};
  }

  String[] getParentColumnNames() {
    return TableObjectMetaDataType.getRootColumns();
  }

  /**
   * This list differs from getColumnNames in its third name, FK_NAME instead of TABLE_OBJECT_TYPE.
   * ForeignKeyColumnMetaDataType uses it as its parent key.
   */
  static String[] defaultColumnNames() {
    return new String[]{"FKTABLE_SCHEM", "FKTABLE_NAME", "FK_NAME"};
  }

  // The constructor
  ForeignKeyMetaDataType(MetaDataCache initCache) {
    cache = initCache;
    typeName = "FOREIGN_KEYS";
    dataSet = new ForeignKeyTargetDataSet(cache); // database imported keys
    row = new DataRow(dataSet, getColumnNames());
    init();
  }
}
