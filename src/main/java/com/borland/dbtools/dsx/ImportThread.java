/*
 * Runs a table import on a background thread. It disables the owning frame, copies every row of
 * the shared import-tables dataset through dialog.pump, and advances the dialog's progress bar on
 * the event thread after each table. Directory-tree updates are deferred for the whole run. The
 * finally block always ends the deferral, selects the first store that copied successfully,
 * re-enables the owner and disposes the dialog. Between tables it checks the dialog's cancelled
 * flag, which is how a cancel stops the loop.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.TableDef;
import com.borland.dbswing.DBUtilities;
import com.borland.dx.dataset.TableDataSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class ImportThread extends Thread {
  ImportProgressDialog dialog = null;

  public void run() {
    try {
      // Paired with endDeferUpdates in the finally block, so the deferral always ends even if the
      // import throws.
      dialog.owner.directoryTree.beginDeferUpdates();

      try {
        // invokeAndWait blocks until the owner is actually disabled on the event thread before any
        // copying starts.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            dialog.owner.setEnabled(false);
          }
        });
      }
      catch (Exception e) {} // ignored

      // Traverse the importTablesDataSet and copy each table
      TableDataSet importTablesDataSet =
          QueryDataModule.getDataModule().getImportTablesDataSet();

      try {
        // The dataset may already be open; first() moves to the first row so the loop below visits
        // every table.
        if (! importTablesDataSet.isOpen()) {
          importTablesDataSet.open();
        }
        importTablesDataSet.first();

        try {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              dialog.progressBar.setMinimum(0);
              try {
                // The maximum is the number of tables to import. If the row count cannot be read,
                // the maximum keeps its previous value.
                dialog.progressBar.setMaximum(QueryDataModule.getDataModule().getImportTablesDataSet().getRowCount());
              }
              catch (Exception x) {;}
              dialog.progressBar.setValue(0);
              dialog.progressBar.setString("");
              dialog.progressBar.setStringPainted(true);
            }
          });
        }
        catch (Exception e) {} // ignored

        Runnable updateProgressBar = new Runnable() {
          public void run() {
            int value = dialog.progressBar.getValue() + 1;
            dialog.progressBar.setValue(value);
            // The multiplication comes before the division so integer division does not truncate
            // to 0. With 4 tables, after the second one value is 2, and 100*2/4 gives "50%".
            String percentComplete = (100 * value / dialog.progressBar.getMaximum()) + "%";
            dialog.progressBar.setString(percentComplete);
          }
        };

        // Reopen the source connection before copying the tables
        dialog.pump.getDatabaseSource().closeConnection();
        dialog.pump.getDatabaseSource().openConnection();

        while (importTablesDataSet.inBounds()) {
          // Create a TableDef based on a previously generated one and
          // set the storeName, query and indexes from the importTablesDataSet
          TableDef tableDef = (TableDef)((TableDef)importTablesDataSet.getObject(
              QueryDataModule.tableDescColumnString)).clone();

          tableDef.storeName = importTablesDataSet.getString("storeName");
          tableDef.query = importTablesDataSet.getString(QueryDataModule.sqlColumnString);
          tableDef.enableSave = importTablesDataSet.getBoolean("enableSave");
          tableDef.enableRefresh = importTablesDataSet.getBoolean("enableRefresh");
          // Indexes are fetched from the pump only for rows whose create-indexes column is true;
          // otherwise the cloned definition's indexes are kept.
          if (importTablesDataSet.getBoolean(QueryDataModule.createIndexesColumnString)) {
            tableDef.indexes = dialog.pump.getIndexes(tableDef);
          }

          dialog.messageLabel.setText(Res.bundle.format(302, tableDef.table, tableDef.storeName));

          try {
            // firstStoreName records only the first table that copies successfully; later
            // successes leave it unchanged.
            dialog.pump.copyTable(tableDef);
            if (dialog.firstStoreName == null) {
              dialog.firstStoreName = tableDef.storeName;
            }
          }
          catch (Exception e) {
            // A failure on one table is reported and the loop continues with the next table.
            JOptionPane.showMessageDialog(dialog,
                DBUtilities.getWrappedText(Res.bundle.format(238, tableDef) + e),
                Res.bundle.getString(55), JOptionPane.INFORMATION_MESSAGE);
          }

          try {
            // The progress bar advances after every table, whether it copied or failed.
            SwingUtilities.invokeAndWait(updateProgressBar);
          }
          catch (Throwable t) {}

          // Cancellation is checked only after the current table finishes, so a cancel takes
          // effect between tables.
          if (dialog.cancelled) {
            break;
          }

          importTablesDataSet.next();
        }
      }
      catch (Exception e) {
        // Failures outside a single copy, such as opening the dataset or the connection, end the
        // whole loop.
        JOptionPane.showMessageDialog(dialog, DBUtilities.getWrappedText(e.toString()),
            Res.bundle.getString(55), JOptionPane.INFORMATION_MESSAGE);
      }

      try {
        // The rows are cleared and the dataset closed however the loop ended, so the next import
        // starts from an empty list.
        importTablesDataSet.deleteAllRows();
        importTablesDataSet.close();
      }
      catch (Exception e) {}
    }
    finally {
      try {
        dialog.owner.directoryTree.endDeferUpdates();

        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            // When no table copied successfully, no store is selected.
            if (dialog.getFirstStoreName() != null) {
              dialog.owner.directoryTree.selectStore(dialog.getFirstStoreName(), true);
            }

            dialog.owner.setEnabled(true);
            dialog.dispose();
          }
        });
      }
      catch (Exception e) {} // ignored
    }
  }

  public ImportThread(ImportProgressDialog dialog) {
    this.dialog = dialog;
  }
}
