/*
 * Top node of the directory tree: default rank 0, lookup path is the bare path separator, registry
 * key "tre.root".
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;

public class RootTreeNode extends DirectoryTreeNode
{
  int getDefaultRank()
    {return 0;}

  public String getDirectoryLookupPath()
    {return DirectoryTreeModel.getPathSeparator() + "";}

  public String getRegistryKey()
    {return "tre.root";}

  public RootTreeNode(String name, DataStore dataStore)
    {super(name,dataStore);}
}
