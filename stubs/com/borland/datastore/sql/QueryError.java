/*
 * Stand-in for the store engine's query parser error: the parse error of the query engine, with
 * its 1-based line and column.
 */
package com.borland.datastore.sql;

public class QueryError extends com.borland.datastore.q2.QueryError {
  public QueryError(String message, int lineNumber, int columnNumber) {
    super(message, lineNumber, columnNumber);
  }
}
