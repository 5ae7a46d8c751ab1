/* Stand-in for the outside data-set library's source of a table data set's rows in a file. */
package com.borland.dx.dataset;

public abstract class DataFile implements java.io.Serializable {
  public abstract void load(StorageDataSet dataSet) throws java.io.IOException;

  public abstract void load(StorageDataSet dataSet, java.io.InputStream in) throws java.io.IOException;
}
