/*
 * A table of a query's FROM list: its name, schema and catalog, and the range (correlation) name
 * it goes by in the query; a missing part is the empty string.
 */
package com.borland.dbtools.jdbcx.common;

public class SqlTableInfo {
  String table;
  String schema;
  String catalog;
  String range;

  public String getTable() { return table; }
  public String getSchema() { return schema; }
  public String getCatalog() { return catalog; }
  public String getRange() { return range; }

  public SqlTableInfo(String table, String schema, String catalog, String range) {
    this.table   = table == null ? "" : table;
    this.schema  = schema == null ? "" : schema;
    this.catalog = catalog == null ? "" : catalog;
    this.range   = range == null ? "" : range;
  }
}
