/*
 * Orders directory tree siblings for insertSorted. Nodes are compared by default rank, then by
 * rank when node1 is a group, then by name. For leaves, ties are broken by store type, state and
 * deletion time. A result of zero means the nodes are equivalent, and insertSorted then reuses the
 * existing node.
 */
package com.borland.dbtools.dsx;

import java.text.Collator;

class DefaultTreeNodeCollator implements TreeNodeCollator
{
  private PreferencesRegistry registry;
  public Collator getCollator() {
    return collator;
  }
  public void setCollator(Collator c){
   collator = c;
  }
  /**
   * Collator for the default locale, fetched when the instance is created; setting it to null
   * makes names compare as plain Strings.
   */
  private Collator collator = Collator.getInstance();

  public int compareTreeNodes (DirectoryTreeNode node1, DirectoryTreeNode node2) {
    int i;
    // Example: default ranks 1 and 3 give -2, and the names are never compared.
    if ((i = node1.getDefaultRank() - node2.getDefaultRank()) != 0)
      return i;
    else if ((node1 instanceof GroupTreeNode) && (i = node1.getRank() - node2.getRank()) != 0)
      return i;
    else if (collator == null)
    {
        i = node1.getName().compareTo(node2.getName());
    }
    else
      i = collator.compare (node1.getName(), node2.getName());
    // Equal names fall through to the leaf tie-breaks; if every key is equal, 0 is returned.
    if (i != 0)
      return i;
    else if (node1 instanceof LeafTreeNode && (i = ((LeafTreeNode)node1).getDataStoreType() - ((LeafTreeNode)node2).getDataStoreType()) != 0)
      return i;
    else if (node1 instanceof LeafTreeNode && (i = ((LeafTreeNode)node1).getDataStoreState() - ((LeafTreeNode)node2).getDataStoreState()) != 0)
      return i;
    else if (node1 instanceof LeafTreeNode && (i = Long.compare(((LeafTreeNode)node1).getDataStoreDelTime(), ((LeafTreeNode)node2).getDataStoreDelTime())) != 0)
      return i;
    else
      return i;
  }

  DefaultTreeNodeCollator ()
  {
    registry = PreferencesRegistry.getRegistry();
  }
}
