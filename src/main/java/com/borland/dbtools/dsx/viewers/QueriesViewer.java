/*
 * Edits the saved queries stored under "/SYS/QUERIES" in a table with a navigation toolbar, a
 * status label and two buttons. The shared QueryDataModule supplies queriesDataSet, and the
 * buttons call it with the storeName of the current row. Refresh reloads that table, and Resolve
 * saves the row's table changes. open binds the table and toolbar and opens the data set. close
 * settles any edit in progress, closes the data set, commits and unbinds.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.JdbStatusLabel;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.dsx.DataSetTreeNode;
import com.borland.dbtools.dsx.DSEMessageDialog;
import com.borland.dbtools.dsx.DataStoreExplorerController;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.QueryDataModule;
import com.borland.dbtools.dsx.QueryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QueriesViewer extends JPanel implements ActionListener, Viewer {
  ViewerController viewerController;
  DataStore dataStore;
  JdbNavToolBar navToolBar;
  JPanel northPanel;
  GridLayout buttonLayout;
  BorderLayout southLayout;
  JdbStatusLabel statusLabel;
  JPanel southPanel;
  JPanel southButtonWrapper;
  TableDataSet queriesDataSet;
  QueryDataModule dataModule;
  JButton resolveButton;
  JButton refreshButton;
  JPanel buttonPanel;
  JScrollPane scrollPane;
  JdbTable table;
  BorderLayout mainLayout = new BorderLayout();

  /**
   * Both buttons act on the row under the cursor in queriesDataSet and show the wait cursor, which
   * is restored after the DataSetException handler.
   */
  public void actionPerformed(ActionEvent ae) {
    Object o = ae.getSource();
    DataStoreExplorerController explorerController = (DataStoreExplorerController)this.viewerController;
    if(o == this.refreshButton) {
      // Refresh runs only when displayMessage returns 8, after warning that unsaved changes are
      // lost; any other answer leaves the table as it is.
      if(DataStoreExplorerController.displayMessage(Res.getString(42), Res.getString(48), DSEMessageDialog.YES_NO) == DSEMessageDialog.YES_OK_RET) {
        try {
          this.setCursor(Cursor.getPredefinedCursor(3));
          // Any pending transaction is committed before the tree is moved back to its root and the
          // table is refreshed.
          if(this.dataStore.getTxManager() != null) {
            this.dataStore.commit();
          }

          // Tree updates are deferred while the table is refreshed and are released by
          // endDeferUpdates below.
          explorerController.getDirectoryTreeControl().pushToRoot(this.dataStore);
          explorerController.getDirectoryTreeControl().beginDeferUpdates();
          if(!this.queriesDataSet.isOpen()) {
            this.queriesDataSet.open();
          }

          // refreshTable needs an open data set to read storeName from the current row, which is
          // why a closed one is opened first.
          this.dataModule.refreshTable(this.queriesDataSet.getString("storeName"));
        } catch (DataSetException ex) {
          DBExceptionHandler.handleException(this.queriesDataSet, null, ex, true);
        }

        // Placed after the catch, so a DataSetException while refreshing still ends the deferred
        // block and restores the cursor.
        explorerController.getDirectoryTreeControl().endDeferUpdates();
        this.setCursor(Cursor.getDefaultCursor());
      }
    } else if(o == this.resolveButton) {
      try {
        this.setCursor(Cursor.getPredefinedCursor(3));
        // Unlike refresh, this asks for no confirmation and does not commit the connection first.
        this.dataModule.resolveQuery(this.queriesDataSet.getString("storeName"));
      } catch (DataSetException ex) {
        DBExceptionHandler.handleException(this.queriesDataSet, null, ex, true);
      }

      this.setCursor(Cursor.getDefaultCursor());
    }

  }

  private void layoutComponents() throws Exception {
    // dataModule must be set here before the constructor reads queriesDataSet from it, so this
    // method has to run first.
    this.dataModule = QueryDataModule.getDataModule();
    this.setLayout(this.mainLayout);
    this.buttonPanel.setLayout(this.buttonLayout);
    this.table.setDataSet(this.queriesDataSet);
    this.refreshButton.setText(Res.getString(8));
    this.refreshButton.addActionListener(this);
    this.resolveButton.setText(Res.getString(26));
    this.resolveButton.addActionListener(this);
    this.navToolBar.setFloatable(false);
    this.navToolBar.setButtonStateRefresh(4);
    this.navToolBar.setButtonStateSave(4);
    this.southPanel.setLayout(this.southLayout);
    this.statusLabel.setDataSet(this.dataModule.getQueriesDataSet());
    this.buttonLayout.setHgap(10);
    this.buttonLayout.setColumns(2);
    this.scrollPane.getViewport().add(this.table, (Object)null);
    this.add(this.scrollPane, "Center");
    this.add(this.southPanel, "South");
    this.southPanel.add(this.statusLabel, "Center");
    this.southPanel.add(this.southButtonWrapper, "South");
    this.southButtonWrapper.add(this.buttonPanel, (Object)null);
    this.buttonPanel.add(this.refreshButton, (Object)null);
    this.buttonPanel.add(this.resolveButton, (Object)null);
    this.add(this.northPanel, "North");
    this.northPanel.add(this.navToolBar, (Object)null);
  }

  public void close() {
    try {
      // An unfinished edit or new row is posted if displayMessage returns 8 and cancelled
      // otherwise, so closing the data set never meets a pending edit.
      if(this.queriesDataSet.isEditing() || this.queriesDataSet.isEditingNewRow()) {
        if(DataStoreExplorerController.displayMessage(Res.getString(45), Res.getString(28), DSEMessageDialog.YES_NO) == DSEMessageDialog.YES_OK_RET) {
          this.queriesDataSet.post();
        } else {
          this.queriesDataSet.cancel();
        }
      }

      this.queriesDataSet.close();
    } catch (DataSetException ex) {
      DBExceptionHandler.handleException(this.queriesDataSet, null, ex, true);
      return;
    }

    if(this.dataStore != null && this.dataStore.isOpen() && this.dataStore.getTxManager() != null) {
      this.dataStore.commit();
      this.dataStore = null;
    }

    // Reached only when the data set closed; after a failed post or close the table stays bound.
    this.table.setDataSet((DataSet)null);
    this.navToolBar.setDataSet((DataSet)null);
  }

  public void open(DirectoryTreeNode tnode, DataStore dataStore, ViewerController viewerController) {
    try {
      this.viewerController = viewerController;
      this.dataStore = dataStore;
      this.table.setDataSet(this.queriesDataSet);
      // A read-only connection makes the grid read-only, while the toolbar is still bound.
      this.table.setEditable(!dataStore.isReadOnly());
      this.navToolBar.setDataSet(this.queriesDataSet);
      this.queriesDataSet.open();
    } catch (Exception ex) {
      DBExceptionHandler.handleException(this.queriesDataSet, null, ex, true);
    }

  }

  public boolean isTypeSupported(DirectoryTreeNode tnode) {
    // The node must be a QueryTreeNode and have exactly this store name.
    return tnode instanceof QueryTreeNode && ((DataSetTreeNode)tnode).getDataStoreName().equals("/SYS/QUERIES");
  }

  public String getTabName() {
    return Res.getString(44);
  }

  public QueriesViewer() {
    this.table = new JdbTable();
    this.scrollPane = new TableScrollPane();
    this.buttonPanel = new JPanel();
    this.refreshButton = new JButton();
    this.resolveButton = new JButton();
    this.southButtonWrapper = new JPanel();
    this.southPanel = new JPanel();
    this.statusLabel = new JdbStatusLabel();
    this.southLayout = new BorderLayout();
    this.buttonLayout = new GridLayout();
    this.northPanel = new JPanel();
    this.navToolBar = new JdbNavToolBar();

    try {
      this.layoutComponents();
      // If layoutComponents throws, this line is skipped and queriesDataSet stays null.
      this.queriesDataSet = this.dataModule.getQueriesDataSet();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }
}
