/*
 * Stand-in for the store's transaction manager settings (log directories, log size in bytes, status
 * logging, soft commit). The H2 store underneath is always transactional; these settings are kept
 * with the store and shown back.
 */
package com.borland.datastore;

public class TxManager implements java.io.Serializable, Cloneable {
  private String aLogDir;
  private String bLogDir;
  private int maxLogSize = 64 * 1024 * 1024;
  private int checkFrequency = 65536;
  private int maxOpenLogs = 4;
  private boolean recordStatus = true;
  private boolean softCommit;
  private boolean enabled = true;

  public String getALogDir() { return aLogDir; }
  public void setALogDir(String dir) { aLogDir = dir; }
  public String getBLogDir() { return bLogDir; }
  public void setBLogDir(String dir) { bLogDir = dir; }
  public int getMaxLogSize() { return maxLogSize; }
  public void setMaxLogSize(int size) { maxLogSize = size; }
  public int getCheckFrequency() { return checkFrequency; }
  public void setCheckFrequency(int f) { checkFrequency = f; }
  public int getMaxOpenLogs() { return maxOpenLogs; }
  public void setMaxOpenLogs(int n) { maxOpenLogs = n; }
  public boolean isRecordStatus() { return recordStatus; }
  public void setRecordStatus(boolean r) { recordStatus = r; }
  public boolean isSoftCommit() { return softCommit; }
  public void setSoftCommit(boolean s) { softCommit = s; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean e) { enabled = e; }

  void save(java.util.Properties p) {
    p.setProperty("tx", "true");
    if (aLogDir != null) p.setProperty("tx.aLogDir", aLogDir);
    if (bLogDir != null) p.setProperty("tx.bLogDir", bLogDir);
    p.setProperty("tx.maxLogSize", "" + maxLogSize);
    p.setProperty("tx.checkFrequency", "" + checkFrequency);
    p.setProperty("tx.maxOpenLogs", "" + maxOpenLogs);
    p.setProperty("tx.recordStatus", "" + recordStatus);
    p.setProperty("tx.softCommit", "" + softCommit);
    p.setProperty("tx.enabled", "" + enabled);
  }

  static TxManager load(java.util.Properties p) {
    if (!"true".equals(p.getProperty("tx")))
      return null;
    TxManager t = new TxManager();
    t.aLogDir = p.getProperty("tx.aLogDir");
    t.bLogDir = p.getProperty("tx.bLogDir");
    t.maxLogSize = Integer.parseInt(p.getProperty("tx.maxLogSize", "" + (64 * 1024 * 1024)));
    t.checkFrequency = Integer.parseInt(p.getProperty("tx.checkFrequency", "65536"));
    t.maxOpenLogs = Integer.parseInt(p.getProperty("tx.maxOpenLogs", "4"));
    t.recordStatus = Boolean.parseBoolean(p.getProperty("tx.recordStatus", "true"));
    t.softCommit = Boolean.parseBoolean(p.getProperty("tx.softCommit", "false"));
    t.enabled = Boolean.parseBoolean(p.getProperty("tx.enabled", "true"));
    return t;
  }
}
