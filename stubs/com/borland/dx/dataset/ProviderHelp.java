/* Stand-in for the outside data-set library's helper for providers and resolvers. */
package com.borland.dx.dataset;

public class ProviderHelp {
  /** Marks the rows changed since the last save as being resolved (or clears the mark). */
  public static void markPendingStatus(DataSet dataSet, boolean mark) {
    dataSet.getStorageDataSet().markPending(mark);
  }
}
