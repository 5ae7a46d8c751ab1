/*
 * A column of a query's select list: the column or function expression, the name it is selected
 * as, the table it comes from, and whether it is a function (aggregate) rather than a plain column.
 */
package com.borland.dbtools.jdbcx.common;

public class SqlColumnInfo {
  String columnExpression;
  String columnName;
  SqlTableInfo sqlTableInfo;
  String function;
  boolean distinct;

  public String getColumnExpression() { return columnExpression; }
  public String getColumnName() { return columnName; }
  public SqlTableInfo getSqlTableInfo() { return sqlTableInfo; }
  public String getFunction() { return function; }
  public boolean isDistinct() { return distinct; }

  public SqlColumnInfo(String columnExpression, String columnName, SqlTableInfo sqlTableInfo, boolean function) {
    this.columnExpression = columnExpression == null ? "" : columnExpression;
    this.columnName       = columnName == null ? "" : columnName;
    this.sqlTableInfo     = sqlTableInfo == null ? new SqlTableInfo(null, null, null, null) : sqlTableInfo;
    // a function column carries its whole expression; the function name is its text before '('
    int paren = this.columnExpression.indexOf('(');
    this.function = function ? (paren > 0 ? this.columnExpression.substring(0, paren).trim() : this.columnExpression) : "";
  }
}
