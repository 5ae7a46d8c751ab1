/*
 * A horizontal split pane with an explorer tree on the left and a tabbed pane on the right, driven
 * by a pluggable ExplorerModel. Setting a model initializes the tree, whose selection listener
 * calls newValue; newValue rebuilds the tabs from the model for the selected node and keeps the
 * tab index when the new node's user object is of the same kind. Selecting a tab calls back to the
 * model through stateChanged. shutDown must be the last call, since it nulls the parts the other
 * methods use.
 */
package com.borland.dbtools.jdbcx.common;

import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dbtools.jdbcx.metadata.UrlInfo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExplorerBean
    extends JSplitPane implements ChangeListener, ExplorerInfo
{
  /** The node last shown in the tabbed pane; used to keep the selected tab
    * when a node of the same kind is selected. */
  DefaultMutableTreeNode lastNode;
  ExplorerModel explorerModel;

  protected ExplorerJTreeBean explorerJTreeBean1;

  JPanel topPanel, bottomPanel;
  JTabbedPane tabbedPane;
  JScrollPane treeScroll = new JScrollPane();

  public int getCurrentTabIndex() {
    return tabbedPane.getSelectedIndex();
  }

  public DatabaseInfo[] getDatabases() {
    // Casts the root's user object to UrlInfo, so this requires the tree to be rooted at a
    // UrlInfo.
    UrlInfo     info     = (UrlInfo) ( (DefaultMutableTreeNode)
                         explorerJTreeBean1.getModel().getRoot()).getUserObject();

    return info.getDatabases();
  }

  ///
  /// Called to shutdown and cleanup the class.
  ///

  public void shutDown() {

    // Remove tabbed pane listeners and tab objects
    tabbedPane.removeChangeListener(this);
    // The change listener is removed first so emptying the tabs doesn't call stateChanged during
    // teardown.
    tabbedPane.removeAll();
    treeScroll.getViewport().removeAll();
    // After this the bean can't be used again, because tabbedPane, treeScroll, the model and the
    // tree bean are all null.
    tabbedPane = null;
    treeScroll = null;

    // Remove the explorer manager objects

    if (explorerModel != null) {
      explorerModel.shutDown();
    }

    if (explorerJTreeBean1 != null) {
      explorerJTreeBean1.shutDown();
    }

    explorerModel = null;
    explorerJTreeBean1 = null;

    // Remove tree and right pane components to remove listeners

    this.setLeftComponent(null);
    this.setRightComponent(null);
    lastNode = null;
  }

  ///
  /// Select the given DatabaseInfo node in the tree component.
  ///

  public void selectDatabaseInfo( DatabaseInfo info )
  {
    // Get the root node
    DefaultMutableTreeNode root = getRoot();

    if (root == null) {
      return;
    }

    // Go through the children
    DefaultMutableTreeNode nd;
    // Only direct children of the root are searched and the match is by reference, not equals; if
    // none matches, the selection stays as it was.
    for (int i=0;i<root.getChildCount();i++) {
      nd = (DefaultMutableTreeNode) root.getChildAt(i);

      // If this child is the DatabaseInfo we are looking for
      // then make it selected and return.
      if (nd.getUserObject() == info) {
        explorerJTreeBean1.getSelectionModel().setSelectionPath(new TreePath(nd.getPath()));
        return;
      }
    }
  }

  ///
  /// Change selection to the Nth root child
  ///

  public void selectNthUrl(int index) {
    // Get the root node
    DefaultMutableTreeNode root = getRoot();

    if (root == null) {
      return;
    }

    // If Nth child is present...select it
    DefaultMutableTreeNode nd;
    // With three children, index 1 selects the second child and index 5 does nothing; with no
    // children, any index selects the root. A negative index makes getChildAt throw.
    if (index < root.getChildCount()) {
      nd = (DefaultMutableTreeNode) root.getChildAt(index);
      explorerJTreeBean1.getSelectionModel().setSelectionPath(new TreePath(nd.getPath()));
    } else if (root.getChildCount() == 0) {
      // Or, if empty then select the root node
      explorerJTreeBean1.getSelectionModel().setSelectionPath(new TreePath(root.getPath()));
    }
  }

  ///
  /// @return the user object of the rootnode.
  ///

  protected Object getRootObject() {
    Object o=null;
    DefaultMutableTreeNode root = getRoot();

    if (root!=null) {
      o = root.getUserObject();
    }

    return o;
  }

  ///
  /// Update function. Updates the text field in the root node.
  ///

  public void setRootText(String text) {
    // Get the root object

    Object rootObject = getRootObject();

    // Does nothing unless the root holds a UrlInfo.
    if (rootObject != null && rootObject instanceof UrlInfo) {
    // Set the text if it is of type UrlInfo
      ( (UrlInfo) rootObject).setText(text);
    }
  }

  ///
  /// @return the root node of the tree.
  ///

  public DefaultMutableTreeNode getRoot() {
    DefaultMutableTreeNode root=null;

    if (explorerJTreeBean1.getModel().getRoot() != null) {
      root = (DefaultMutableTreeNode) explorerJTreeBean1.getModel().getRoot();
    }

    return root;
  }

  public void markNodesSelected(Object[] userObjects) {
    getTree().clearSelection();

    DefaultMutableTreeNode dataTreeRoot = (DefaultMutableTreeNode)getTree().getModel().getRoot();

    // Reload the tree from its root before marking the nodes.
    ((DefaultTreeModel)getTree().getModel()).reload( dataTreeRoot );
    // After the reload, each user object is passed to the model to mark; addSelectedNode's boolean
    // result is ignored.
    for (int i=0; i<userObjects.length;i++) {
      explorerModel.addSelectedNode(userObjects[i]);
    }
  }

  public TreeNode[] getSelectedNodes() {
    // Returns null rather than an empty array when nothing is selected; getSelectedObjects follows
    // the same rule.
    TreeNode[] nodes = null;

    TreePath[] paths = explorerJTreeBean1.getSelectionPaths();
    if (paths != null) {
      nodes = new TreeNode[paths.length];
      for (int i=0; i<paths.length; i++) {
        TreeNode selectedNode = (TreeNode) paths[i].getLastPathComponent();
        nodes[i] = selectedNode;
      }
    }
    return nodes;
  }

  public Object[] getSelectedObjects() {
    Object[] selectedObjects = null;

    TreePath[] paths = explorerJTreeBean1.getSelectionPaths();
    if (paths != null) {
      selectedObjects = new Object[paths.length];
      for (int i=0; i<paths.length; i++) {
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
                                              paths[i].getLastPathComponent();
        Object selectedValue = selectedNode.getUserObject();
        selectedObjects[i] = selectedValue;
      }
    }
    return selectedObjects;
  }

  public JTree getTree() { return explorerJTreeBean1; }

  ///
  /// newValue ExplorerInfo method for when a valid selection exists.
  ///

  public void newValue(TreeNode node) {
    // Reset the tabbed pane with valid tabs
    // check to see if we have an explorer model to prevent exceptions
    if (explorerModel != null) {
      DefaultMutableTreeNode prefNode = (DefaultMutableTreeNode) node;

      int selectedIndex = 0;
      Object tmpObject = prefNode.getUserObject();
      if (tmpObject != null) {
        // Uses isInstance on the previous node's user object: with tab 2 open and a new node of
        // the same class offering 3 tabs, tab 2 stays selected, while with only 2 new tabs the
        // check below falls back to 0. A node without a user object leaves the tabs unchanged.
        if (lastNode != null &&
            tmpObject.getClass().isInstance(lastNode.getUserObject())) {
          selectedIndex = tabbedPane.getSelectedIndex();
        }
        lastNode = prefNode;

        // Remove existing tabs
        for (int i = tabbedPane.getTabCount()-1; i >= 0 ; i--) {
          // Removing from the highest index down keeps the remaining indexes valid while tabs are
          // removed.
          tabbedPane.removeTabAt(i);
        }

        // Add new tabs for this node
        int tabCount = explorerModel.getRightPaneTabCount(node);
        for (int i = 0; i < tabCount; i++) {
          // Each tab component is wrapped in its own GridBag panel with full weights so it fills
          // the tab.
          JPanel panel = new JPanel();
          panel.setLayout(new GridBagLayout());
          panel.add(explorerModel.getComponentForTab(node, i),
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
          tabbedPane.addTab(explorerModel.getTabText(node, i), panel);
        }

        // When the model reports no tabs the pane stays empty and its visibility is not changed.
        if (tabCount > 0) {
          tabbedPane.setVisible(true);
          tabbedPane.setSelectedIndex(
          selectedIndex < tabCount ? selectedIndex : 0);
        }

        int index = tabbedPane.getSelectedIndex();
        // Makes sure the selected tab's panel is visible after the rebuild.
        if (index != -1 && !tabbedPane.getComponentAt(index).isVisible()) {
          tabbedPane.getComponentAt(index).setVisible(true);
        }
      }
    }
  }

  public ExplorerModel getExplorerModel()
  {
    return(explorerModel);
  }

  public void setExplorerModel(ExplorerModel model)
  {
    // Setting the same model again does nothing; a new non-null model reinitializes the tree with
    // a null root object, while null only detaches the model.
    if (model != this.explorerModel)
    {
      this.explorerModel = model;
      if (explorerModel != null) {
              explorerJTreeBean1.initTree(this, null);
      }
    }
  }

  ///
  /// Event handlers for tabbed pane
  ///

  public void stateChanged(ChangeEvent e) {
    TreeNode[] tmpSelectedNodes = getSelectedNodes();
    // Only a single selected node is forwarded to the model along with the newly selected tab
    // index; multiple or empty selections are ignored.
    if (tmpSelectedNodes != null && tmpSelectedNodes.length == 1) {
      TreeNode selectedNode = tmpSelectedNodes[0];
      explorerModel.activateComponent(selectedNode, tabbedPane.getSelectedIndex());
    }
  }

  protected void finalize() {
  }

  private void initLayout() throws Exception {
    this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    this.setLeftComponent(treeScroll);
    this.setRightComponent(tabbedPane);
    treeScroll.getViewport().add(explorerJTreeBean1, null);
    // Both sides start at a preferred 200 by 200 with zero minimum size, so the divider can be
    // dragged all the way to either edge.
    final int w = 200;
    final int h = 200;
    treeScroll.setPreferredSize(new Dimension(w, h));
    treeScroll.setMinimumSize(new Dimension(0, 0));
    tabbedPane.setPreferredSize(new Dimension(w, h));
    tabbedPane.setMinimumSize(new Dimension(0, 0));
    // Halves the default divider width.
    this.setDividerSize(this.getDividerSize() / 2);
    try {
    // Catching NoSuchMethodError lets the layout finish on a Swing runtime without
    // setResizeWeight; where it exists, extra width is split evenly between tree and tabs.
    this.setResizeWeight(.5);
  } catch (java.lang.NoSuchMethodError ex) { }
    tabbedPane.addChangeListener(this);
  }

  public ExplorerBean() {
    // All components are created before initLayout places them; if it throws, the exception is
    // printed and the bean is returned partly laid out.
    tabbedPane = new JTabbedPane();
    bottomPanel = new JPanel();
    topPanel = new JPanel();
    explorerJTreeBean1 = new ExplorerJTreeBean();

    lastNode = null;

    try {
      initLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
