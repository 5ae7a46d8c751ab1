/*
 * Stand-in for the IDE framework's structure-pane model: a tree model shown in a SearchTree.
 * setTree wires the tree: selection calls nodeSelected, Enter or a double click nodeActivated, a
 * right click shows the popup group, and the icon of each row comes from getStructureIcon.
 */
package com.borland.primetime.node;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.ActionPopupMenu;
import com.borland.primetime.ui.SearchTree;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TextStructure {
  protected SearchTree tree;
  protected DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());

  public TextStructure() {
  }

  public void setTree(SearchTree newTree) {
    this.tree = newTree;
    tree.setModel(treeModel);
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setCellRenderer(new DefaultTreeCellRenderer() {
      public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                                                    boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
        Icon icon = getStructureIcon(value);
        if (icon != null) {
          setIcon(icon);
        }
        return this;
      }
    });
    tree.addTreeSelectionListener(e -> {
      Object last = tree.getLastSelectedPathComponent();
      if (last instanceof DefaultMutableTreeNode) {
        nodeSelected((DefaultMutableTreeNode) last);
      }
    });
    tree.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        Object last = tree.getLastSelectedPathComponent();
        if (e.getKeyCode() == KeyEvent.VK_ENTER && last instanceof DefaultMutableTreeNode) {
          nodeActivated((DefaultMutableTreeNode) last);
        }
      }
    });
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Object last = tree.getLastSelectedPathComponent();
        if (e.getClickCount() == 2 && last instanceof DefaultMutableTreeNode) {
          nodeActivated((DefaultMutableTreeNode) last);
        }
      }

      public void mousePressed(MouseEvent e) {
        popup(e);
      }

      public void mouseReleased(MouseEvent e) {
        popup(e);
      }

      private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
          return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null) {
          tree.setSelectionPath(path);
        }
        ActionGroup group = getPopupActionGroup();
        if (group != null) {
          new ActionPopupMenu(tree, group).show(tree, e.getX(), e.getY());
        }
      }
    });
  }

  public SearchTree getTree() {
    return tree;
  }

  public ActionGroup getPopupActionGroup() {
    return null;
  }

  public StructureToolBar getToolBar() {
    return null;
  }

  public Icon getStructureIcon(Object node) {
    return null;
  }

  public void nodeSelected(DefaultMutableTreeNode node) {
  }

  public void nodeActivated(DefaultMutableTreeNode node) {
  }

  public void refreshTree() {
    treeModel.reload();
  }

  /** The expanded paths, each as the list of its node names below the root. */
  public List getExpandState() {
    List state = new ArrayList();
    if (tree != null) {
      Enumeration e = tree.getExpandedDescendants(new TreePath(treeModel.getRoot()));
      while (e != null && e.hasMoreElements()) {
        Object[] path = ((TreePath) e.nextElement()).getPath();
        String[] names = new String[path.length - 1];
        for (int i = 1; i < path.length; i++) {
          names[i - 1] = path[i].toString();
        }
        state.add(names);
      }
    }
    return state;
  }

  /** Expands again the paths getExpandState gave, matched by names in the current tree. */
  public void setExpandState(List state) {
    if (tree == null || state == null) {
      return;
    }
    for (int i = 0; i < state.size(); i++) {
      Object[] path = findPath(treeModel.getRoot(), (String[]) state.get(i), 0);
      if (path != null) {
        tree.expandPath(new TreePath(path));
      }
    }
  }

  /**
   * The path from node down along children named names[index..], node first; null when a name
   * has no match.
   */
  protected Object[] findPath(Object node, String[] names, int index) {
    if (index >= names.length) {
      return new Object[] {node};
    }
    TreeNode treeNode = (TreeNode) node;
    for (int i = 0; i < treeNode.getChildCount(); i++) {
      TreeNode child = treeNode.getChildAt(i);
      if (names[index].equals(child.toString())) {
        Object[] rest = findPath(child, names, index + 1);
        if (rest != null) {
          Object[] path = new Object[rest.length + 1];
          path[0] = node;
          System.arraycopy(rest, 0, path, 1, rest.length);
          return path;
        }
      }
    }
    return null;
  }
}
