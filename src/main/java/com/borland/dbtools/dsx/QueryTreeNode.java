/*
 * A tree node that shows either the queries list or the connections list of a store, chosen by the
 * type passed to the constructor. The type picks the localized name and the single viewer class
 * name; any other value gives an empty name and a null viewer list. The lookup path comes from the
 * parent, which must be a DirectoryTreeNode.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.dx.dataset.DataRow;

public class QueryTreeNode extends DataSetTreeNode
{
  public static final int QUERIES = 1;
  public static final int CONNECTIONS = 2;


  int type;

  public String toString()
  {
    return getName();
  }

  /**
   * Integer.MAX_VALUE, the largest rank an int can hold.
   */
  public int getRank() { return 2147483647; }


  public String getName()
  {
    switch ((type)) {
    case 1:
      return Res.bundle.getString(116);
    case 2:
      return Res.bundle.getString(188);
    }
    return "";
  }

  public boolean isVisible()
  {
    return true;
  }

  public String[] getViewerList()
  {
    switch ((type)) {
    case 1:
      return new String[] { "com.borland.dbtools.dsx.viewers.QueriesViewer" };
    case 2:
      return new String[] { "com.borland.dbtools.dsx.viewers.ConnectionsViewer" };
    }
    return null;
  }

  public String getDirectoryLookupPath()
  {
    return ((DirectoryTreeNode)getParent()).getDirectoryLookupPath();
  }

  public String getIcon()
  {
    return registry.getImage("tre.query");
  }

  public String getRegistryKey()
  {
    return "tre.query";
  }

  public QueryTreeNode(String storeName, DataRow row, DataStore dataStore, int type)
  {
    super(storeName, row, dataStore);
    this.type = type;
  }
}
