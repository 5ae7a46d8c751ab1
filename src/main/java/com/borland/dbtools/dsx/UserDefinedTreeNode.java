/*
 * Leaf node for user-defined objects in the tree. It supplies a fallback viewer when none is
 * registered and derives its registry key from the extension of its name.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.dx.dataset.DataRow;

/*
 * User defined objects tree node.
 */

public class UserDefinedTreeNode extends LeafTreeNode
{
    protected static final String USERDEFINED_TYPE= "usr";

    public String[] getViewerList()
    {
        // When the superclass returns an empty list, the node falls back to
        // UnregisteredTypeViewer, so the list always has at least one entry.
        String[] viewers = super.getViewerList();
        if (viewers.length == 0)
        {
            viewers = new String[1];
            viewers[0] = "com.borland.dbtools.dsx.viewers.UnregisteredTypeViewer";
        }
        return(viewers);
    }

    /**
     * Appends the last extension, dot included and in upper case, to the type prefix: "a.b.txt"
     * gives "usr.TXT". A null name, or a name with no dot, gives "usr.".
     */
    public String getRegistryKey()
    {
        String key = "usr.";
        String fileName = getName();

        if (fileName != null)
        {
            int i = fileName.lastIndexOf('.');
            if (i != -1)
                key = USERDEFINED_TYPE + fileName.substring(i).toUpperCase();
        }
        return key;
    }
    
    /**
     * @return true if this node can be visible
     */
    public boolean isVisible()
    {
        return true;
    }

    public UserDefinedTreeNode(String name, DataRow parent, DataStore store)
    {
        super(name, parent, store);
    }
}
