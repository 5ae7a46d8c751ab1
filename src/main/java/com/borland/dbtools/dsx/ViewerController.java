/*
 * Callbacks a viewer uses to select a tree node by name in a DataStore and to open or close the
 * viewers other than itself.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;

/**
 * The ViewerController interface.
 */

public interface ViewerController
{
    void selectNode( DataStore dataStore, String treeNodeName );

    void openOtherViewers( Viewer viewer);
    
    void closeOtherViewers( Viewer viewer );

}
