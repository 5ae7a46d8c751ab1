/*
 * Shows the status log that belongs to a DataStore file, in a LogViewer with automatic refresh
 * turned off. open only works out the log file name and marks it pending, and setVisible loads it
 * the first time the tab is shown. close unloads the log, clears the pending flag and commits the
 * connection.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.dbtools.common.LogViewer;
import com.borland.dbtools.dsx.DataStoreTreeNode;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class StatusLogViewer extends JPanel implements Viewer {
  DataStore dataStore;
  /**
   * Set by open and cleared by setVisible or close, so the log is loaded at most once per open.
   */
  private boolean logPending;
  private String logFileName;
  LogViewer logViewer;
  BorderLayout borderLayout;

  private void layoutComponents() throws Exception {
    this.logViewer.setAutoRefresh(false);
    this.setLayout(this.borderLayout);
    this.add(this.logViewer, "Center");
  }

  public void close() {
    // Unloading the log and clearing the flag stops a later setVisible from reloading a log for a
    // closed store.
    this.logViewer.setLogFile((String)null);
    this.logPending = false;
    if(this.dataStore != null && this.dataStore.isOpen() && this.dataStore.getTxManager() != null) {
      this.dataStore.commit();
      this.dataStore = null;
    }

  }

  public void open(DirectoryTreeNode tnode, DataStore dataStore, ViewerController viewerController) {
    this.dataStore = dataStore;
    String fileName = dataStore.getFileName();
    // The extension test ignores case; "sales.JDS" becomes "sales_STATUS_" with the last four
    // characters removed. For other names nothing is loaded and logPending stays false.
    if(fileName != null && fileName.toLowerCase().endsWith(".jds")) {
      this.logFileName = fileName.substring(0, fileName.length() - 4) + "_STATUS_";
      this.logPending = true;
    }

  }

  public boolean isTypeSupported(DirectoryTreeNode tnode) {
    return tnode instanceof DataStoreTreeNode;
  }

  public String getTabName() {
    return Res.getString(40);
  }

  public void setVisible(boolean isVisible) {
    super.setVisible(isVisible);
    // The log file is loaded lazily, the first time the tab is shown after open
    if(isVisible && this.logPending) {
      this.logPending = false;
      this.logViewer.setLogFile(this.logFileName);
    }

  }

  public StatusLogViewer() {
    this.borderLayout = new BorderLayout();
    this.logViewer = new LogViewer();
    this.logPending = false;

    try {
      this.layoutComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }
}
