/*
 * The columns of indexes, as DatabaseMetaData.getIndexInfo gives them, the column first.
 */
package com.borland.dbtools.metadata;

class IndexInfoDataSet
    extends LoadTargetDataSet {

  IndexInfoDataSet(MetaDataCache cache) {
    super(cache, "INDEX_COLUMN_TABLE");
    addColumns(16, new String[] {"COLUMN_NAME", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME"});
    addColumns(11, new String[] {"NON_UNIQUE"});
    addColumns(16, new String[] {"INDEX_QUALIFIER", "INDEX_NAME"});
    addColumns(3, new String[] {"TYPE", "ORDINAL_POSITION"});
    addColumns(16, new String[] {"ASC_OR_DESC"});
    addColumns(4, new String[] {"CARDINALITY", "PAGES"});
    addColumns(16, new String[] {"FILTER_CONDITION", "TABLE_OBJECT_TYPE"});
    open();
  }
}
