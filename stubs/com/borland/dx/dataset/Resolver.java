/* Stand-in for the outside data-set library's resolver: writes a StorageDataSet's changes back to its source. */
package com.borland.dx.dataset;

public abstract class Resolver implements java.io.Serializable {
  public abstract void resolveData(DataSet dataSet) throws DataSetException;
}
