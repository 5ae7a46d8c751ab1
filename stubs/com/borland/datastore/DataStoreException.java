/*
 * Stand-in for the store's exception. Its codes name failures of a store file that the stand-in
 * store reports with a DataSetException code; the SQL command line's error-code lookup therefore
 * skips them and keeps the DataSetException name of the code.
 */
package com.borland.datastore;

import com.borland.dx.dataset.DataSetException;

public class DataStoreException extends RuntimeException {
  /** The store file to open does not exist. */
  public static final int FILE_NOT_FOUND = DataSetException.IO_ERROR;
  /** The store file cannot be created (it exists) or replaced. */
  public static final int CANT_CREATE_OPEN_FILE = DataSetException.IO_ERROR;
  /** The store file is locked by another program that has it open (the open fails). */
  public static final int CANNOT_LOCK_DIR = DataSetException.GENERIC_ERROR;
}
