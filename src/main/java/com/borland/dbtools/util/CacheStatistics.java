/*
 * Per-id cache counters, chained through next within one hash bucket.
 */
package com.borland.dbtools.util;

public class CacheStatistics {
  CacheStatistics next;
  int reads;
  int writes;
  int allocs;
  String name;
  int id;
  int type;
  int blocksUsed;
}
