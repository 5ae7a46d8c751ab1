/*
 * Scroll pane that holds a JTree whose DirectoryTreeModel it shares; the model's tree field is set
 * back to that JTree. The constructor wires the model, renderer and listeners, then loads the
 * preferences file before registerDefaults writes the built-in icons, labels and viewer lists into
 * the shared PreferencesRegistry. Children load lazily: expanding a node calls
 * model.exploreChildren, and exposeStoreName explores nodes as it walks down a path. Datastores
 * enter as root children through setDataStore and leave through closeDataStore or
 * closeAllDataStores, which close the connection and tell the model which root children were
 * removed. After release the tree field is null, so no other method can be called.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataSetException;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 <b>Datastore Explorer</b>'s directory tree control.
 *
 */
public class DirectoryTreeControl extends JScrollPane implements Serializable, TreeExpansionListener {
  
  public static final String CONNECTIONS_TABLE = "/SYS/CONNECTIONS";
  public static final String QUERIES_TABLE     = "/SYS/QUERIES";

  /**
   * Kept so that release can remove the same listener instance it added.
   */
  MouseListener mouseListener;
  
  /**
   * Shared registry from PreferencesRegistry.getRegistry(); nodes fetch theirs the same way, so
   * settings written here are the ones nodes read.
   */
  PreferencesRegistry registry;
  
  JTree tree;
  /**
   * Built at field initialisation, before the constructor runs. Later code casts the model's root
   * to RootTreeNode and DirectoryTreeNode, so the model must supply such a root.
   */
  DirectoryTreeModel model = new DirectoryTreeModel(new DefaultMutableTreeNode(),this);
  
  /**
   *  Forwards mouse-click events to the given control.
   */
  static void dispatchClick(final DirectoryTreeControl tree,final MouseEvent e) {
    // Static entry point that the anonymous mouse listener in the constructor uses to reach the
    // private handler.
    tree.handleClick(e);
  }
  /**
   *  Handles a mouse click on the tree.
   */
  private void handleClick(final MouseEvent e) {
    if (e.getClickCount() == 2) {
    }
  }
  
  /**
   * Recurses to the top first, so paths are expanded from the root downward, ending with the node
   * itself.
   */
  private void expandToNode(DefaultMutableTreeNode node) {
    if (node != null) {
      expandToNode((DefaultMutableTreeNode)node.getParent());
      tree.expandPath(new TreePath(node.getPath()));
    }
  }
  
  /**
   * storeName is expected in the form selectStore produces: uppercase, with a leading separator. A
   * node matches when its lookup path plus name equals storeName, ignoring case. The first match
   * is expanded and selected when selectionSetting is true.
   */
  protected void exposeStoreName(DirectoryTreeNode root, String storeName, boolean selectionSetting) {
    if (root instanceof DirectoryTreeNode) {
      String localName = (
        root.getDirectoryLookupPath() +
        root.toString()
      );
      if (localName.equalsIgnoreCase(storeName)) {
        if (selectionSetting) {
          expandToNode(root);
          tree.setSelectionPath(new TreePath(root.getPath()));
        }
        return;
      }
    }

    // Explores the node before its children are scanned, so this walk can load children of nodes
    // the user never expanded.
    if (!root.isExplored()) {
      model.exploreChildren(root);
    }
    int numChildren = root.getChildCount();
    for (int i = 0; i < numChildren; i++) {
      DirectoryTreeNode child = (DirectoryTreeNode)root.getChildAt(i);
      // The search descends only into children whose uppercased lookup path is a prefix of
      // storeName. For example, with storeName "/DATA/A.JDS", a child with path "/DATA/" is
      // searched, and one with "/TEMP/" gives -1 and is skipped.
      if (storeName.indexOf(child.getDirectoryLookupPath().toUpperCase()) == 0) {
        exposeStoreName(child,storeName,selectionSetting);
      }
    }
  }
  
  void selectStore(String storeName, boolean selectionSetting) {
    // Uppercases the name and adds a leading separator. For example, with '/' as separator,
    // "data/a.jds" becomes "/DATA/A.JDS". An empty name makes charAt(0) throw.
    String uName = storeName.toUpperCase();
    if (uName.charAt(0) != DirectoryTreeModel.pathSeparator) {
      uName = DirectoryTreeModel.pathSeparator+uName;
    }
    exposeStoreName((DirectoryTreeNode)model.getRoot(),uName,selectionSetting);
  }
  
  /**
   Determines the location of the .properties file that belongs to the
   given class by searching the class path for the class file, in zip
   and jar archives or in directories.  Returns the path of the
   .properties file, or an empty string if the class was not found.
   */
  static String findPropertiesFile(String appClass) {
    ZipFile zipFile;
    String classPath = System.getProperty("java.class.path");
    String pathSeparator = System.getProperty("path.separator");
    StringTokenizer tok = new StringTokenizer(classPath,pathSeparator);
    // For "com.x.App" on a '/' system, this gives packageName "com/x/", propertiesFileName
    // "App.properties" and className "com/x/App.class".
    String classFileName = appClass.replace('.',File.separatorChar);
    String packageName = "";
    int lastSeparatorIndex = classFileName.lastIndexOf(File.separatorChar);
    // A class with no package has no separator, so packageName stays empty and the bare class file
    // name is used.
    if (lastSeparatorIndex > 0) {
      packageName = classFileName.substring(0,lastSeparatorIndex + 1);
      classFileName = classFileName.substring(lastSeparatorIndex + 1);
    }
    String propertiesFileName = classFileName + ".properties";
    classFileName += ".class";
    String className = classFileName;
    if (packageName.length() > 0) className = packageName + classFileName;
    // Archive entry names use '/', so backslashes from a '\\' File.separatorChar are converted
    // before the archive lookup.
    className = className.replace('\\','/');
    String entry;
    zipFile = null;
    while (tok.hasMoreTokens()) {
      entry = tok.nextToken();
      // Only entries longer than five characters that end in .zip or .jar, in any case, are opened
      // as archives; all others are treated as directories.
      if (entry.length() > 5 && (
        (entry.substring(entry.length()-4,entry.length())).equalsIgnoreCase(".zip") ||
          (entry.substring(entry.length()-4,entry.length())).equalsIgnoreCase(".jar"))
        )
      {
        // If opening fails, zipFile stays null and the entry is skipped.
        try{zipFile = null;zipFile = new ZipFile(entry);}
        catch(ZipException ze){}
        catch(IOException ioe){}
        if (zipFile != null) {
          ZipEntry zipEntry = zipFile.getEntry(className);
          try{zipFile.close();}
          catch(IOException ioe){}
          if (zipEntry != null) {
            int lastZipIndex = entry.lastIndexOf(File.separatorChar);
            entry = lastZipIndex >= 0 ? entry.substring(0,lastZipIndex + 1) : "";
            // The result is the archive's directory plus the properties file name. For example,
            // "/opt/lib/app.jar" gives "/opt/lib/App.properties".
            return entry +
              propertiesFileName;
          }
        }
      }
      else {
        // A separator is added when missing, so "/opt/classes" and "/opt/classes/" both test
        // "/opt/classes/com/x/App.class".
        if (entry.charAt(entry.length() - 1) != File.separatorChar) {
          entry += File.separator;
        }
        File testFile = new File(entry + packageName + classFileName);
        if (testFile.exists()) {
          return entry +
            packageName +
              propertiesFileName;
        }
      }
    }
    System.err.println("path to .properties file not found");
    // An empty string means no class-path entry held the class; callers must test for it.
    return "";
  }
  
  /**
   * Post-order: descendants collapse before their parent, and the node itself collapses last.
   */
  public void collapseAll(DefaultMutableTreeNode node) {
    int i,n = node.getChildCount();
    for (i = 0; i < n; i++) {
      collapseAll((DefaultMutableTreeNode)node.getChildAt(i));
    }
    tree.collapsePath(new TreePath(node.getPath()));
  }
  
  /**
   * Pre-order. When expandPath fires treeExpanded, the node is explored before its child count is
   * read, so children loaded by that step are walked too.
   */
  public void expandAll(DefaultMutableTreeNode node) {
    tree.expandPath(new TreePath(node.getPath()));
    int i,n = node.getChildCount();
    for (i = 0; i < n; i++) {
      expandAll((DefaultMutableTreeNode)node.getChildAt(i));
    }
  }
  
  /**
  *   Updates the tree from the given node, or from the root if the node
  *   is null.
  */
  public void updateTree(com.borland.dbtools.dsx.DirectoryTreeNode dummy) {
    // A null argument refreshes from the root.
    model.updateTree(dummy==null ?
      (DirectoryTreeNode)model.getRoot() : dummy);
  }
  /** Rebuilds the whole tree from the stores' directories. */
  public void reload() {
    model.updateTree((DirectoryTreeNode)model.getRoot());
  }

  public void updateTree() {
    model.updateTree((DirectoryTreeNode)model.getRoot());
  }
  public void endDeferUpdates() {
    model.resumeUpdates();
  }
  public void beginDeferUpdates() {
    model.deferUpdates();
  }
  public void noteUpdate() {
    // Same effect as updateTree(): refreshes the whole tree from the root.
    model.updateTree(
      (DirectoryTreeNode)model.getRoot());
  }
  
  public com.borland.dbtools.dsx.DirectoryTreeNode getSelectedNode() {
    // With no selection the root is returned, so callers get the root rather than null.
    TreePath p = tree.getSelectionPath();
    com.borland.dbtools.dsx.DirectoryTreeNode retval;
    if (p != null) {
      retval = (com.borland.dbtools.dsx.DirectoryTreeNode)p.getLastPathComponent();
    } else {
      retval = (com.borland.dbtools.dsx.DirectoryTreeNode)model.getRoot();
    }
    return retval;
  }
  
  public void removeSelectionListener(TreeSelectionListener lis) {
    tree.removeTreeSelectionListener(lis);
  }
  
  public void addSelectionListener(TreeSelectionListener lis) {
    tree.addTreeSelectionListener(lis);
  }
  
  /**
   * Runs after loadPropertyFile in the constructor. Each node built here exists only to write its
   * icon, visibility and viewer list into the registry under its registry key; the node objects
   * are then dropped.
   */
  void registerDefaults() {
    registry.setString("path.separator","/");
    registry.setImage("tre.unknown","image/unknown.gif");
    registry.setImage("tre.deleted","image/deleted.gif");
    registry.setImage("tre.query","image/query.gif");
    // query group
    registry.setString("tre.query.group.label", Res.bundle.getString(16));
    registry.setBoolean("tre.query.group.visible",true);
    registry.setImage("tre.query.group.icon","image/query.gif");
    // datastore
    RootTreeNode serverStore = new RootTreeNode("",null);
    serverStore.setIcon("image/datastores.gif");
    DataStoreTreeNode localStore = new DataStoreTreeNode("",null);
    localStore.setIcon("image/datastore.gif");
    localStore.setViewerList(new String[]{
      "com.borland.dbtools.dsx.viewers.DataStoreStatViewer",
      "com.borland.dbtools.dsx.viewers.StatusLogViewer"});
    // path
    PathTreeNode path = new PathTreeNode("",null);
    path.setIcon("image/folder.gif");
    // table
    LeafTreeNode table = new PropertyTreeNode(true,Integer.toHexString(DataStoreConnection.TABLE_STREAM));
    table.setIcon("image/dataset.gif");
    table.setVisible(true);
    table.setViewerList(new String[]{
      "com.borland.dbtools.dsx.viewers.TableViewer",
      "com.borland.dbtools.dsx.viewers.TablePropertiesViewer"});
    GroupTreeNode table_group = new GroupTreeNode(table,(DataStore)null);
    table_group.setGroupLabel(Res.bundle.getString(259));
    table_group.setIcon("image/dataset.gif");
    table_group.setVisible(true);
    // index
    LeafTreeNode index = new PropertyTreeNode(true,Integer.toHexString(DataStoreConnection.INDEX_STREAM));
    index.setIcon("image/index.gif");
    index.setVisible(true);
    index.setViewerList(new String[]{
      "com.borland.dbtools.dsx.viewers.IndexViewer",
      "com.borland.dbtools.dsx.viewers.IndexPropertiesViewer"});
    GroupTreeNode index_group = new GroupTreeNode(index,(DataStore)null);
    index_group.setGroupLabel(Res.bundle.getString(384));
    index_group.setIcon("image/index.gif");
    index_group.setVisible(true);
    // entries shown with the hidden table viewer
    LeafTreeNode rowset = new PropertyTreeNode(true,Integer.toHexString(-16382));
    rowset.setIcon("image/dataset.gif");
    rowset.setVisible(true);
    rowset.setViewerList(new String[]{"com.borland.dbtools.dsx.viewers.HiddenTableViewer"});
    LeafTreeNode domain = new PropertyTreeNode(true,Integer.toHexString(-16381));
    domain.setIcon("image/dataset.gif");
    domain.setVisible(true);
    domain.setViewerList(new String[]{"com.borland.dbtools.dsx.viewers.HiddenTableViewer"});
    LeafTreeNode constraint = new PropertyTreeNode(true,Integer.toHexString(-16380));
    constraint.setIcon("image/dataset.gif");
    constraint.setVisible(true);
    constraint.setViewerList(new String[]{"com.borland.dbtools.dsx.viewers.HiddenTableViewer"});
    // text files
    LeafTreeNode text = new PropertyTreeNode(false,".TXT");
    text.setIcon("image/file.gif");
    text.setVisible(true);
    text.setViewerList(new String[]{"com.borland.dbtools.dsx.viewers.TextViewer"});
    GroupTreeNode text_group = new GroupTreeNode(text,(DataStore)null);
    text_group.setGroupLabel(Res.bundle.getString(103));
    text_group.setIcon("image/file.gif");
    text_group.setVisible(true);
    // gif images
    LeafTreeNode graphic = new PropertyTreeNode(false,".GIF");
    graphic.setIcon("image/file.gif");
    graphic.setVisible(true);
    graphic.setViewerList(new String[]{"com.borland.dbtools.dsx.viewers.ImageViewer"});

    GroupTreeNode graphic_group = new GroupTreeNode(graphic ,(DataStore)null);
    graphic_group.setGroupLabel(Res.bundle.getString(379));
    graphic_group.setIcon("image/file.gif");
    graphic_group.setVisible(true);
    // jpg images
    LeafTreeNode graphic2 = new PropertyTreeNode(false,".JPG");
    graphic2.setIcon("image/file.gif");
    graphic2.setVisible(true);
    graphic2.setViewerList(new String[]{"com.borland.dbtools.dsx.viewers.ImageViewer"});
    GroupTreeNode jpg_group = new GroupTreeNode(graphic2,(DataStore)null);
    jpg_group.setGroupLabel(Res.bundle.getString(379));
    jpg_group.setIcon("image/file.gif");
    jpg_group.setVisible(true);
  }
  
  void initSettings() {
    registry.setBoolean("openReadOnly",false);
  }
  
  /**
   * Depth-first search over children already loaded; nothing is explored. The name test is
   * case-sensitive and the store test is by identity. Returns null when nothing matches.
   */
  private DirectoryTreeNode findNode(DirectoryTreeNode parent,DataStore store,String nodeName) {
    DirectoryTreeNode node=null;
    if ((parent.getDirectoryLookupPath() + parent.getName()).equals(nodeName) &&
      parent.getDataStore() == store) return parent;
    else {
      int lim = parent.getChildCount();
      for (int i = 0;i < lim;i ++) {
				// The search descends only under nodes whose store is the one sought or null, so
				// subtrees of other datastores are skipped. The test does not depend on i, so it
				// has the same outcome for every child.
				if (store == parent.getDataStore() || parent.getDataStore() == null) {
					node = findNode((DirectoryTreeNode)parent.getChildAt(i),store,nodeName);
					if (node != null) return node;
				}
      }
    }
    return node;
  }
  
  /**
   * Unlike selectStore, this never loads children, so a node that has not been explored yet is not
   * found and nothing changes.
   */
  public void selectNode(DataStore store,String nodeName) {
    DefaultMutableTreeNode mtn;
    TreeModel mdl = tree.getModel();
    DirectoryTreeNode root = (DirectoryTreeNode)mdl.getRoot();
    mtn = findNode(root,store,nodeName);
    if (mtn != null) {
      expandToNode(mtn);
      tree.setSelectionPath(new TreePath(mtn.getPath()));
    }
  }
  
  /**
  *  Selects the node of the given store's file and returns the lookup
  *  path of the node that was selected before.
  */
  public String pushToRoot(DataStore store) {
    DefaultMutableTreeNode mtn;
    DirectoryTreeNode node = getSelectedNode();
    if (node == null) return "";
    // This earlier selection is returned so a caller can later restore it with selectNode.
    String nodeName = node.getDirectoryLookupPath() + node.getName();
    TreeModel mdl = tree.getModel();
    DirectoryTreeNode root = (DirectoryTreeNode)mdl.getRoot();
    // The store must be a DataStoreConnection, and its node must sit directly under "/" with the
    // file name as its name. When no node matches, the selection stays as it was.
    mtn = findNode(root,store,"/" + store.getFileName());
    if (mtn != null) {
      tree.setSelectionPath(new TreePath(mtn.getPath()));
    }
    return nodeName;
  }
  
  public java.awt.Dimension getMinimumSize() {
    // A minimum of 1x1 lets surrounding layouts shrink the control to almost nothing.
    return new java.awt.Dimension(1,1);
  }
  
  /**
   * Collapsing keeps explored children loaded; nothing is discarded.
   */
  public void treeCollapsed(TreeExpansionEvent event){}
  
  /**
   Explores the children of the expanded node.
   */
  public void treeExpanded(TreeExpansionEvent event) {
    // Lazy loading: the children of a node are fetched the first time it is expanded.
    model.exploreChildren((DirectoryTreeNode)event.getPath().getLastPathComponent());
  }
  
  /**
   *  Opens a store: adds it to the model, explores its children, and
   *  expands and selects its node in the tree.
   */
  public void setDataStore(DataStore store) throws DataSetException {
    // When addDataStore returns null, the tree is left unchanged.
    DirectoryTreeNode node = model.addDataStore(store);
    if (node != null) {
      model.exploreChildren(node);
      tree.expandPath(new TreePath(node.getPath()));
      tree.setSelectionPath(new TreePath(node.getPath()));
    }
  }

  void release() {
    // The model field is nulled here, so the root is reached afterwards through the tree's own
    // model reference.
    model.dispose();
    model = null;
    tree.removeTreeExpansionListener(this);
    ((DefaultMutableTreeNode)tree.getModel().getRoot()).removeAllChildren();
    tree.removeMouseListener(mouseListener);
    tree = null;
    registry = null;
    mouseListener = null;
    removeAll();
    setLayout(null);    
  }

  /**
   *  Closes all open datastores and removes their nodes from the tree.
   */
  public void closeAllDataStores() {
    // The root is selected first, so no node about to be removed stays selected.
    RootTreeNode root = (RootTreeNode) tree.getModel().getRoot();
    tree.setSelectionPath(new TreePath(root.getPath()));
    int len = root.getChildCount();
    int [] indices = new int [len];
    Object[] children = new Object[len];
    // Going from last to first keeps remove(i) from shifting children not yet visited. indices and
    // children are still filled by position, so they end up in ascending order for
    // nodesWereRemoved.
    for (int i = len-1;i >= 0; i--) {
      DirectoryTreeNode node=(DirectoryTreeNode)root.getChildAt(i);
      children[i] = node;
      indices[i] = i;
      root.remove(i);
      // If close fails, the trace is printed and removeDataStore is skipped for that store, but
      // its node has already left the tree.
      try {
        node.getDataStore().close();
        model.removeDataStore(node.getDataStore());
      } catch (DataSetException dse) {
        dse.printStackTrace();
      }
    }
    model.nodesWereRemoved(root,indices,children);
  }

  /**
   *  Returns the datastores of the root's children.
   */
  public DataStore [] getOpenDataStores() {
    // One store per root child, in tree order.
    int length = getOpenDataStoreCount();
    DataStore [] stores = new DataStore[length];
    RootTreeNode root = (RootTreeNode) tree.getModel().getRoot();
    for (int i = 0; i < length; i++) {
      DirectoryTreeNode node=(DirectoryTreeNode)root.getChildAt(i);
      stores[i] = node.getDataStore();
    }
    return stores;
  }

  public int getOpenDataStoreCount() {
    RootTreeNode root = (RootTreeNode) tree.getModel().getRoot();
    return root.getChildCount();
  }

  /**
   *  Method to close the selected datastore
   */
  public void closeDataStore() {
    DirectoryTreeNode node = getSelectedNode();
    // With no selection getSelectedNode yields the root, so both this case and a selected root
    // return without closing anything.
    if ((node == null)|| (node instanceof RootTreeNode) ) return;
    DataStore store = node.getDataStore();
    // The store is taken from the selected node before this walk up to its DataStoreTreeNode,
    // which is the node then removed.
    while (!(node instanceof DataStoreTreeNode)) {
      node = (DirectoryTreeNode) node.getParent();
    }
    tree.setSelectionPath(new TreePath(node.getPath()));
    try {
      store.close();
      model.removeDataStore(store);
    } catch (Exception de) {
    }
    RootTreeNode root = (RootTreeNode) tree.getModel().getRoot();
    // If the node is not found among the root's children, index stays 0 and the first child is
    // removed.
    int index=0;
    int lim = root.getChildCount();
    for (int i = 0;i < lim;i++) {
      if (root.getChildAt(i) == node) {
         index = i;
         break;
      }
    }
    root.remove(index);
    int [] indices = new int[1];
    Object [] children = new Object[1];
    indices[0] = index;
    children[0] = node;
    model.nodesWereRemoved(root,indices,children);
    DefaultMutableTreeNode nextRef;
    if (root.getChildCount() == 0) {
      nextRef = root;
    } else {
      // The previous sibling is selected next. For example, closing index 2 of 4 selects the child
      // now at index 1, and closing index 0 selects the new first child.
      if (index > 0) index--;
      nextRef = (DirectoryTreeNode)root.getChildAt(index);
    }
    tree.setSelectionPath(new TreePath(nextRef.getPath()));
  }

  /**
   *  Default control constructor - set up the JTreeNode hierarchy
   */
  public DirectoryTreeControl() {
    super();
    tree = new JTree();
    registry = PreferencesRegistry.getRegistry();
    
    try {
      // The model is set on the tree before model.tree is assigned, so the model only sees a tree
      // that already uses it.
      tree.setModel(model);
      model.tree = tree;
      tree.addTreeExpansionListener(this);
      mouseListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          DirectoryTreeControl.dispatchClick(DirectoryTreeControl.this,e);
        }
      };
      tree.addMouseListener(mouseListener);
      tree.setEditable(false);
      tree.setCellRenderer(new DirectoryTreeCellRenderer());
      getViewport().add(tree);
      // initSettings runs before loadPropertyFile, so a loaded file can replace the openReadOnly
      // value; registerDefaults then writes its entries after loading.
      initSettings();
      registry.loadPropertyFile();
      registerDefaults();
      ToolTipManager.sharedInstance().registerComponent(tree); // enable tooltips
      DefaultMutableTreeNode rootTreeNode =(RootTreeNode)tree.getModel().getRoot();
      // Starts with the root selected and allows only one selected path at a time, which
      // getSelectedNode depends on.
      tree.getSelectionModel().setSelectionPath(new TreePath(rootTreeNode.getPath()));
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  

  /**
   <b>Descendant of LeafTreeNode</b>:
   This class is used by registerDefaults
   */
  class PropertyTreeNode extends LeafTreeNode {
    
    /**
     * The full key, with its prefix already applied; DirectoryTreeNode's registry accessors build
     * on it.
     */
    String registryKey;
    
    public String getRegistryKey() {
      return registryKey;
    }
    /*
    *   Builds the registry key from the given key, prefixed with "jds.0x"
    *   for datastore properties and with "usr" otherwise.
    */
    public PropertyTreeNode(boolean jdsProperty,String registryKey) {
      super("",null,null);
      if (jdsProperty) {
        this.registryKey = "jds.0x" + registryKey;
      } 
      else {
        this.registryKey = "usr" + registryKey;
      }
    }
  }
  
}
