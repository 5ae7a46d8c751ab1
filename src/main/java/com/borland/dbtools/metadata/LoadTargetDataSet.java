/*
 * Storage for the rows of one metadata type, which the driver fills from JDBC result sets. It is
 * kept in the cache's store (or in memory when the cache has none) under the cache's store-name
 * prefix. Every set carries a hidden METADATA_STATUS column, added after the set's own columns so
 * their ordinals stay as declared. One RowValueLoadListener may watch the loading, to stamp the
 * parent's keys on each loaded row.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.StorageDataSet;

import java.util.TooManyListenersException;

public class LoadTargetDataSet
    extends StorageDataSet {

  MetaDataCache cache;
  private RowValueLoadListener loadRowListener;

  LoadTargetDataSet(MetaDataCache cache, String name) {
    this.cache = cache;
    setStore(cache.store);
    setStoreName((cache.storeNamePrefix == null ? "" : cache.storeNamePrefix) + name);
  }

  Column createColumn(String name, int dataType) {
    return new Column(name, name, dataType);
  }

  /**
   * Adds the named columns of one data type, in order.
   */
  final void addColumns(int dataType, String[] names) {
    for (int i = 0; i < names.length; i++)
      addColumn(createColumn(names[i], dataType));
  }

  public void open() {
    if (hasColumn("METADATA_STATUS") == null) {
      Column status = createColumn("METADATA_STATUS", 4);
      status.setHidden(true);
      status.setDefault("0");
      addColumn(status);
    }
    super.open();
  }

  void addLoadRowListener(RowValueLoadListener listener) throws TooManyListenersException {
    if (loadRowListener != null)
      throw new TooManyListenersException();
    loadRowListener = listener;
  }

  void removeLoadRowListener(RowValueLoadListener listener) {
    if (loadRowListener == listener)
      loadRowListener = null;
  }

  public void loadValues(Object[] values, long internalRow) {
    if (loadRowListener != null)
      loadRowListener.rowLoading(this, values);
    super.loadValues(values, internalRow);
  }
}
