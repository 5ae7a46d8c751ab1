/*
 * Serves as the base for each kind of metadata. Each kind gets its own StorageDataSet of rows, a
 * DataRow that holds the current scope's key, and a shared TypeInfoCache that records which keys
 * were fetched. openView asks isMissing whether the key is recorded, which also loads missing
 * parents. It then takes a pooled CacheEntry whose view is master-linked to the parent storage,
 * locates the parent row, and fetches only when the key was missing. Subclass constructors must
 * set cache, typeName, dataSet and row before calling init.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.util.Hashtable;

public abstract class MetaDataType {

  /**
   * An empty scope that subclasses use in place of a null argument, so every key value is skipped.
   */
  protected static final MetaDataScope nullScope = new MetaDataScope();

  private String[] columnNames;
  private boolean cached;

  DataRow row;
  TypeInfoCache store;
  LoadTargetDataSet dataSet;
  String typeName;
  MetaDataCache cache;

  Hashtable entries;
  SortDescriptor sort;
  MetaDataDriver driver;

  public boolean equals(Object other) {
    if (other.getClass().equals(getClass())) {
      return ((MetaDataType) other).getTypeName().equals(getTypeName());
    }
    else {
      return false;
    }
  }

  abstract void fetchMetaData(MetaDataScope scope);

  abstract boolean isLoadable();

  abstract MetaDataNode findChild(MetaDataNode parent, String id);

  abstract MetaDataNode getChildMatch(MetaDataNode parent, String root);

  /**
   * The columns of this type's rows that link them to the parent row, and the parent's columns
   * they match, in order. Subclasses name them under one of several pairs of names; these
   * defaults hand each name on to the next.
   */
  String[] getDataColumns() {
    return getLocalColumns();
  }

  String[] getLocalColumns() {
    return getColumnNames();
  }

  String[] getColumnNames() {
    return getPropertyNames();
  }

  String[] getPropertyNames() {
    return null;
  }

  String[] getMasterColumns() {
    return getParentColumns();
  }

  String[] getParentColumns() {
    return getParentColumnNames();
  }

  String[] getParentColumnNames() {
    return null;
  }

  String getTypeName() {
    return typeName;
  }

  /**
   * Reads each non-null column into a scratch Variant and discards the value; openView does this
   * just before it reports a failed locate.
   */
  static final void touchColumns(ReadRow row) {
    Variant v = new Variant();
    for (int i = 0; i < row.getColumnCount(); i++) {
      if (!row.isAssignedNull(i) && !row.isUnassignedNull(i)) {
        row.getVariant(i, v);
      }
    }
  }

  /**
   * Returns an entry to the pool under its store name; the inCache flag prevents a second put.
   */
  final void putCache(CacheEntry entry) {
    if (!entry.inCache) {
      entry.inCache = true;
      entries.put(entry.storeName, entry);
    }
  }

  private final SortDescriptor createUniqueSort() {
    SortDescriptor sort = new SortDescriptor("unique", getMasterColumns(), null, false, true, null);
    return sort;
  }

  /**
   * Removes the pooled entry for the scope's storage, so only one caller holds it until putCache
   * returns it; otherwise builds a new one. All scopes without scope storage share one key and get
   * an unlinked view.
   */
  private final CacheEntry acquireEntry(MetaDataScope scope) {
    String[] dataCols = getDataColumns();
    String id;
    StorageDataSet sds = cache.getScopeStorage(scope);
    if (sds != null) {
      id = sds.getStoreName();
    }
    else {
      id = "";
    }
    CacheEntry entry = (CacheEntry) entries.remove(id);
    if (entry != null) {
      entry.inCache = false;
      return entry;
    }
    entry = new CacheEntry();
    entry.storeName = id;
    entry.detailColumns = dataCols;
    // The master view sorts the parent storage on the master columns, so the locate in openView
    // finds each parent key once.
    if (cache.getScopeStorage(scope) != null) {
      entry.masterView = new DataSetView();
      ( (DataSetView) entry.masterView).setStorageDataSet(cache.getScopeStorage(scope));
      entry.masterView.setSort(createUniqueSort());
      entry.masterColumns = getMasterColumns();
    }
    entry.view = new ScopeView(entry);
    ( (ScopeView) entry.view).type = this;
    ( (DataSetView) entry.view).setStorageDataSet(dataSet);
    if (sort != null) {
      ( (DataSetView) entry.view).setSort(sort);
    }
    // Links the master columns to this type's data columns by position, so the view shows only
    // rows whose values match the current master row.
    if (cache.getScopeStorage(scope) != null) {
      ( (DataSetView) entry.view).setMasterLink(
          new MasterLinkDescriptor( (DataSetView) entry.masterView, getMasterColumns(),
                                   dataCols, false, false, false));
    }
    return entry;
  }

  public abstract void copyScopeTo(MetaDataScope scope, ReadWriteRow row);

  /**
   * When schemas are unsupported, the scope's schema slot is ignored and the connected user name
   * is written instead.
   */
  protected void copySchemaValue(String val, ReadWriteRow row, String col) {
    if (cache.metaDataProperties.supportsSchemas) {
      copyValue(val, row, col);
    }
    else {
      copyValue(cache.getMetaDataProperties().userName(), row, col);
    }
  }

  /**
   * Skips absent columns and null or empty values, leaving the column's previous content in place.
   */
  protected void copyValue(String val, ReadWriteRow row, String col) {
    if (row.hasColumn(col) != null) {
      if (val != null) {
        if (val.length() != 0) {
          row.setString(col, val);
        }
      }
    }
  }

  synchronized void removeRow() {
    store.remove(typeName, row);
  }

  /**
   * Copies the scope key into row and returns true when the store has not recorded it. Before
   * returning, the parent scope is checked the same way, then fetched and recorded if missing, so
   * parents load before children. The recursion stops at a scope with no data source object.
   */
  final boolean isMissing(MetaDataScope scope) {
    copyScopeTo(scope, row);
    if (!store.contains(typeName, row)) {
      if (!scope.isNull()) {
        MetaDataScope popped = scope.popScope();
        MetaDataType type = cache.getRequiredNode(scope).type;
        if (type.isMissing(popped)) {
          type.fetchMetaData(popped);
          type.store.put(type.typeName, type.row);
        }
      }
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Opens this scope, loading it if needed, then records it in dest's store and appends every
   * visible row to dest's data set. The view is closed even if copying fails.
   */
  synchronized void copyRowsTo(MetaDataScope scope, MetaDataType dest) {
    ScopeView scopeView = openView(scope);
    try {
      copyScopeTo(scope, row);
      if (store.contains(typeName, row)) {
        copyScopeTo(scope, dest.row);
        if (!dest.store.contains(typeName, dest.row)) {
          dest.store.put(typeName, dest.row);
        }
        StorageDataSet destView = dest.getDataSet();
        while (scopeView.inBounds()) {
          destView.insertRow(false);
          scopeView.copyTo(destView);
          destView.post();
          scopeView.next();
        }
      }
    }
    finally {
      scopeView.close();
    }
  }

  synchronized ScopeView openView(MetaDataScope scope) {

    boolean removed = isMissing(scope);
    CacheEntry entry = acquireEntry(scope);
    boolean opened = false;
    try {
      if (cache.getScopeStorage(scope) != null) {
        entry.masterView.open();
      }
      entry.view.open();
      DataRow row2 = this.row;
      if (cache.getScopeStorage(scope) == null) {
        // without scope storage the view has no master link
        if (removed) {
          fetchMetaData(scope);
          store.put(typeName, this.row);
        }
        opened = true;
        return entry.view;
      }
      entry.getLocateRow().clearValues();
      ReadRow.copyTo(getDataColumns(), row2, getMasterColumns(),
                     entry.getLocateRow());
      boolean located = entry.masterView.locate( (ReadRow) entry.getLocateRow(),
          Locate.FIRST);
      if (!located) {
        touchColumns( (ReadRow) entry.getLocateRow());
        touchColumns( (ReadRow) entry.masterView);
        ReadRow.copyTo(getDataColumns(), row2, getMasterColumns(),
                       entry.getLocateRow());
        throw new MetaDataException(Res.bundle.format(28, scope));
      }
      else {
        if (removed) {
          entry.view.getLongRowCount();
          int status = entry.masterView.getStatus();
          if ( (status & 4) == 0 || !isLoadable()) {
            fetchMetaData(scope);
          }
          copyScopeTo(scope, row);
          store.put(typeName, row);
        }
        opened = true;
        return entry.view;
      }
    }
    finally {
      if (!opened) {
        entry.view.close();
      }
    }
  }

  StorageDataSet getDataSet() {
    return dataSet;
  }

  public void close() {
    if (dataSet != null) {
      dataSet.close();
    }
    store = null;
  }

  private String[] getColumnNames(ReadRow row) {
    if (row == null) {
      return null;
    }
    String[] names = new String[row.getColumnCount()];
    for (int i = 0; i < names.length; i++) {
      names[i] = row.getColumn(i).getColumnName();
    }
    return names;
  }

  /**
   * Must run after the subclass sets cache and row; store and columnNames stay null when row is
   * null.
   */
  void init() {
    entries = new Hashtable();
    driver = cache.metaDataDriver;
    if (row != null) {
      store = cache.getTypeInfoCache();
      columnNames = getColumnNames(row);
    }
  }

}
