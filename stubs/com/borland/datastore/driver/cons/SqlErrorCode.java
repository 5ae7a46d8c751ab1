/*
 * Stand-in for the store driver's codes of its SQL errors (the vendor codes of its SQLExceptions)
 * that the stand-in store raises.
 */
package com.borland.datastore.driver.cons;

public class SqlErrorCode {
  /** No store server answers at the host and port of a remote store's URL. */
  public static final int SERVER_NOT_FOUND = 3057;
}
