/*
 * One view of each open store's directory, with a row of its key columns, so the status line can
 * look up a stream's directory entry; released when the store closes.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetView;
import java.util.HashMap;
import java.util.Map;

class DataStoreDirectoryCache {
  /** The directory columns that identify a stream's entry. */
  static final String[] columns = {"State", "DelTime", "StoreName", "Type", "Id"};
  private static final Map<DataStore, DataSetView> views = new HashMap<DataStore, DataSetView>();
  private static final Map<DataStore, DataRow> rows = new HashMap<DataStore, DataRow>();

  static synchronized DataSetView getView(DataStore store) {
    DataSetView view = views.get(store);
    if (view == null) {
      view = new DataSetView();
      view.setStorageDataSet(store.openDirectory());
      view.open();
      views.put(store, view);
    }
    return view;
  }

  static synchronized DataRow getRow(DataStore store) {
    DataRow row = rows.get(store);
    if (row == null) {
      row = new DataRow(getView(store), columns);
      rows.put(store, row);
    }
    return row;
  }

  static synchronized void release(DataStore store) {
    DataSetView view = views.remove(store);
    rows.remove(store);
    if (view != null)
      view.close();
  }
}
