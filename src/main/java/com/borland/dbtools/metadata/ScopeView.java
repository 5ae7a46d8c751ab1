/*
 * The view MetaDataCache.getScopeView hands out. Closing it closes the views and returns its
 * CacheEntry to the type's pool, so the next view of the same parent storage reuses them.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataSetView;

class ScopeView
    extends DataSetView {
  MetaDataType type;
  private final CacheEntry entry;

  ScopeView(CacheEntry entry) {
    this.entry = entry;
  }

  public void close() {
    super.close();
    if (entry.masterView != null)
      entry.masterView.close();
    if (type != null && type.entries != null)
      type.putCache(entry);
  }
}
