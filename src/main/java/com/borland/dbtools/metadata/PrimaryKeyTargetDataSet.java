/*
 * The primary keys of tables, one row per key, the name first.
 */
package com.borland.dbtools.metadata;

class PrimaryKeyTargetDataSet
    extends LoadTargetDataSet {

  PrimaryKeyTargetDataSet(MetaDataCache cache) {
    super(cache, "PRIMARY_KEY_TABLE");
    addColumns(16, new String[] {"PK_NAME", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_OBJECT_TYPE"});
    getColumn("TABLE_OBJECT_TYPE").setHidden(true);
    open();
  }
}
