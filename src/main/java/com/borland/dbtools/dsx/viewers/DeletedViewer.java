/*
 * Placeholder viewer that accepts any node and only shows a fixed message from the resource
 * bundle. open and close do nothing, so it keeps no store and needs no cleanup.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeletedViewer extends JPanel implements Viewer{

  JLabel messageLabel = new JLabel();
  BorderLayout borderLayout;

  public DeletedViewer() {
    borderLayout = new BorderLayout();
    try  {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void close() {

  }

  // Return true if the viewer supports the node's type
  public boolean isTypeSupported(DirectoryTreeNode node){
    // Returns true for every node, with no check of its type.
    return true;
  }

  public void open(DirectoryTreeNode node, DataStore store, ViewerController control ){

  }

  // Return the name that will appear on the tab
  public String getTabName(){
    return Res.bundle.getString(18);
  }

  private void buildLayout() throws Exception{
    this.setLayout(borderLayout);
    messageLabel.setText(Res.bundle.getString(39));
    add(messageLabel, BorderLayout.CENTER);
  }

}
