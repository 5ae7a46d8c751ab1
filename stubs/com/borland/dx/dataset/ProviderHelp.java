/* Stand-in for the outside data-set library's helper for providers and resolvers. */
package com.borland.dx.dataset;

public class ProviderHelp {
  /** Marks a data set whose rows can't be traced back to their table, so they are not resolved. */
  public static void setMetaDataMissing(StorageDataSet dataSet, boolean missing) {
    dataSet.setResolvable(!missing);
  }

  /** Marks the rows changed since the last save as being resolved (or clears the mark). */
  public static void markPendingStatus(DataSet dataSet, boolean mark) {
    dataSet.getStorageDataSet().markPending(mark);
  }
}
