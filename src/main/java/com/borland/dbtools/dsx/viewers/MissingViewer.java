/*
 * Placeholder panel that shows the "<Viewer unavailable>" message under the "<unknown>" tab. open
 * and close do nothing, so it holds no data set or connection.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MissingViewer extends JPanel implements Viewer {
  JLabel messageLabel;
  BorderLayout borderLayout = new BorderLayout();

  /**
   * Always false, so a type check never selects this viewer.
   */
  public boolean isTypeSupported(DirectoryTreeNode tnode) {
    return false;
  }

  public void close() {
  }

  public void open(DirectoryTreeNode tnode, DataStore dataStore, ViewerController viewerController) {
  }

  public String getTabName() {
    return Res.getString(15);
  }

  void layoutComponents() throws Exception {
    this.messageLabel.setText(Res.getString(50));
    this.setLayout(this.borderLayout);
    this.add(this.messageLabel, "Center");
  }

  public MissingViewer() {
    this.messageLabel = new JLabel();

    try {
      this.layoutComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }
}
