/*
 * A pooled pair of views for one MetaDataType: the view of the type's rows, master-linked to a
 * unique-sorted view of the parent storage, and the row used to locate the parent row.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

class CacheEntry {
  String storeName;
  String[] detailColumns;
  String[] masterColumns;
  DataSet masterView;
  ScopeView view;
  boolean inCache;
  private DataRow locateRow;

  DataRow getLocateRow() {
    if (locateRow == null)
      locateRow = new DataRow(masterView, masterColumns);
    return locateRow;
  }
}
