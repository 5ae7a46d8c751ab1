/*
 * Base tree node: keeps its name, datastore and explored flag in fields, and stores its display
 * settings (icon, visibility, rank, viewer list) in the shared PreferencesRegistry. Each setting's
 * key is getRegistryKey plus a fixed suffix, so all nodes that return the same key share those
 * settings. Subclasses must override getRegistryKey; otherwise a placeholder key is used and a
 * message is printed on every access. getDirectoryLookupPath builds a node's path by recursing
 * through its ancestors.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  This is the subclass of <b>DefaultMutableTreeNode</b> used by
 *  the Datastore Explorer.  There are several special properties and
 *  methods for use by its descendants here.
 */
public class DirectoryTreeNode extends DefaultMutableTreeNode {
  
  private static final String VIEWER_SUFFIX = ".viewer";
  /**
   * The viewer count lives under key + ".viewer.countx", and entries under key + ".viewer.0",
   * ".viewer.1" and so on.
   */
  private static final String COUNT_SUFFIX = ".countx";
  private static final String RANK_SUFFIX = ".rank";
  private static final String VISIBLE_SUFFIX = ".visible";
  private static final String ICON_SUFFIX = ".icon";
  
  protected PreferencesRegistry registry = PreferencesRegistry.getRegistry();
  
  protected static final String TREE_TYPE = "tre";
  
  private String name;
  
  private  DataStore dataStore;
  /**
   * Set through setExplored; exposeStoreName reads it to decide whether to explore before scanning
   * children.
   */
  private  boolean explored;
  
  int getDefaultRank() {
    return 100;
  }
  
  /**
  *   Returns the parent's lookup path followed by this node's name and
  *   the path separator.
  */
  public String getDirectoryLookupPath() {
    // Every ancestor must be a DirectoryTreeNode. A node with a null parent throws here unless a
    // subclass overrides this method. For example, a parent path "/", name "DATA" and separator
    // '/' give "/DATA/".
    return ((DirectoryTreeNode)getParent()).getDirectoryLookupPath() +
      name +
        DirectoryTreeModel.getPathSeparator();
  }
  
  public DataStore getDataStore() {
    return dataStore;
  }
  
  public String toString() {
    return name;
  }
  
  /**
   * This method retrieves the viewers that are available for this node
   */
  public String[] getViewerList() {
    Vector list = new Vector();
    // An unset count reads as 0, which gives an empty list.
    int cnt = registry.getInt(getRegistryKey()+ VIEWER_SUFFIX + COUNT_SUFFIX,0);
    for (int i = 0; i < cnt; i++) {

      String viewer = registry.getString(getRegistryKey()+ VIEWER_SUFFIX + "." + i,"com.borland.dbtools.dsx.viewers.MissingViewer");
      try {
        // Class.forName drops any name that cannot be loaded, so the result can be shorter than
        // the stored count.
        Class.forName(viewer);
        list.addElement(viewer);
      } catch (Exception e) {
      }
    }
    String[] viewerList = new String[list.size()];
    list.toArray(viewerList);
    return viewerList;
  }
  
  public void setViewerList(String[] list) {
    // The count is rewritten with each entry. Entries from an earlier, longer list remain in the
    // registry but are never read past the new count.
    registry.setInt(getRegistryKey()+ VIEWER_SUFFIX + COUNT_SUFFIX,list.length);
    for (int i = 0; i < list.length; i++) {
      registry.setString(getRegistryKey()+ VIEWER_SUFFIX + "." + i,list[i]);
    }
  }
  
  public void setVisible(boolean state) {
    registry.setBoolean(getRegistryKey() + VISIBLE_SUFFIX,state);
  }
  
  public boolean isVisible() {
    return registry.getBoolean(getRegistryKey() + VISIBLE_SUFFIX);
  }
  
  public void setIcon(String image) {
    registry.setImage(getRegistryKey() + ICON_SUFFIX,image);
  }
  
  public String getIcon() {
    return registry.getImage(getRegistryKey() + ICON_SUFFIX);
  }
  
  public void setRank(int rank) {
    registry.setInt(getRegistryKey() + RANK_SUFFIX,rank);
  }
  
  public int getRank() {
    // A node with no stored rank reads as its default rank.
    return registry.getInt(getRegistryKey() + RANK_SUFFIX,getDefaultRank());
  }
  
  public void setExplored(boolean state) {
    explored = state;
  }
  
  public boolean isExplored() {
    return explored;
  }
  
  public String getName() {
    return name;
  }

	public void setName(String name) {
		this.name = name;
	}

  public String getRegistryKey() {
    System.err.println("<registry key not defined in this subclass of TreeNode!>: " + this);
    return "<registry key not defined in this subclass of TreeNode>";
  }
  
  /**
   * Protected, so only subclasses create nodes. store may be null, which findNode treats as
   * belonging to any store.
   */
  protected DirectoryTreeNode(String name,DataStore store) {
    super();
    this.name = name;
    this.dataStore = store;
  }
  
}
