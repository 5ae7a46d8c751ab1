/* Stand-in for the outside data-set library's resolution manager: saves a data set's changes through a Database. */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.StorageDataSet;

public class SQLResolutionManager {
  private Database database;
  private boolean doTransactions = true;
  private boolean postEdits = true;
  private boolean resetPendingStatus = true;
  private boolean saveAll;

  public void setDatabase(Database database) { this.database = database; }
  public Database getDatabase() { return database; }
  public void setDoTransactions(boolean d) { doTransactions = d; }
  public void setPostEdits(boolean p) { postEdits = p; }
  public void setResetPendingStatus(boolean r) { resetPendingStatus = r; }
  public void setSaveAll(boolean s) { saveAll = s; }

  public void saveChanges(StorageDataSet ds) {
    if (postEdits && ds.isEditing())
      ds.post();
    if (saveAll)
      ds.markAllRowsInserted();
    boolean keep = database.isUseTransactions();
    database.setUseTransactions(doTransactions);
    try {
      database.saveChanges(ds);
    }
    finally {
      database.setUseTransactions(keep);
    }
  }
}
