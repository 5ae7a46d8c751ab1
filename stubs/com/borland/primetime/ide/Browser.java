/*
 * Stand-in for the IDE framework's main window (the IDE host is not rebuilt): a JFrame with the
 * project pane and the structure pane on the left, a tab per open node (holding a tab per node
 * viewer) with the message pane below it, a status bar, and the menus and toolbars built from the
 * registered action groups. Keys run the bindings of the current keymap.
 */
package com.borland.primetime.ide;

import com.borland.primetime.PrimeTime;
import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.ActionPopupMenu;
import com.borland.primetime.actions.DelegateAction;
import com.borland.primetime.actions.UpdateAction;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.util.VetoException;
import com.borland.primetime.vfs.Url;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileFilter;

public class Browser extends JFrame {
  public static final DelegateAction DELEGATE_Undo = delegate("Undo", 'U');
  public static final DelegateAction DELEGATE_Redo = delegate("Redo", 'R');
  public static final DelegateAction DELEGATE_Cut = delegate("Cut", 't');
  public static final DelegateAction DELEGATE_Copy = delegate("Copy", 'C');
  public static final DelegateAction DELEGATE_Paste = delegate("Paste", 'P');
  public static final DelegateAction DELEGATE_Delete = delegate("Delete", 'D');
  public static final DelegateAction DELEGATE_SelectAll = delegate("Select All", 'A');
  public static final DelegateAction DELEGATE_SearchFind = delegate("Find...", 'F');
  public static final DelegateAction DELEGATE_SearchReplace = delegate("Replace...", 'R');
  public static final DelegateAction DELEGATE_SearchAgain = delegate("Search Again", 'S');
  public static final DelegateAction DELEGATE_SearchIncremental = delegate("Incremental Search", 'I');
  public static final DelegateAction DELEGATE_SearchCombo = delegate("Search", 'S');
  public static final DelegateAction DELEGATE_ContextMenu = delegate("Context Menu", 'M');
  public static final DelegateAction DELEGATE_Refresh = delegate("Refresh", 'R');
  public static final DelegateAction DELEGATE_CustomEditorAction = delegate("Editor Action", 'E');
  public static final BrowserAction ACTION_FormatCode = new BrowserAction("Format Code") {
    public void actionPerformed(Browser browser) {
    }
  };

  private static final List browsers = new ArrayList();
  private static Browser activeBrowser;
  private static final List menuGroups = new ArrayList();
  private static final List toolBarGroups = new ArrayList();
  private static final List factories = new ArrayList();
  private static final List shutdownListeners = new ArrayList();
  private static final Map defaultProjectUrls = new HashMap();
  private static Object property;
  private static String browserTitle = "";
  private static String applicationName = "";
  private static Icon browserIcon;
  private static Icon smallBrowserIcon;
  private static File lastDirectory;
  private static Url applicationUserHome;
  private static Class legacyProjectClass;

  private static DelegateAction delegate(String text, char mnemonic) {
    return new DelegateAction(text, mnemonic, text);
  }

  private final ProjectView projectView = new ProjectView(this);
  private final MessageView messageView = new MessageView(this);
  private final StatusView statusView = new StatusView();
  private final JTabbedPane contentPane = new JTabbedPane();
  private final JPanel structurePane = new JPanel(new BorderLayout());
  private final JSplitPane leftSplit;
  private final JSplitPane rightSplit;
  private final JSplitPane mainSplit;
  private final List toolBarButtons = new ArrayList();
  private final List listeners = new ArrayList();
  private final List openNodes = new ArrayList();
  private final Map viewers = new HashMap();
  private final Map nodeTabs = new HashMap();
  private Node activeNode;
  private final Timer updateTimer;

  public Browser() {
    super(browserTitle);
    browsers.add(this);
    activeBrowser = this;
    if (smallBrowserIcon instanceof ImageIcon) {
      setIconImage(((ImageIcon) smallBrowserIcon).getImage());
    }
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    contentPane.addChangeListener(e -> contentTabChanged());
    leftSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, projectView, structurePane);
    leftSplit.setResizeWeight(0.4);
    rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, contentPane, messageView);
    rightSplit.setResizeWeight(0.75);
    mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplit, rightSplit);
    mainSplit.setResizeWeight(0.25);
    messageView.showPane(false);
    getContentPane().add(mainSplit, BorderLayout.CENTER);
    getContentPane().add(statusView, BorderLayout.SOUTH);
    buildMenus();
    buildToolBars();
    installKeymap();
    setSize(new Dimension(1000, 700));
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeBrowser();
      }

      public void windowActivated(WindowEvent e) {
        activeBrowser = Browser.this;
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) {
          ((BrowserListener) ls[i]).browserActivated(Browser.this);
        }
      }
    });
    updateTimer = new Timer(500, e -> updateToolBars());
    updateTimer.start();
  }

  private void buildMenus() {
    JMenuBar bar = new JMenuBar();
    for (int i = 0; i < menuGroups.size(); i++) {
      final ActionGroup group = (ActionGroup) menuGroups.get(i);
      final JMenu menu = new JMenu(group.getShortText());
      if (group.getMnemonic() != 0) {
        menu.setMnemonic(group.getMnemonic());
      }
      menu.addMenuListener(new MenuListener() {
        public void menuSelected(MenuEvent e) {
          menu.removeAll();
          ActionPopupMenu.fill(menu, Browser.this, group);
        }

        public void menuDeselected(MenuEvent e) {
        }

        public void menuCanceled(MenuEvent e) {
        }
      });
      bar.add(menu);
    }
    setJMenuBar(bar);
  }

  private void buildToolBars() {
    JPanel bars = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    for (int i = 0; i < toolBarGroups.size(); i++) {
      JToolBar toolBar = new JToolBar(((ActionGroup) toolBarGroups.get(i)).getShortText());
      toolBar.setFloatable(false);
      addButtons(toolBar, (ActionGroup) toolBarGroups.get(i));
      bars.add(toolBar);
    }
    getContentPane().add(bars, BorderLayout.NORTH);
  }

  private void addButtons(JToolBar toolBar, ActionGroup group) {
    Action[] actions = group.getActions();
    for (int i = 0; i < actions.length; i++) {
      if (actions[i] instanceof ActionGroup && ((ActionGroup) actions[i]).getSmallIcon() == null) {
        addButtons(toolBar, (ActionGroup) actions[i]);
      } else {
        ActionButton b = new ActionButton(this, actions[i]);
        toolBar.add(b);
        toolBarButtons.add(b);
      }
    }
  }

  /** Refreshes the enabled state of the toolbar buttons. */
  public void updateToolBars() {
    for (int i = 0; i < toolBarButtons.size(); i++) {
      ActionButton b = (ActionButton) toolBarButtons.get(i);
      Action a = b.getButtonAction();
      if (a instanceof UpdateAction) {
        try {
          ((UpdateAction) a).update(this);
        } catch (RuntimeException ex) {
          // an action that cannot update yet stays as it was
        }
      }
      b.setEnabled(a.isEnabled());
    }
  }

  /** Binds the keys of the current keymap on this window; the event source is the focus owner. */
  public void installKeymap() {
    JComponent root = getRootPane();
    InputMap keys = new javax.swing.ComponentInputMap(root);
    javax.swing.ActionMap actions = new javax.swing.ActionMap();
    KeymapManager.KeyActionBinding[] bindings = KeymapManager.getCurrentBindings();
    for (int i = 0; i < bindings.length; i++) {
      final Action a = bindings[i].getAction();
      if (a == null) {
        continue;
      }
      keys.put(bindings[i].getKeyStroke(), a);
      actions.put(a, new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          Object source = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
          ActionEvent event = new ActionEvent(source == null ? Browser.this : source, e.getID(), e.getActionCommand());
          if (a instanceof UpdateAction) {
            ((UpdateAction) a).update(event.getSource());
          }
          if (a.isEnabled()) {
            a.actionPerformed(event);
          }
        }
      });
    }
    root.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, keys);
    root.setActionMap(actions);
  }

  // ---- static registry ----

  public static Browser findBrowser(Object source) {
    if (source instanceof Browser) {
      return (Browser) source;
    }
    if (source instanceof Component) {
      Component c = (Component) source;
      while (c != null) {
        if (c instanceof Browser) {
          return (Browser) c;
        }
        c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
      }
    }
    return activeBrowser;
  }

  public static Browser getActiveBrowser() {
    return activeBrowser;
  }

  public static Browser[] getBrowsers() {
    return (Browser[]) browsers.toArray(new Browser[0]);
  }

  public static void addMenuGroup(ActionGroup group) {
    menuGroups.add(group);
  }

  public static ActionGroup[] getMenuGroups() {
    return (ActionGroup[]) menuGroups.toArray(new ActionGroup[0]);
  }

  public static void addToolBarGroup(ActionGroup group) {
    toolBarGroups.add(group);
  }

  public static void registerNodeViewerFactory(NodeViewerFactory factory) {
    factories.add(factory);
  }

  public static void addBrowserShutdownListener(ShutdownListener listener) {
    shutdownListeners.add(listener);
  }

  public static void setProperty(Object p) {
    property = p;
  }

  public static void setBrowserTitle(String title) {
    browserTitle = title;
  }

  public static String getBrowserTitle() {
    return browserTitle;
  }

  public static void setApplicationName(String name) {
    applicationName = name;
  }

  public static String getApplicationName() {
    return applicationName;
  }

  public static void setBrowserIcon(Icon icon) {
    browserIcon = icon;
  }

  public static void setSmallBrowserIcon(Icon icon) {
    smallBrowserIcon = icon;
  }

  public static void setApplicationUserHome(Url url) {
    applicationUserHome = url;
  }

  public static void setDefaultProjectUrl(Class projectClass, Url url) {
    defaultProjectUrls.put(projectClass, url);
  }

  public static void setLegacyProjectClass(Class projectClass) {
    legacyProjectClass = projectClass;
  }

  public static void setLastDirectory(File dir) {
    lastDirectory = dir;
  }

  public static Url getLastDirectoryUrl() {
    return lastDirectory == null ? null : new Url(lastDirectory);
  }

  public static void setLastDirectoryUrl(Url url) {
    lastDirectory = url == null ? null : url.getFileObject();
  }

  // ---- panes ----

  public ProjectView getProjectView() {
    return projectView;
  }

  public MessageView getMessageView() {
    return messageView;
  }

  public StatusView getStatusView() {
    return statusView;
  }

  public Component getStructureView() {
    return structurePane;
  }

  public void setContentPaneVisible(boolean visible) {
    contentPane.setVisible(visible);
    rightSplit.resetToPreferredSizes();
  }

  public boolean isMessagePaneVisible() {
    return messageView.isVisible();
  }

  public void setMessagePaneVisible(boolean visible) {
    messageView.showPane(visible);
    if (visible) {
      rightSplit.setDividerLocation(0.6);
    }
    rightSplit.revalidate();
  }

  public void setStructurePaneVisible(boolean visible) {
    structurePane.setVisible(visible);
    leftSplit.resetToPreferredSizes();
  }

  public boolean isStructurePaneVisible() {
    return structurePane.isVisible();
  }

  public void setProjectPaneVisible(boolean visible) {
    leftSplit.setVisible(visible);
    mainSplit.revalidate();
  }

  public boolean isProjectPaneVisible() {
    return leftSplit.isVisible();
  }

  public boolean isContentPaneVisible() {
    return contentPane.isVisible();
  }

  public void addBrowserListener(BrowserListener listener) {
    listeners.add(listener);
  }

  public void removeBrowserListener(BrowserListener listener) {
    listeners.remove(listener);
  }

  // ---- projects ----

  /** Opens a project file (the class registered for its extension); an open one is activated. */
  public void doOpen(Url url, Project parentProject, boolean requestFocus) {
    Project[] open = ProjectView.getOpenProjects();
    for (int i = 0; i < open.length; i++) {
      if (open[i].getUrl().equals(url)) {
        projectView.setActiveProject(open[i]);
        projectView.setSelectedNode(open[i]);
        return;
      }
    }
    try {
      Project project = Project.open(url);
      ProjectView.addOpenProject(project);
      projectView.setActiveProject(project);
      projectView.setSelectedNode(project);
      Object[] ls = listeners.toArray();
      for (int i = 0; i < ls.length; i++) {
        ((BrowserListener) ls[i]).browserProjectActivated(this, project);
      }
    } catch (Exception e) {
      Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
      statusView.setErrorText(url.getFile() + ": " + t);
      t.printStackTrace();
    }
  }

  /** Asks for a project file of a registered type and opens it. */
  public void openProjectFile() {
    JFileChooser chooser = new JFileChooser(lastDirectory);
    final String[] extensions = Project.getProjectExtensions();
    chooser.setFileFilter(new FileFilter() {
      public boolean accept(File f) {
        if (f.isDirectory()) {
          return true;
        }
        for (int i = 0; i < extensions.length; i++) {
          if (f.getName().toLowerCase().endsWith("." + extensions[i])) {
            return true;
          }
        }
        return false;
      }

      public String getDescription() {
        return String.join(", ", extensions);
      }
    });
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      lastDirectory = chooser.getSelectedFile().getParentFile();
      doOpen(new Url(chooser.getSelectedFile()), null, true);
    }
  }

  /** Closes the project's open nodes and the project. */
  public void closeProject(Project project) {
    closeNodes(getOpenNodes(project));
    ProjectView.removeOpenProject(project);
    project.close();
    Object[] ls = listeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((BrowserListener) ls[i]).browserProjectClosed(this, project);
    }
  }

  /** Saves the node when it can be saved; errors go to the status bar. True when saved. */
  public boolean doSaveChecked(Node node) {
    if (node == null || !node.canSave()) {
      return false;
    }
    try {
      node.doSave();
      ProjectView.nodesChanged();
      return true;
    } catch (Exception e) {
      statusView.setErrorText(String.valueOf(e.getMessage()));
      e.printStackTrace();
      return false;
    }
  }

  // ---- open nodes ----

  public Node getActiveNode() {
    return activeNode;
  }

  public Node[] getOpenNodes() {
    return (Node[]) openNodes.toArray(new Node[0]);
  }

  public Node[] getOpenNodes(Project project) {
    List list = new ArrayList();
    for (int i = 0; i < openNodes.size(); i++) {
      Node n = (Node) openNodes.get(i);
      if (n.getProject() == project) {
        list.add(n);
      }
    }
    return (Node[]) list.toArray(new Node[0]);
  }

  public NodeViewer[] getViewers(Node node) {
    NodeViewer[] v = (NodeViewer[]) viewers.get(node);
    return v == null ? new NodeViewer[0] : v;
  }

  public NodeViewer getActiveViewer(Node node) {
    JTabbedPane tabs = (JTabbedPane) nodeTabs.get(node);
    NodeViewer[] v = getViewers(node);
    if (tabs == null || v.length == 0) {
      return null;
    }
    int i = tabs.getSelectedIndex();
    return i < 0 ? null : v[i];
  }

  /** Opens the node (a tab with one tab per viewer that can show it) and makes it active. */
  public void setActiveNode(Node node, boolean requestFocus) {
    if (node == null) {
      return;
    }
    if (!openNodes.contains(node)) {
      openNode(node);
    }
    contentPane.setSelectedComponent((Component) nodeTabs.get(node));
    activate(node);
  }

  private void openNode(Node node) {
    List list = new ArrayList();
    for (int i = 0; i < factories.size(); i++) {
      NodeViewerFactory f = (NodeViewerFactory) factories.get(i);
      if (f.canDisplayNode(node)) {
        NodeViewer v = f.createNodeViewer(new Context(this, node));
        if (v != null) {
          list.add(v);
        }
      }
    }
    final NodeViewer[] v = (NodeViewer[]) list.toArray(new NodeViewer[0]);
    final JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
    for (int i = 0; i < v.length; i++) {
      tabs.addTab(v[i].getViewerTitle(), null, v[i].getViewerComponent(), v[i].getViewerDescription());
    }
    openNodes.add(node);
    viewers.put(node, v);
    nodeTabs.put(node, tabs);
    tabs.addChangeListener(e -> {
      if (activeNode == node_(tabs)) {
        showViewer(activeNode);
      }
    });
    contentPane.addTab(node.getDisplayName(), node.getDisplayIcon(), tabs);
  }

  private Node node_(JTabbedPane tabs) {
    for (int i = 0; i < openNodes.size(); i++) {
      if (nodeTabs.get(openNodes.get(i)) == tabs) {
        return (Node) openNodes.get(i);
      }
    }
    return null;
  }

  private void contentTabChanged() {
    Component c = contentPane.getSelectedComponent();
    Node n = c instanceof JTabbedPane ? node_((JTabbedPane) c) : null;
    if (n != null && n != activeNode) {
      activate(n);
    }
  }

  private void activate(Node node) {
    activeNode = node;
    setTitle(browserTitle + " - " + node.getDisplayName());
    Object[] ls = listeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((BrowserListener) ls[i]).browserNodeActivated(this, node);
    }
    showViewer(node);
  }

  private void showViewer(Node node) {
    NodeViewer viewer = getActiveViewer(node);
    structurePane.removeAll();
    if (viewer != null) {
      JComponent structure = viewer.getStructureComponent();
      if (structure != null) {
        structurePane.add(structure, BorderLayout.CENTER);
      }
      viewer.viewerActivated(true);
      viewer.browserActivated();
      Object[] ls = listeners.toArray();
      for (int i = 0; i < ls.length; i++) {
        ((BrowserListener) ls[i]).browserViewerActivated(this, node, viewer);
      }
    }
    structurePane.revalidate();
    structurePane.repaint();
  }

  public void openNodes(Node[] nodes, Node active) {
    for (int i = 0; i < nodes.length; i++) {
      if (!openNodes.contains(nodes[i])) {
        openNode(nodes[i]);
      }
    }
    if (active != null) {
      setActiveNode(active, false);
    } else if (nodes.length > 0) {
      setActiveNode(nodes[nodes.length - 1], false);
    }
  }

  public void closeNode(Node node) {
    if (node == null || !openNodes.contains(node)) {
      return;
    }
    NodeViewer[] v = getViewers(node);
    for (int i = 0; i < v.length; i++) {
      v[i].releaseViewer();
    }
    contentPane.remove((Component) nodeTabs.get(node));
    openNodes.remove(node);
    viewers.remove(node);
    nodeTabs.remove(node);
    if (activeNode == node) {
      activeNode = null;
      structurePane.removeAll();
      structurePane.repaint();
      contentTabChanged();
    }
    Object[] ls = listeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((BrowserListener) ls[i]).browserNodeClosed(this, node);
    }
  }

  public void closeNodes(Node[] nodes) {
    for (int i = 0; nodes != null && i < nodes.length; i++) {
      closeNode(nodes[i]);
    }
  }

  /** Asks to save modified projects, closes them and the window; the last window ends the program. */
  public boolean closeBrowser() {
    Object[] ls = listeners.toArray();
    try {
      for (int i = 0; i < ls.length; i++) {
        ((BrowserListener) ls[i]).browserClosing(this);
      }
    } catch (VetoException e) {
      return false;
    }
    Project[] projects = ProjectView.getOpenProjects();
    for (int i = 0; browsers.size() == 1 && i < projects.length; i++) {
      if (projects[i].isModified()) {
        int answer = JOptionPane.showConfirmDialog(this, "Save " + projects[i].getDisplayName() + "?",
            browserTitle, JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
          return false;
        }
        if (answer == JOptionPane.YES_OPTION) {
          doSaveChecked(projects[i]);
        }
      }
    }
    closeNodes(getOpenNodes());
    updateTimer.stop();
    browsers.remove(this);
    projectView.dispose();
    for (int i = 0; i < ls.length; i++) {
      ((BrowserListener) ls[i]).browserClosed(this);
    }
    if (browsers.isEmpty()) {
      for (int i = 0; i < projects.length; i++) {
        ProjectView.removeOpenProject(projects[i]);
      }
    }
    dispose();
    if (activeBrowser == this) {
      activeBrowser = browsers.isEmpty() ? null : (Browser) browsers.get(0);
    }
    if (browsers.isEmpty()) {
      PropertyManager.writeProperties();
      for (int i = 0; i < shutdownListeners.size(); i++) {
        ((ShutdownListener) shutdownListeners.get(i)).browserExit(0);
      }
      PrimeTime.exit(0);
    }
    return true;
  }
}
