/* Stand-in for the outside data-set library's view: a second cursor, order and filter over a StorageDataSet's rows. */
package com.borland.dx.dataset;

public class DataSetView extends DataSet {
  private StorageDataSet storage;

  public StorageDataSet getStorageDataSet() {
    return storage;
  }

  public void setStorageDataSet(StorageDataSet storage) {
    if (open)
      close();
    this.storage = storage;
  }
}
