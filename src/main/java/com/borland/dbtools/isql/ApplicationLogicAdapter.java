/*
 * Supplies do-nothing defaults for the callbacks a data-source model makes on connection, refresh,
 * commit, mirror and data-source-set events, so a subclass overrides only the events it cares
 * about.
 */
package com.borland.dbtools.isql;

import com.borland.dx.dataset.DataSet;

public class ApplicationLogicAdapter {

  /**
   * By default execution continues past errors.
   */
  public boolean stopExecutionAfterFirstError() {
    return false;
  }

  public boolean isCanRevert() {
    return true;
  }

  public void afterRefresh() {}

  public void beforeRefresh() {}

  public void error(String name, Exception ex) { }

  public void executionStatus(String name, int stopButtonId, boolean stopExecution) {}

  public void queryExecuted(String name, String query, DataSet result, Exception ex) {}

  public void metaDataReverted(String name, Exception ex) {}

  public void metaDataSaved(String name, boolean ok, Exception ex) {}

  public void committed(String name, Exception ex) {}

  public void rolledBack(String name) {}

  public void mirrorRenamed(String name, String oldName, String newName) {}

  public void mirrorRemoved(String name, String deletedName) {}

  public void mirrorAdded(String name, String newName) {}

  public void disconnected(String name) {}

  public void beforeDisconnecting(String name) throws Exception {}

  /**
   * Rethrows a connection failure, so with this default DataSourceCommandModel.connect ends by
   * throwing the exception it caught; a subclass that returns normally turns a failed connect into
   * a silent one.
   */
  public void connected(String name, Exception ex) throws Exception {
    if (ex != null)
      throw ex;
  }

  public void dataSourceRenamed(String oldName, String newName) {}

  public void dataSourceRemoved(String name) throws Exception {}

  public void dataSourceAdded(String name) throws Exception {}

  public void beforeDataSourceisAdded(String name) {}
}
