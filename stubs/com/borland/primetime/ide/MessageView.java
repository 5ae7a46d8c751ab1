/*
 * Stand-in for the IDE framework's message pane: one tab per message category, holding either a
 * tree of messages or a custom component.
 */
package com.borland.primetime.ide;

import com.borland.primetime.util.VetoException;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MessageView extends JTabbedPane {
  public static final BrowserAction ACTION_RemoveAll = new BrowserAction("Clear messages") {
    public void actionPerformed(Browser browser) {
      browser.getMessageView().removeAllMessages();
    }
  };
  public static final BrowserAction ACTION_NextMessage = new BrowserAction("Next message") {
    public void actionPerformed(Browser browser) {
      browser.getMessageView().moveSelection(1);
    }
  };
  public static final BrowserAction ACTION_PriorMessage = new BrowserAction("Prior message") {
    public void actionPerformed(Browser browser) {
      browser.getMessageView().moveSelection(-1);
    }
  };

  private final Browser browser;
  private final Map tabs = new HashMap();
  private final Map trees = new HashMap();

  MessageView(Browser browser) {
    this.browser = browser;
    setTabPlacement(BOTTOM);
  }

  private JTree treeFor(MessageCategory category) {
    JTree tree = (JTree) trees.get(category);
    if (tree == null) {
      tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      trees.put(category, tree);
      addCustomTab(category, new JScrollPane(tree));
    }
    return tree;
  }

  public void addMessage(MessageCategory category, Message message) {
    addMessage(category, null, message);
  }

  /** Adds message under parent (a message of that tab), or at the top level when parent is null. */
  public void addMessage(MessageCategory category, Message parent, Message message) {
    JTree tree = treeFor(category);
    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
    DefaultMutableTreeNode under = parent == null ? root : parent;
    if (parent != null && parent.getParent() == null) {
      model.insertNodeInto(parent, root, root.getChildCount());
    }
    model.insertNodeInto(message, under, under.getChildCount());
    tree.scrollPathToVisible(new TreePath(message.getPath()));
    setActiveTab(category);
  }

  public void addCustomTab(MessageCategory category, Component component) {
    Component old = (Component) tabs.get(category);
    if (old != null) {
      if (old == component) {
        return;
      }
      remove(old);
    }
    tabs.put(category, component);
    addTab(category.getTitle(), component);
  }

  public void removeTab(MessageCategory category) throws VetoException {
    Component c = (Component) tabs.remove(category);
    trees.remove(category);
    if (c != null) {
      remove(c);
    }
  }

  public void setActiveTab(MessageCategory category) {
    Component c = (Component) tabs.get(category);
    if (c != null) {
      setSelectedComponent(c);
    }
  }

  /** The messages of a tab, top level and children in order, as text (empty when there are none). */
  public java.util.List getMessageTexts(MessageCategory category) {
    java.util.List texts = new java.util.ArrayList();
    JTree tree = (JTree) trees.get(category);
    if (tree != null) {
      java.util.Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
      e.nextElement();
      while (e.hasMoreElements()) {
        texts.add(String.valueOf(((DefaultMutableTreeNode) e.nextElement()).getUserObject()));
      }
    }
    return texts;
  }

  public Component getTab(MessageCategory category) {
    return (Component) tabs.get(category);
  }

  void removeAllMessages() {
    Object[] categories = trees.keySet().toArray();
    for (int i = 0; i < categories.length; i++) {
      try {
        removeTab((MessageCategory) categories[i]);
      } catch (VetoException e) {
      }
    }
  }

  void moveSelection(int delta) {
    Component c = getSelectedComponent();
    for (java.util.Iterator it = trees.values().iterator(); it.hasNext();) {
      JTree tree = (JTree) it.next();
      if (c instanceof JScrollPane && ((JScrollPane) c).getViewport().getView() == tree) {
        int row = Math.max(0, tree.getLeadSelectionRow() + delta);
        if (row < tree.getRowCount()) {
          tree.setSelectionRow(row);
        }
      }
    }
  }

  /** Shows or hides the message pane of the browser. */
  public void setVisible(boolean visible) {
    if (browser != null) {
      browser.setMessagePaneVisible(visible);
    } else {
      super.setVisible(visible);
    }
  }

  void showPane(boolean visible) {
    super.setVisible(visible);
  }
}
