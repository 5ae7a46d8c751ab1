/*
 * Tree node for a single DataStore entry, backed by a directory DataRow. It reads the name,
 * deletion time, id, state and type from the columns "StoreName", "DelTime", "Id", "State" and
 * "Type". Each getter prints a DataSetException and returns a fallback instead of throwing. The
 * state decides which viewers are offered, and directory lookups are passed to the parent, which
 * must be a DirectoryTreeNode.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;

/**
 * Tree Node to hold DataStores
 */

public class LeafTreeNode extends DirectoryTreeNode {
    /**
     * The only source for every getter below; it can be replaced through setDirectoryRow.
     */
    DataRow directoryRow;

    int getDefaultRank() {
        return 4;
    }

    public String[] getViewerList() {
        // Only state 1 keeps the inherited viewers. Any other state, including the -1 returned on
        // a read error, offers only DeletedViewer.
        if (getDataStoreState() == DataStoreConnection.ACTIVE)
             return super.getViewerList();
        return new String[] {"com.borland.dbtools.dsx.viewers.DeletedViewer"};
    }
    public String getDirectoryLookupPath() {
        return ((DirectoryTreeNode) getParent()).getDirectoryLookupPath();
    }
    /**
     * getter method to get Datastore Name
     *
     *@return Datastore name
     */
    public String getDataStoreName() {
        try {
            return directoryRow.getString("StoreName");
        } catch (DataSetException ex) {
            ex.printStackTrace();
        }
        // A fixed placeholder text, not null, so callers that display the name still get a string.
        return "<LeafTreeNode: couldn't get store name from directory row!>";
    }

    public long getDataStoreDelTime() {
        try {
            return directoryRow.getLong("DelTime");
        } catch (DataSetException ex) {
            ex.printStackTrace();
        }
        // -1 signals a failed read, so it cannot be told apart from a stored value of -1.
        return -1;
    }

    public int getDataStoreId() {
        try {
            return directoryRow.getInt("Id");
        } catch (DataSetException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public short getDataStoreState() {
        try {
            return directoryRow.getShort("State");
        } catch (DataSetException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public short getDataStoreType() {
        try {
            return directoryRow.getShort("Type");
        } catch (DataSetException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * setter method to set DirectoryRow
     *
     *@param dirRow  directory row
     */
    public void setDirectoryRow(DataRow dirRow) {
        directoryRow = dirRow;
    }
    /**
     *  getter method to get directory Row
     *
     *@return directory row
     */
    public DataRow getDirectoryRow() {
        return directoryRow;
    }
    protected LeafTreeNode(String name, DataRow dirRow, DataStore parentStore) {
        // The constructor is protected, so nodes are created within the package or by subclasses.
        super(name, parentStore);
        directoryRow = dirRow;
    }
}
