package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;

/**
 * The Viewer interface.
 */

public interface Viewer
{
    /**
     * Returns the name of this viewer's tab.
     */
    String getTabName();

    /**
     * Open this viewer.
     */
    void open( DirectoryTreeNode treeNode, DataStore dataStore, ViewerController controller );

    /**
     * Close this viewer.
     */
    void close();

    /**
     * Returns whether this viewer can show the given node.
     */
    boolean isTypeSupported( DirectoryTreeNode treeNode );
}
