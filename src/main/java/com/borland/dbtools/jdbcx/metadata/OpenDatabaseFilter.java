/*
 * Callback deciding whether a given database may be opened.
 */
package com.borland.dbtools.jdbcx.metadata;

public interface OpenDatabaseFilter {
  public boolean okToOpen(DatabaseInfo databaseInfo);
}
