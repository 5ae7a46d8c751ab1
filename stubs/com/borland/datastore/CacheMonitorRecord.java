/* Stand-in for the store engine's cache monitor record: one cached block's stream and state. */
package com.borland.datastore;

public class CacheMonitorRecord {
  public int id;
  public String name;
  public int type;
  public boolean isLogFile;
  public boolean checkPointed;
  public boolean committing;
  public boolean read;
  public int allocs;
  public int blocksUsed;
}
