/*
 * A JTree that reports selection changes to its ExplorerInfo owner and shows the owner's model
 * popup on right-click. initTree must run before use: it stores the owner, applies the model's
 * renderer, loads the root and installs the model. The constructor attaches mouse and selection
 * listeners, which shutDown removes.
 */
package com.borland.dbtools.jdbcx.common;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExplorerJTreeBean extends JTree implements TreeSelectionListener
{

  MouseAdapter mouseAdapter;
  MouseMotionAdapter motionAdapter;

  /** The reference to the manager class. */
  ExplorerInfo info;

  boolean active = false;

  void onMouseDragged(MouseEvent e) {
  }

  void onMouseReleased(MouseEvent e) {
    // The modifiers must equal BUTTON3_MASK exactly, so a right-click with Shift or Ctrl held is
    // ignored; selecting on release means the mouseClicked that follows sees the node under the
    // pointer as the selection.
    if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
      TreePath treepath = getPathForLocation(e.getPoint().x, e.getPoint().y);
      if (treepath != null) {
        setSelectionPath(treepath);
      }
    }
  }

  void showPopupMenu(MouseEvent e) {
    if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
      TreePath treePaths[] = getSelectionPaths();
      // The popup appears only for exactly one selected node and only when the model returns one.
      if (treePaths != null && treePaths.length == 1) {
        DefaultMutableTreeNode treenode = (DefaultMutableTreeNode)
                                          treePaths[0].getLastPathComponent();

        JPopupMenu popup = info.getExplorerModel()
                            .getPopupMenu(treenode);

        if (popup != null) {
          add(popup);
          popup.show(this, e.getX(), e.getY());
        }
      }
    }
  }

  public void shutDown()
  {
    removeMouseMotionListener(motionAdapter);
    removeMouseListener(mouseAdapter);
    removeTreeSelectionListener(this);

    // Clearing info makes valueChanged stop forwarding even if a selection event still arrives.
    info = null;
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    if (info != null)
    {
      // Forwards the last component of the new lead selection path to the owner.
      TreePath newLead = e.getNewLeadSelectionPath();
      TreeNode node = newLead == null ? null : (TreeNode) newLead.getLastPathComponent();
      if (node != null) {
        info.newValue(node);
      }
    }
  }

  public void initTree(ExplorerInfo info, Object rootUserObject)
  {
    if (info != null)
    {
      this.info = info;
      if (this.info.getExplorerModel().getTreeCellRenderer() != null)
      {
        this.setCellRenderer(this.info.getExplorerModel().getTreeCellRenderer());
      }
      // The root is loaded before the model is fetched, so setModel receives the model with its
      // root in place.
      this.info.getExplorerModel().loadRootNode(rootUserObject);
      this.setModel(this.info.getExplorerModel().getTreeModel());

      // A JTree shows per-cell tooltips only once it is registered with the ToolTipManager.
      ToolTipManager.sharedInstance().registerComponent(this);
    }
  }

  private void setupListeners() throws Exception {
    motionAdapter = new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        onMouseDragged(e);
      }
    };
    this.addMouseMotionListener(motionAdapter);

    mouseAdapter = new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        onMouseReleased(e);
      }
      public void mouseClicked(MouseEvent e) {
        showPopupMenu(e);
      }
    };
    this.addMouseListener(mouseAdapter);

    this.addTreeSelectionListener(this);
  }

  public ExplorerJTreeBean()
  {
    super();
    try
    {
      setupListeners();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

}
