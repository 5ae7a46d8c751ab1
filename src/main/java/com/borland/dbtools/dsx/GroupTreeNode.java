/*
 * Represents a group node under a LeafTreeNode, keeping its display label in the registry rather
 * than in a field. Its registry key is the leaf's key with ".group" appended, and the label is
 * stored under that key plus ".label". Directory lookups are passed to the parent, which must be a
 * DirectoryTreeNode.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;

/**
 * Tree Node to hold DataStore types 
 */
public class GroupTreeNode extends DirectoryTreeNode {

    /**
     * The leaf this group belongs to; getRegistryKey dereferences it, so it must be non-null
     * before any registry access.
     */
    LeafTreeNode groupTypeTreeNode;
    private final static String labelSuffix = ".label";
    private final static String groupSuffix = ".group";

    int getDefaultRank() {
        return 3;
    }

    public void setGroupLabel(String groupLabel) {
        registry.setString(getRegistryKey()+labelSuffix, groupLabel);
    }

    public String getGroupLabel() {
        return registry.getString(getRegistryKey()+labelSuffix, "");
    }

    public String getDirectoryLookupPath() {
        return ((DirectoryTreeNode) getParent()).getDirectoryLookupPath();
    }

    /**
     * For example, a leaf key "k" yields "k.group", and the label is then stored under
     * "k.group.label".
     */
    public String getRegistryKey() {

        return groupTypeTreeNode.getRegistryKey()+groupSuffix;
    }
    public LeafTreeNode getGroupTypeTreeNode() {
        return groupTypeTreeNode;
    }

    public void setGroupTypeTreeNode(LeafTreeNode groupTypeTreeNode) {
        this.groupTypeTreeNode = groupTypeTreeNode;
    }

    public GroupTreeNode(LeafTreeNode node_, DataStore store) {
        super("", store);

        // Builds the key from node_ directly because groupTypeTreeNode is not assigned yet; the
        // result equals getRegistryKey()+labelSuffix, so the name matches what getGroupLabel later
        // returns.
        String lookup = node_.getRegistryKey();
        lookup += groupSuffix;
        lookup += labelSuffix;

        setName(registry.getString(lookup, ""));

        groupTypeTreeNode = node_;
        // A group has no children to load, so it is marked explored at once.
        setExplored(true);
    }
}
