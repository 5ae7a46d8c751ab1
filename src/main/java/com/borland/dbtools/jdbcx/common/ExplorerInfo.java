/*
 * The callbacks ExplorerJTreeBean uses to reach its owner: newValue on selection changes and
 * getExplorerModel for renderers, models and popups; ExplorerBean implements it.
 */
package com.borland.dbtools.jdbcx.common;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public interface ExplorerInfo
{
  // Mark nodes with the given userObjects as selected

  public void markNodesSelected(Object[] userObjects);

  /** @return the nodes currently selected */
  public TreeNode[] getSelectedNodes();

  /** @return the user objects currently selected */
  public Object[] getSelectedObjects();

  /** @return a reference to the JTree component contained by this class. */
  public JTree getTree();

  /** Method called when the tree selection changes. */
  public void newValue(TreeNode node);

  public ExplorerModel getExplorerModel();
}
