/*
 * The columns of primary keys, as DatabaseMetaData.getPrimaryKeys gives them, the column first.
 */
package com.borland.dbtools.metadata;

class PrimaryKeyInfoDataSet
    extends LoadTargetDataSet {

  PrimaryKeyInfoDataSet(MetaDataCache cache) {
    super(cache, "PRIMARY_KEY_COLUMN_TABLE");
    addColumns(16, new String[] {"COLUMN_NAME", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME"});
    addColumns(3, new String[] {"KEY_SEQ"});
    addColumns(16, new String[] {"PK_NAME", "TABLE_OBJECT_TYPE"});
    open();
  }
}
