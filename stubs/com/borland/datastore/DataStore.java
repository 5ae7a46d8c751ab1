/*
 * Stand-in for the store engine's store: a DataStoreConnection that also creates the store file
 * (block size, version, transaction manager settings) and shuts it down.
 */
package com.borland.datastore;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ResponseListener;
import java.io.File;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class DataStore extends DataStoreConnection {
  private int blockSize = 4;
  private int version = 786432;
  private TxManager txManager;
  private boolean txManagerSet;
  private final Vector<ResponseListener> responseListeners = new Vector<ResponseListener>();

  /** The engine's licence setup; the stand-in engine needs none. */
  public static void initLicense() {
  }

  public void setBlockSize(int blockSize) { this.blockSize = blockSize; }
  public int getBlockSize() { return isOpen() ? super.getBlockSize() : blockSize; }
  public void setVersion(int version) { this.version = version; }
  public int getVersion() { return isOpen() ? super.getVersion() : version; }
  public boolean isSchemaUsed() { return true; }

  public long fileLength() {
    return fileName == null ? 0 : new File(fileName).length();
  }

  /** Creates the store file; it stays open. */
  public void create() {
    if (fileName == null)
      throw new DataSetException(DataSetException.IO_ERROR, "No file name");
    if (new File(fileName).exists())
      throw new DataSetException(DataSetException.IO_ERROR, "The file " + fileName + " exists");
    try {
      if (new File(fileName).getAbsoluteFile().getParentFile() != null)
        new File(fileName).getAbsoluteFile().getParentFile().mkdirs();
      boolean ro = readOnly;
      readOnly = false;
      conn = connect(true);
      readOnly = ro;
      createSchema(conn);
      setProp("signature", SIGNATURE);
      setProp("blockSize", "" + blockSize);
      setProp("version", "" + version);
      if (txManager != null)
        saveTxManager();
      rights = ALL_RIGHTS;
      // a new store's directory starts with its (empty) users table
      ensureUsersTable();
    }
    catch (SQLException e) {
      closeQuietly();
      new File(fileName).delete();
      throw fail("Cannot create " + fileName, e);
    }
  }

  void opened() {
    if (txManagerSet && !readOnly)
      saveTxManager();
  }

  private void saveTxManager() {
    Properties p = new Properties();
    if (txManager != null)
      txManager.save(p);
    for (String k : new String[] {"tx", "tx.aLogDir", "tx.bLogDir", "tx.maxLogSize", "tx.checkFrequency", "tx.maxOpenLogs",
        "tx.recordStatus", "tx.softCommit", "tx.enabled"})
      setProp(k, p.getProperty(k));
    txManagerSet = false;
  }

  /** The transaction manager settings of the store, or null when it has none. */
  public TxManager getTxManager() {
    if (!isOpen())
      return txManager;
    Properties p = new Properties();
    for (String k : new String[] {"tx", "tx.aLogDir", "tx.bLogDir", "tx.maxLogSize", "tx.checkFrequency", "tx.maxOpenLogs",
        "tx.recordStatus", "tx.softCommit", "tx.enabled"}) {
      String v = prop(k, null);
      if (v != null)
        p.setProperty(k, v);
    }
    return TxManager.load(p);
  }

  /** Sets (or with null removes) the transaction manager; kept in the store when it is or gets open. */
  public void setTxManager(TxManager txManager) {
    this.txManager = txManager;
    txManagerSet = true;
    if (isOpen() && !readOnly)
      saveTxManager();
  }

  public void shutdown() {
    close();
  }

  public void addResponseListener(ResponseListener l) { responseListeners.add(l); }
  public void removeResponseListener(ResponseListener l) { responseListeners.remove(l); }
}
