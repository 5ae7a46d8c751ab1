/*
 * Stand-in for the outside data-set library's persistent storage of a data set's rows (the store
 * implements it). A StorageDataSet with a store and a store name keeps its columns and rows there:
 * it loads them on open and writes each posted, deleted or emptied row through at once.
 */
package com.borland.dx.dataset;

public interface Store {
  int JDS = 1;

  /** Fills ds from the stored table named storeName; false when there is none (ds keeps its columns). */
  boolean loadDataSet(StorageDataSet ds, String storeName);

  /** Creates or alters the stored table so it has ds's columns, keeping the values of columns kept. */
  void storeStructure(StorageDataSet ds, String storeName);

  /**
   * Writes one row: op is RowStatus.INSERTED, UPDATED or DELETED; rowId is the row's internal id.
   * Returns the row's internal id in the store (a new one for an inserted row).
   */
  long storeRow(StorageDataSet ds, String storeName, long rowId, Object[] values, int op);

  /** Keeps a named sort order as a persistent index of the stored table. */
  void storeIndex(StorageDataSet ds, String storeName, SortDescriptor sort);

  /** Deletes every stored row. */
  void emptyStored(StorageDataSet ds, String storeName);
}
