/*
 * Stand-in for the store engine's query error: a parse error with its 1-based line and column.
 */
package com.borland.datastore.q2;

public class QueryError extends RuntimeException {
  private final int lineNumber;
  private final int columnNumber;

  public QueryError(String message, int lineNumber, int columnNumber) {
    super(message);
    this.lineNumber = lineNumber;
    this.columnNumber = columnNumber;
  }

  public int getLineNumber() { return lineNumber; }
  public int getColumnNumber() { return columnNumber; }
}
