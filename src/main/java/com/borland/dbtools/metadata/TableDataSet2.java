/*
 * The tables of one table type, as DatabaseMetaData.getTables gives them, the name first, and a
 * view's CREATE statement as the database reports its definition.
 */
package com.borland.dbtools.metadata;

class TableDataSet2
    extends LoadTargetDataSet {

  TableDataSet2(MetaDataCache cache, String typeName) {
    super(cache, typeName);
    addColumns(16, new String[] {"TABLE_NAME", "TABLE_CAT", "TABLE_SCHEM", "TABLE_TYPE", "REMARKS", "_VIEW_SOURCE"});
    open();
  }
}
