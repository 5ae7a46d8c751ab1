/*
 * A query text that could not be parsed: the parser's message, the text, and the zero-based line
 * and column of the error (-1 when unknown).
 */
package com.borland.dbtools.jdbcx.common;

public class SqlParsingException extends Exception {
  String sql;
  int row;
  int column;

  public SqlParsingException(String message, String sql, int row, int column) {
    super(message);
    this.sql    = sql;
    this.row    = row;
    this.column = column;
  }
}
