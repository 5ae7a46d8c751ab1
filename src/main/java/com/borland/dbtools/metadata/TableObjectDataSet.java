/*
 * The kinds of object under a table (COLUMN, INDEXES, ...), one row per table and kind.
 */
package com.borland.dbtools.metadata;

class TableObjectDataSet
    extends LoadTargetDataSet {

  TableObjectDataSet(MetaDataCache cache) {
    super(cache, "TABLE_OBJECT_TABLE");
    addColumns(16, new String[] {"TABLE_OBJECT_TYPE", "TABLE_SCHEM", "TABLE_NAME"});
    open();
  }
}
