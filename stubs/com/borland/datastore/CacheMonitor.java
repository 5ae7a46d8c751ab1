/* Stand-in for the store engine's cache monitor interface (the H2 store has no block cache to report). */
package com.borland.datastore;

public interface CacheMonitor {
}
