/*
 * Supplies the content behind ExplorerBean: it builds the tree model and root, gives each node's
 * tab count, titles and components by index and its popup menu, and reacts to tab activation and
 * selection marking.
 */
package com.borland.dbtools.jdbcx.common;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

public interface ExplorerModel
{
  public void shutDown();

  public JPopupMenu getPopupMenu(TreeNode node);

  public String getStatusbarMessage(TreeNode node);

  public String getTabText(TreeNode node, int index);

  public void refreshComponent(TreeNode activeNode, int index);

  /** Called when a tabbed pane tab is selected by the enduser. */
  public void activateComponent(TreeNode node, int index);

  public JComponent getComponentForTab(TreeNode node, int index);

  public void loadRightPane(TreeNode userObject, int index);

  /**
   * ExplorerBean asks for this count first, then calls getTabText and getComponentForTab for each
   * index from zero up to it.
   */
  public int getRightPaneTabCount(TreeNode node);

  /** A method to return the Treecellrenderer responsible for painting this
    * tree. If null is returned then the default painter is used. */
  public TreeCellRenderer getTreeCellRenderer();

  public boolean addSelectedNode(Object userObject);

  public DefaultTreeModel getTreeModel();

  /** Loads the root node for the given user object. */
  public TreeNode loadRootNode(Object rootUserObject);

  ///
  /// Populate all of the children of the given node with user objects
  ///

  public void loadChildNodes(TreeNode node);

}
