/*
 * Tree node for a DataStore, built from a display name and the DataStore, that overrides
 * DirectoryTreeNode's rank, lookup path and registry key.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;

/**
 * Directory tree node for a DataStore.
 */
public class DataStoreTreeNode extends DirectoryTreeNode
{

    int getDefaultRank()
    {
        return 1;
    }

    public String getDirectoryLookupPath()
    {
        String pathSep = "";
        // The empty strings leave just the tree model's path separator.
        return pathSep + DirectoryTreeModel.getPathSeparator() + "";
    }

    public String getRegistryKey()
    {
        // This is the unique identifier/base registry key name for this tree type.
        return "tre.datastore";
    }
    
    public DataStoreTreeNode(String name, DataStore dataStore) {
        super(name, dataStore);
    }

}
