/*
 * A parameter of a query's WHERE clause: its value (or marker text), the column it is compared
 * with, its data type name when known, the column's table, and whether it is used for
 * query-by-example.
 */
package com.borland.dbtools.jdbcx.common;

public class ParameterInfo {
  String value;
  String columnName;
  String dataType;
  SqlTableInfo sqlTableInfo;
  boolean qbe;

  public ParameterInfo(String value, String columnName, String dataType, SqlTableInfo sqlTableInfo, boolean qbe) {
    this.value        = value;
    this.columnName   = columnName;
    this.dataType     = dataType;
    this.sqlTableInfo = sqlTableInfo;
    this.qbe          = qbe;
  }
}
