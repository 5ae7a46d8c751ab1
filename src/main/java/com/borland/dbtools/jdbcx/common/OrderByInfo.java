/*
 * Holds a table and column pair of an ORDER BY list and its direction.
 */
package com.borland.dbtools.jdbcx.common;

public class OrderByInfo {
  String table;
  String column;
  boolean ascending;

  public String getTable() { return table; }
  public String getColumn() { return column; }
  public boolean getAscending() { return ascending; }

  public OrderByInfo(String table, String column, boolean ascending) {
    this.table     = table;
    this.column    = column;
    this.ascending = ascending;
  }
}
