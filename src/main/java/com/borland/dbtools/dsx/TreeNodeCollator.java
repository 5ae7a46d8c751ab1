/*
 * Compares two directory tree nodes and returns an int that orders them.
 */
package com.borland.dbtools.dsx;

public interface TreeNodeCollator
{
    public int compareTreeNodes(DirectoryTreeNode o1, DirectoryTreeNode o2);
}
