/*
 * Describes foreign key columns as a metadata type keyed by the foreign-key table schema, the
 * table name and the key name, which copyScopeTo copies from a scope into a row. Its own
 * fetchMetaData does not fill its ImportedKeyDataSet. Instead, ForeignKeyMetaDataType looks this
 * type up under FOREIGN_KEY_COLUMNS and passes the data set to the driver when it fetches keys.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Meta data for database foreign key columns (imported keys)
 */
public class ForeignKeyColumnMetaDataType extends ValueMetaDataType {

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow currentRow) {
    copySchemaValue(scope.getSchemaName(), currentRow, "FKTABLE_SCHEM");
    copyValue(scope.getSchemaObjectName(), currentRow, "FKTABLE_NAME");
    copyValue(scope.getTableObjectName(), currentRow, "FK_NAME");
  }

  public void fetchMetaData(MetaDataScope newScope) {
    // DOES NOTHING
  }

  String[] getColumnNames() {
    return new String[]{"FKTABLE_SCHEM", "FKTABLE_NAME", "FK_NAME"};
  }

  /**
   * The parent key is ForeignKeyMetaDataType.defaultColumnNames, which holds the same three names
   * as this type's own columns.
   */
  String[] getParentColumnNames() {
    return ForeignKeyMetaDataType.defaultColumnNames();
  }

  static String[] defaultColumnNames() {
    return new String[]{"FKTABLE_SCHEM", "FKTABLE_NAME", "FK_NAME"};
  }

  // The constructor
  ForeignKeyColumnMetaDataType(MetaDataCache initCache) {
    // The cache and data set must be set before the DataRow is built over the data set, and init
    // runs last, after every field is in place.
    cache = initCache;
    typeName = "FOREIGN_KEY_COLUMNS";
    dataSet = new ImportedKeyDataSet(cache); // database imported keys
    row = new DataRow(dataSet, getColumnNames());
    init();
  }
}
