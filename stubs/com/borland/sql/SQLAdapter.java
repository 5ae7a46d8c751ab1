/* Stand-in for the outside driver interface by which a result set or statement is tuned (adapt) by its user. */
package com.borland.sql;

public interface SQLAdapter {
  int CLOSE_STATEMENT_ON_CLOSE = 1;

  boolean adapt(int modifier, Object extraInfo) throws java.sql.SQLException;
}
