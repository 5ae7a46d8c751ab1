/*
 * Base for metadata kinds whose rows are just the child names the cache already holds for a scope,
 * loaded one row per name.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;

public abstract class ObjectMetaDataType
    extends MetaDataType {

  /**
   * Always false, so openView refetches whenever a scope is missing.
   */
  boolean isLoadable() {
    return false;
  }

  MetaDataNode findChild(MetaDataNode parent, String target) {
    MetaDataNode child = parent.child;
    if (target != null) {
      while (child != null) {
        if (target.equals(child.name)) {
          return child;
        }
        child = child.next;
      }
    }
    return null;
  }

  /**
   * Returns the parent, not the child, when the target names one of its children.
   */
  MetaDataNode getChildMatch(MetaDataNode parent, String target) {
    MetaDataNode child = findChild(parent, target);
    if (child != null) {
      return parent;
    }
    else {
      return null;
    }
  }

  /**
   * Beyond depth 1, rows go to the type of the scope's first child node. Each loaded row gets the
   * scope key and then the child name in column 0, which must be the name column.
   */
  void fetchMetaData(MetaDataScope scope) {
    MetaDataType type = this;
    if (scope.getDepth() > 1) {
      type = cache.getRequiredNode(scope).child.type;
    }
    String[] children = cache.getChildNames(scope);
    StorageDataSet sds = type.dataSet;
    sds.startLoading(null, 8, false, false, false);
    ReadWriteRow row = sds.getLoadRow();
    row.clearValues();
    try {
      for (int i = 0; i < children.length; i++) {
        type.copyScopeTo(scope, row);
        row.setString(0, children[i]);
        sds.loadRow();
      }
    }
    finally {
      sds.endLoading();
    }
  }

}
