/*
 * Catch-all viewer that accepts every node and shows a single message label. When the node is a
 * UserDefinedTreeNode with a name, open() sets the tab name from the stream's file extension;
 * otherwise the tab name stays as it was, starting with the resource text set in the constructor.
 * close() has nothing to release.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.UserDefinedTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UnregisteredTypeViewer
    extends JPanel
    implements Viewer {
  GridBagLayout layout = new GridBagLayout();
  JLabel messageLabel = new JLabel();
  String tabName;

  private void buildUi() throws Exception {
    this.setLayout(this.layout);
    messageLabel.setText(Res.bundle.getString(38));
    this.add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  // Viewer methods ============================================================
  public void close() {
    // nothing to do here
  }

  public void open(com.borland.dbtools.dsx.DirectoryTreeNode node,
                   com.borland.datastore.DataStore dataStore,
                   com.borland.dbtools.dsx.ViewerController controller) {
    if (node instanceof UserDefinedTreeNode) {
      String streamName = ( (UserDefinedTreeNode) node).getDataStoreName();
      if (streamName != null) {
        // do some pretty file name parsing
        int extensionStart = streamName.lastIndexOf('.');
        int pathEnd = streamName.lastIndexOf('/');
        pathEnd = Math.max(pathEnd, streamName.lastIndexOf('\\'));
        if (pathEnd > extensionStart) {
          extensionStart = -1; // not an extension
        }
        // build the tab name from the extension, if any
        String ext = "<*.";
        if (extensionStart != -1) {
          ext += streamName.substring(extensionStart + 1) + ">";
        }
        else {
          ext += ">";
        }
        // The tab name changes only for named user-defined nodes, so other nodes keep the previous
        // tab name.
        this.tabName = ext;
      }
    }
  }

  public boolean isTypeSupported(com.borland.dbtools.dsx.
                                 DirectoryTreeNode node) {
    // Any node is accepted, so this viewer can display nodes that have no other viewer.
    return true; // every node is supported
  }

  public String getTabName() {
    return tabName;
  }

  public UnregisteredTypeViewer() {
    tabName = Res.bundle.getString(15);
    try {
      this.buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
