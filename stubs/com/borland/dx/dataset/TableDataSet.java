/* Stand-in for the outside data-set library's table data set: a StorageDataSet filled from a text file, the store, or by hand. */
package com.borland.dx.dataset;

import java.io.InputStream;

public class TableDataSet extends StorageDataSet {
  private DataFile dataFile;
  private InputStream inputStream;

  public DataFile getDataFile() { return dataFile; }

  public void setDataFile(DataFile dataFile) {
    this.dataFile = dataFile;
    setProvider(dataFile == null ? null : new Provider() {
      public void provideData(StorageDataSet ds, boolean toOpen) {
        try {
          if (inputStream != null)
            TableDataSet.this.dataFile.load(ds, inputStream);
          else
            TableDataSet.this.dataFile.load(ds);
        }
        catch (java.io.IOException e) {
          DataSetException.throwException(DataSetException.IO_ERROR, e);
        }
      }
    });
  }

  boolean providerReplacesStore() {
    return dataFile != null;
  }

  /** Reads the rows from a stream (the data file says how) instead of its file. */
  public void setInputStream(InputStream in) {
    inputStream = in;
  }
}
