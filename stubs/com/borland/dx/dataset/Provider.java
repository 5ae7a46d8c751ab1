/* Stand-in for the outside data-set library's provider: fills a StorageDataSet with columns and rows. */
package com.borland.dx.dataset;

public abstract class Provider implements java.io.Serializable {
  public abstract void provideData(StorageDataSet dataSet, boolean toOpen) throws DataSetException;

  public boolean hasMoreData(StorageDataSet dataSet) {
    return false;
  }
}
