/*
 * Shows, in a read-only table with a navigation field and status label, the rows of a stored table
 * that the node's type marks as deleted, inserted or updated. open points one shared QueryDataSet
 * at the node's table in the given store, reopens it and fills a DataSetView with the chosen kind
 * of changed row, then binds that view to the three controls. close unbinds them, closes both data
 * sets and commits the store. lastNode lets a repeated open on the same node skip rebinding the
 * query.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.dbswing.JdbNavField;
import com.borland.dbswing.JdbStatusLabel;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.dsx.DataSetSubTreeNode;
import com.borland.dbtools.dsx.DataSetTreeNode;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HiddenTableViewer extends JPanel implements Viewer{

   DataStore store;
   BorderLayout toolbarLayout;
   JLabel titleLabel;
   JPanel northPanel;
   DataSetView dataView;
   /**
    * Node the query was last bound to, compared by identity in open.
    */
   protected DirectoryTreeNode lastNode;
   JdbStatusLabel statusLabel;
   JdbNavField navField;
   JdbTable table;
   TableScrollPane scrollPane;
   QueryDataSet query;
   BorderLayout borderLayout = new BorderLayout();

    // Remove a viewer and its datastore from the viewer
    public void close(){
      // A DataSetException stops the remaining closes but is printed, and the store commit below
      // still runs.
      try{
        table.setDataSet(null);
        navField.setDataSet(null);
        statusLabel.setDataSet(null);
        query.close();
        dataView.close();
      }
      catch(DataSetException ex) {
        ex.printStackTrace();
      }
      if((store != null) && store.isOpen()){
        if(store.getTxManager() != null) {
          store.commit();
          store = null;
        }
      }
    }

    // Show the deleted, inserted or updated rows of the node's table
    public void open(DirectoryTreeNode node, DataStore store_, ViewerController control ){

      try {
        store = store_;
        // A different node rebinds the query's store and table name, changing each only when it
        // differs; the same node just closes the query so the open below reads it again.
        if(lastNode != node) {
          if(query.isOpen())
            query.close();
          // The cast needs node to be a DataSetTreeNode; any other node throws, and the exception
          // is caught below and printed.
          String name = ((DataSetTreeNode)node).getDataStoreName();

          if(query.getStore() != store)
            query.setStore(store);
          if(!name.equals(query.getStoreName()))
            query.setStoreName(name);
          lastNode = node;
        }
        else
          query.close();
        query.open();
        // The node type chooses which change list fills dataView: -16382 deleted, -16381 inserted,
        // -16380 updated. Any other type leaves dataView as it was.
        switch (((DataSetTreeNode)node).getDataStoreType()){
          case -16382:
            query.getDeletedRows(dataView);
            break;
          case -16381:
            query.getInsertedRows(dataView);
            break;
          case -16380:
            query.getUpdatedRows(dataView);
            break;
          default:
        }
        navField.setDataSet(dataView);
        table.setDataSet(dataView);
        statusLabel.setDataSet(dataView);
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }

    // Return true if the viewer supports the node's type
    public boolean isTypeSupported(DirectoryTreeNode node){

      // Accepts only DataSetSubTreeNode nodes whose type is one of the three codes open handles.
      if((node instanceof DataSetSubTreeNode) && (
        (((DataSetTreeNode)node).getDataStoreType() == -16382) ||
        (((DataSetTreeNode)node).getDataStoreType() == -16381) ||
        (((DataSetTreeNode)node).getDataStoreType() == -16380) ))

        return true;
      else
        return false;
    }

    // Return the name that will appear on the tab
    public String getTabName(){
      return Res.bundle.getString(18);
    }

  private void buildLayout() throws Exception{
    setLayout(borderLayout);
    northPanel.setLayout(toolbarLayout);
    titleLabel.setText(Res.bundle.getString(16));
    // The table scrolls in the centre, the status label sits at the bottom, and the north panel
    // puts the title left of the navigation field.
    add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(table, null);
    add(statusLabel, BorderLayout.SOUTH);
    add(northPanel, BorderLayout.NORTH);
    northPanel.add(navField, BorderLayout.CENTER);
    northPanel.add(titleLabel, BorderLayout.WEST);

    // Stop the user from changing the data.
    table.setEditable(false);
  }

  public void addNotify(){
    super.addNotify();
  }

  public HiddenTableViewer() {
    // Components are created before buildLayout because it uses them all; only borderLayout comes
    // from a field initializer.
    query = new QueryDataSet();
    scrollPane = new TableScrollPane();
    table = new JdbTable();
    navField = new JdbNavField();
    statusLabel = new JdbStatusLabel();
    dataView = new DataSetView();
    northPanel = new JPanel();
    titleLabel = new JLabel();
    toolbarLayout = new BorderLayout();
    try  {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
