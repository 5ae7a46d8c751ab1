/*
 * The columns of foreign keys, as DatabaseMetaData.getImportedKeys gives them, the foreign key column first.
 */
package com.borland.dbtools.metadata;

class ImportedKeyDataSet
    extends LoadTargetDataSet {

  ImportedKeyDataSet(MetaDataCache cache) {
    super(cache, "FOREIGN_KEY_COLUMN_TABLE");
    addColumns(16, new String[] {"FKCOLUMN_NAME", "PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_CAT", "FKTABLE_SCHEM", "FKTABLE_NAME"});
    addColumns(3, new String[] {"KEY_SEQ", "UPDATE_RULE", "DELETE_RULE"});
    addColumns(16, new String[] {"FK_NAME", "PK_NAME"});
    addColumns(3, new String[] {"DEFERRABILITY"});
    addColumns(16, new String[] {"TABLE_OBJECT_TYPE"});
    open();
  }
}
