/* Stand-in for the store engine's SQL helper: the rights granted to a user of the store. */
package com.borland.datastore;

public class SqlHelp {
  public static int getGrantedUserRights(DataStore store, int userId) {
    return ((DataStoreConnection)store).userRights(userId);
  }
}
