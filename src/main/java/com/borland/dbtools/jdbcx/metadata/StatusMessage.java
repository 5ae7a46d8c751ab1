/*
 * Lets an object show temporary status text in place of its usual label until the text is cleared.
 */
package com.borland.dbtools.jdbcx.metadata;

public interface StatusMessage {
  void clearStatusMessage();
  void setStatusMessage(String message);
}
