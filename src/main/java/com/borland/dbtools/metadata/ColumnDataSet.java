/*
 * The columns of tables, as DatabaseMetaData.getColumns gives them, the name first.
 */
package com.borland.dbtools.metadata;

class ColumnDataSet
    extends LoadTargetDataSet {

  ColumnDataSet(MetaDataCache cache) {
    super(cache, "COLUMN_TABLE");
    addColumns(16, new String[] {"COLUMN_NAME", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME"});
    addColumns(4, new String[] {"DATA_TYPE"});
    addColumns(16, new String[] {"TYPE_NAME"});
    addColumns(4, new String[] {"COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE"});
    addColumns(16, new String[] {"REMARKS", "COLUMN_DEF"});
    addColumns(4, new String[] {"SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION"});
    addColumns(16, new String[] {"IS_NULLABLE", "TABLE_OBJECT_TYPE"});
    getColumn("TABLE_OBJECT_TYPE").setHidden(true);
    open();
  }
}
