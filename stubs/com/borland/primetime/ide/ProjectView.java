/*
 * Stand-in for the IDE framework's project pane: a tree of the open projects and their nodes.
 * A double click opens a node in the browser, a right click shows the actions the registered
 * context providers give for the selected nodes.
 */
package com.borland.primetime.ide;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.ActionPopupMenu;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ProjectView extends JPanel {
  private static final List openProjects = new ArrayList();
  private static final List providers = new ArrayList();
  private static final List views = new ArrayList();
  private static boolean refreshPending;

  private final Browser browser;
  private final NodeTreeModel model = new NodeTreeModel();
  private final JTree tree = new JTree(model);
  private Project activeProject;

  ProjectView(Browser browser) {
    super(new BorderLayout());
    this.browser = browser;
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setCellRenderer(new DefaultTreeCellRenderer() {
      public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                                                    boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof Node) {
          setText(((Node) value).getDisplayName());
          if (((Node) value).getDisplayIcon() != null) {
            setIcon(((Node) value).getDisplayIcon());
          }
        }
        return this;
      }
    });
    tree.addTreeSelectionListener(e -> {
      Node n = getSelectedNode();
      if (n != null && n.getProject() != null) {
        activeProject = n.getProject();
      }
    });
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Node n = getSelectedNode();
        if (e.getClickCount() == 2 && n != null && !(n instanceof Project)) {
          ProjectView.this.browser.setActiveNode(n, true);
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
        if (path != null && !tree.isPathSelected(path)) {
          tree.setSelectionPath(path);
        }
        ActionGroup group = getContextActions();
        if (group.getActionCount() > 0) {
          new ActionPopupMenu(tree, group).show(tree, e.getX(), e.getY());
        }
      }
    });
    add(new JScrollPane(tree), BorderLayout.CENTER);
    views.add(this);
  }

  /** The actions all registered providers give for the selected nodes. */
  public ActionGroup getContextActions() {
    ActionGroup group = new ActionGroup();
    Node[] nodes = getSelectedNodes();
    for (int i = 0; i < providers.size(); i++) {
      Action a = ((ContextActionProvider) providers.get(i)).getContextAction(browser, nodes);
      if (a != null) {
        group.add(a);
      }
    }
    return group;
  }

  public JTree getTree() {
    return tree;
  }

  public static void registerContextActionProvider(ContextActionProvider provider) {
    providers.add(provider);
  }

  public static Project[] getOpenProjects() {
    return (Project[]) openProjects.toArray(new Project[0]);
  }

  public static Node[] getOpenRoots() {
    return getOpenProjects();
  }

  static void addOpenProject(Project project) {
    if (!openProjects.contains(project)) {
      openProjects.add(project);
    }
    nodesChanged();
  }

  static void removeOpenProject(Project project) {
    openProjects.remove(project);
    nodesChanged();
  }

  /** Called by nodes when the tree changes: every project view reloads (once per event burst). */
  public static void nodesChanged() {
    if (refreshPending) {
      return;
    }
    refreshPending = true;
    SwingUtilities.invokeLater(() -> {
      refreshPending = false;
      for (int i = 0; i < views.size(); i++) {
        ((ProjectView) views.get(i)).reload();
      }
    });
  }

  void dispose() {
    views.remove(this);
  }

  private void reload() {
    TreePath[] selected = tree.getSelectionPaths();
    List expanded = new ArrayList();
    for (int i = 0; i < tree.getRowCount(); i++) {
      if (tree.isExpanded(i)) {
        expanded.add(tree.getPathForRow(i).getLastPathComponent());
      }
    }
    model.fireChanged();
    for (int i = 0; i < openProjects.size(); i++) {
      tree.expandPath(new TreePath(new Object[] {model.getRoot(), openProjects.get(i)}));
    }
    for (int i = 0; i < expanded.size(); i++) {
      TreePath p = pathTo(expanded.get(i));
      if (p != null) {
        tree.expandPath(p);
      }
    }
    List keep = new ArrayList();
    for (int i = 0; selected != null && i < selected.length; i++) {
      TreePath p = pathTo(selected[i].getLastPathComponent());
      if (p != null) {
        keep.add(p);
      }
    }
    tree.setSelectionPaths((TreePath[]) keep.toArray(new TreePath[0]));
    tree.repaint();
  }

  private TreePath pathTo(Object o) {
    if (!(o instanceof Node)) {
      return null;
    }
    List path = new ArrayList();
    Node n = (Node) o;
    for (; n != null && !(n instanceof Project); n = n.getParent()) {
      path.add(0, n);
    }
    if (n == null || !openProjects.contains(n)) {
      return null;
    }
    path.add(0, n);
    path.add(0, model.getRoot());
    return new TreePath(path.toArray());
  }

  public Node getSelectedNode() {
    Object o = tree.getLastSelectedPathComponent();
    return o instanceof Node ? (Node) o : null;
  }

  public Node[] getSelectedNodes() {
    TreePath[] paths = tree.getSelectionPaths();
    List list = new ArrayList();
    for (int i = 0; paths != null && i < paths.length; i++) {
      if (paths[i].getLastPathComponent() instanceof Node) {
        list.add(paths[i].getLastPathComponent());
      }
    }
    return (Node[]) list.toArray(new Node[0]);
  }

  public void setSelectedNode(Node node) {
    reload();
    TreePath p = pathTo(node);
    if (p != null) {
      tree.setSelectionPath(p);
      tree.scrollPathToVisible(p);
    }
  }

  public Project getActiveProject() {
    if (activeProject != null && !openProjects.contains(activeProject)) {
      activeProject = null;
    }
    return activeProject;
  }

  public void setActiveProject(Project project) {
    activeProject = project;
  }

  /** Open projects under an invisible root; each node's children come from Node.getChildren(). */
  private static class NodeTreeModel implements TreeModel {
    private final Object root = "projects";
    private final List listeners = new ArrayList();

    public Object getRoot() {
      return root;
    }

    private Object[] children(Object parent) {
      return parent == root ? openProjects.toArray() : ((Node) parent).getChildren();
    }

    public Object getChild(Object parent, int index) {
      return children(parent)[index];
    }

    public int getChildCount(Object parent) {
      return children(parent).length;
    }

    public boolean isLeaf(Object node) {
      return node != root && !(node instanceof Project) && ((Node) node).getChildren().length == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
      Object[] c = children(parent);
      for (int i = 0; i < c.length; i++) {
        if (c[i] == child) {
          return i;
        }
      }
      return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
      listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
      listeners.remove(l);
    }

    void fireChanged() {
      TreeModelEvent e = new TreeModelEvent(this, new Object[] {root});
      Object[] ls = listeners.toArray();
      for (int i = 0; i < ls.length; i++) {
        ((TreeModelListener) ls[i]).treeStructureChanged(e);
      }
    }
  }
}
