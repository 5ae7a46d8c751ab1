/*
 * Base for metadata kinds whose rows are values read from the database (schemas, tables,
 * columns, keys, ...). Any value matches such a node, and every value leads to the same child
 * node, so a scope element naming a row steps straight to the node's child.
 */
package com.borland.dbtools.metadata;

public abstract class ValueMetaDataType
    extends MetaDataType {

  boolean isLoadable() {
    return true;
  }

  MetaDataNode findChild(MetaDataNode parent, String id) {
    return parent.child;
  }

  MetaDataNode getChildMatch(MetaDataNode parent, String root) {
    return parent;
  }
}
