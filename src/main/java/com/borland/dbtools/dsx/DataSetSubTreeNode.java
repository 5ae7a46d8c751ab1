/*
 * Tree node for a dataset nested under another dataset node. It passes its name, catalog row and
 * store unchanged to DataSetTreeNode, keeps the parent, and takes its visibility from that parent.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.dx.dataset.DataRow;

/**
 * Class representing a DataSet node that is a subnode of an existing DataSet node.
 */
public class DataSetSubTreeNode extends DataSetTreeNode {
  /** Reference to the parent node */
  DataSetTreeNode parentNode;

  public boolean isVisible() {
    return parentNode.isVisible();
  }

  public DataSetTreeNode getDataSetParent() {
    return parentNode;
  }

  public DataSetSubTreeNode(String name, DataSetTreeNode parent, DataRow catalogRow, DataStore store) {
    super(name, catalogRow, store);
    parentNode = parent;
  }

}//end class DataSetSubTreeNode
