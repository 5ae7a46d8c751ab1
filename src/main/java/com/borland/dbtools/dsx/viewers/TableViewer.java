/*
 * Shows every row of a table stream in a grid, with a navigation toolbar, a navigation field and a
 * status label, all bound to one QueryDataSet. open() creates that dataset for the node's stream,
 * binds the components, opens it, and sets editing and the insert and delete buttons from the
 * store's state. close() settles any unposted edit by asking the user, closes and unbinds the
 * dataset, and commits the store.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.JdbNavField;
import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.JdbStatusLabel;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.dsx.DataSetTreeNode;
import com.borland.dbtools.dsx.DSEMessageDialog;
import com.borland.dbtools.dsx.DataStoreExplorerController;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/* A simple viewer for querying all the rows in a table.
 */
public class TableViewer
    extends JPanel
    implements Viewer {

  QueryDataSet queryDataSet;
  DataStore dataStore;
  BorderLayout mainLayout = new BorderLayout();

  JPanel topPanel;
  BorderLayout topLayout;
  JdbNavField navField;
  JdbNavToolBar navToolBar;
  JPanel toolbarPanel;
  FlowLayout toolbarLayout;
  TableScrollPane scrollPane;

  JPanel bottomPanel;
  JLabel captionLabel;
  BorderLayout bottomLayout;
  JdbStatusLabel statusLabel;
  JdbTable table;

  public void close() {
    if(queryDataSet != null) {
      try {
        // A pending edit or new row is posted only if the user answers yes; a failed post is
        // reported and then cancelled, so close() still proceeds.
        if (queryDataSet.isEditing() || queryDataSet.isEditingNewRow())
          if(DataStoreExplorerController.displayMessage(
                Res.bundle.getString(45),
                Res.bundle.getString(28),
                DSEMessageDialog.YES_NO) == DSEMessageDialog.YES_OK_RET) {
            try {
              queryDataSet.post();
            } catch(DataSetException e1) {
              DBExceptionHandler.handleException(e1);
              queryDataSet.cancel();
            }
          }
          else
            queryDataSet.cancel();

        queryDataSet.close();
      } catch(DataSetException e2) {e2.printStackTrace();}
    }
    queryDataSet = null;

    // The components are unbound so that none of them keeps a reference to the dataset that was
    // just closed.
    table.setDataSet(null);
    navField.setDataSet(null);
    statusLabel.setDataSet(null);
    navToolBar.setDataSet(null);

    // Commits only while the store is open and has a transaction manager; otherwise dataStore
    // keeps its reference.
    if( dataStore != null
        && dataStore.isOpen()
        && dataStore.getTxManager() != null) {
      dataStore.commit();
      dataStore = null;
    }
  }

  public void open(com.borland.dbtools.dsx.DirectoryTreeNode node,
                   com.borland.datastore.DataStore dataStore,
                   com.borland.dbtools.dsx.ViewerController controller) {
    try {
    this.dataStore = dataStore;
    // Each open builds a new QueryDataSet over the node's stream name.
    queryDataSet = new QueryDataSet();
    queryDataSet.close();
    String tableName = ( (DataSetTreeNode) node).getDataStoreName();

    if (queryDataSet.getStore() != dataStore)
      queryDataSet.setStore(dataStore);
    if (!tableName.equals(queryDataSet.getStoreName()))
      queryDataSet.setStoreName(tableName);
    table.setDataSet(queryDataSet);
    // The grid is editable only when the store is not read-only and the table is not a system
    // table.
    table.setEditable(!dataStore.isReadOnly() &&
                      !DataStoreExplorerController.isSystemTable(tableName));
    navField.setDataSet(queryDataSet);
    statusLabel.setDataSet(queryDataSet);
    navToolBar.setDataSet(queryDataSet);
    // The dataset is opened after every component is bound to it.
    queryDataSet.open();

    // The 8 bit of the store's rights sets the insert and delete buttons to state 2 when present
    // and to state 3 otherwise.
    boolean isWriteable = (( dataStore.getRights() &
                            8) != 0);
    navToolBar.setButtonStateInsert(isWriteable ? 2 : 3);
    navToolBar.setButtonStateDelete(isWriteable ? 2 : 3);

    } catch(Exception e) {DBExceptionHandler.handleException(e);}
  }

  public boolean isTypeSupported(com.borland.dbtools.dsx.
                                 DirectoryTreeNode node) {
    if (node instanceof DataSetTreeNode &&
        ( (DataSetTreeNode) node).getDataStoreType() == DataStoreConnection.TABLE_STREAM) {
      ((DataSetTreeNode) node).getDataStoreName();
      return true;
    }
    return false;
  }

  public String getTabName() {
    return Res.bundle.getString(29);
  }

  private void buildUi() throws Exception {
    this.setLayout(this.mainLayout);
    topPanel.setLayout(this.topLayout);

    // queryDataSet is still null at construction, so these bindings are empty until open() sets
    // them.
    navField.setDataSet(this.queryDataSet);
    table.setDataSet(this.queryDataSet);
    statusLabel.setDataSet(this.queryDataSet);
    bottomPanel.setLayout(this.bottomLayout);
    captionLabel.setText(Res.bundle.getString(16));
    toolbarPanel.setLayout(this.toolbarLayout);
    navToolBar.setDataSet(this.queryDataSet);
    navToolBar.setFloatable(false);
    // The refresh and save buttons are both put in state 4 here, and nothing later changes them.
    navToolBar.setButtonStateRefresh(4);
    navToolBar.setButtonStateSave(4);
    topPanel.add(bottomPanel, BorderLayout.SOUTH);
    topPanel.add(toolbarPanel, BorderLayout.CENTER);
    bottomPanel.add(navField, BorderLayout.CENTER);
    bottomPanel.add(captionLabel, BorderLayout.WEST);
    toolbarPanel.add(navToolBar, null);
    scrollPane.getViewport().add(table, null);
    this.add(scrollPane, BorderLayout.CENTER);
    this.add(topPanel, BorderLayout.NORTH);
    this.add(statusLabel, BorderLayout.SOUTH);
  }

  /**
   * The components are created before buildUi() because it lays them out; a layout failure is only
   * printed.
   */
  public TableViewer() {
    table = new JdbTable();
    scrollPane = new TableScrollPane();
    topPanel = new JPanel();
    topLayout = new BorderLayout();
    navField = new JdbNavField();
    navToolBar = new JdbNavToolBar();
    statusLabel = new JdbStatusLabel();
    bottomPanel = new JPanel();
    captionLabel = new JLabel();
    bottomLayout = new BorderLayout();
    toolbarPanel = new JPanel();
    toolbarLayout = new FlowLayout();

    try {
      this.buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
