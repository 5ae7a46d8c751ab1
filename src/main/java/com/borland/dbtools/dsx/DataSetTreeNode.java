/*
 * Leaf node for a dataset in a DataStore. Its registry key is the prefix followed by the store
 * type in hex: type 255 gives jds.0xff, and a negative type is printed as unsigned 32-bit, so
 * -32768 gives jds.0xffff8000.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.dx.dataset.DataRow;

/**
 * A tree node representing a DataSet in a DataStore
 */
public class DataSetTreeNode extends LeafTreeNode {

  /** Prefix of the registry key for this kind of node */
  protected static final String DATASTORE_TYPE = "jds";

  public String getRegistryKey() {
    return DATASTORE_TYPE + ".0x" + Integer.toHexString(getDataStoreType());
  }

  public DataSetTreeNode(String name, DataRow catalogRow, DataStore store) {
    super(name, catalogRow, store);
  }

}//end class DataSetTreeNode
