/*
 * Makes a DirectoryTreeNode visible as soon as it is built and gives it the registry key
 * "tre.path".
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;

/**
 * A directory node with rank 2.
 */
public class PathTreeNode
    extends DirectoryTreeNode {
  int getDefaultRank() {
    return 2;
  }

  public String getRegistryKey() {
    return "tre.path";
  }

  public PathTreeNode(String name, DataStore store) {
    super(name, store);
    setVisible(true);
  }
}
