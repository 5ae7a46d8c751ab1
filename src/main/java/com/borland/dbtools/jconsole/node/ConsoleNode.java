/*
 * Base of the nodes of the metadata tree: a tree node named by its user object that holds the
 * data source model. Selecting it shows its panel in the MetaDataViewer (activateInViewer, which
 * by default calls selectPanel). A node built with lazy set fills its children by loadChildren the
 * first time they are asked for.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ConsoleNode extends DefaultMutableTreeNode {

  protected DataSourceModel model;

  /**
   * True until loadChildren has run for a lazy node.
   */
  private boolean childrenPending;

  ConsoleNode(String name, DataSourceModel model, boolean lazy) {
    super(name);
    this.model = model;
    this.childrenPending = lazy;
  }

  public DataSourceModel getModel() {
    return model;
  }

  /**
   * Shows this node's panel; true when the node became the selection.
   */
  boolean activateInViewer(MetaDataViewer viewer) {
    return selectPanel(viewer);
  }

  boolean selectPanel(MetaDataViewer viewer) {
    return false;
  }

  /**
   * Adds the children of a lazy node; the flag is cleared first, because add asks for the child
   * count again.
   */
  boolean loadChildren() {
    return false;
  }

  private void ensureChildren() {
    if (childrenPending) {
      childrenPending = false;
      loadChildren();
    }
  }

  public int getChildCount() {
    ensureChildren();
    return super.getChildCount();
  }

  public TreeNode getChildAt(int index) {
    ensureChildren();
    return super.getChildAt(index);
  }

  public Enumeration children() {
    ensureChildren();
    return super.children();
  }

  public boolean isLeaf() {
    return !childrenPending && super.isLeaf();
  }

  Icon getIcon() {
    return null;
  }
}
