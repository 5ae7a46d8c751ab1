/*
 * Lets any metadata node reach its owning DatabaseInfo.
 */
package com.borland.dbtools.jdbcx.metadata;

public interface GetDatabase {
  DatabaseInfo getDatabaseInfo();
}
