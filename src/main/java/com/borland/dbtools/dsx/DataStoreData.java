/*
 * The explorer's cache of credentials: the user name and password last used for each store,
 * keyed by the store file's canonical path, kept for this run only.
 */
package com.borland.dbtools.dsx;

import java.util.HashMap;
import java.util.Map;

class DataStoreData {
  private final Map<String, String[]> credentials = new HashMap<String, String[]>();

  String getUserName(String key) {
    String[] c = credentials.get(key);
    return c == null ? null : c[0];
  }

  String getPassword(String key) {
    String[] c = credentials.get(key);
    return c == null ? null : c[1];
  }

  /** The user name kept for a store (the acting user for changes to its users). */
  String lookup(String key) {
    return getUserName(key);
  }

  boolean hasPassword(String key) {
    return getPassword(key) != null;
  }

  void putCredentials(String key, String userName, String password) {
    credentials.put(key, new String[] {userName, password});
  }

  void setCredentials(String key, String userName, String password) {
    putCredentials(key, userName, password);
  }

  void store(String key, String userName, String password) {
    putCredentials(key, userName, password);
  }
}
