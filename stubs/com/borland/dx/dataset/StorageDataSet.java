/*
 * Stand-in for the outside data-set library's storage data set: holds the columns and the rows in
 * memory (with each row's status: loaded, inserted, updated, deleted), fills them through a
 * Provider or from a Store, saves changes through a Resolver or writes them through to the Store,
 * and keeps every data set that views it (DataSetViews) in step.
 */
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StorageDataSet extends DataSet {
  /** One stored row: internal id, values, status. */
  static final class RowData {
    long id;
    Object[] values;
    boolean[] assigned;
    Object[] original;
    int status;

    RowData(long id, Object[] values, boolean[] assigned, int status) {
      this.id = id;
      this.values = values;
      this.assigned = assigned;
      this.status = status;
    }
  }

  /** A read-only row over a RowData (handed to listeners and filters). */
  static final class RowView extends ReadRow {
    private final StorageDataSet s;
    private final RowData r;
    private final Object[] values;

    RowView(StorageDataSet s, RowData r) {
      this(s, r.values);
    }

    RowView(StorageDataSet s, Object[] values) {
      this.s = s;
      this.r = null;
      this.values = values;
    }

    public Column[] getColumns() { return s.columnArray(); }
    protected Object value(int ordinal) { return values[ordinal]; }
  }

  private final List<Column> columns = new ArrayList<Column>();
  private Column[] columnArray;
  final List<RowData> rows = new ArrayList<RowData>();
  final List<RowData> deleted = new ArrayList<RowData>();
  private final List<DataSet> views = new ArrayList<DataSet>();
  private long nextId = 1;
  private boolean loaded;
  private boolean loading;
  private Provider provider;
  private Resolver resolver;
  private Store store;
  private String storeName;
  private String tableName;
  private String schemaName;
  private boolean resolvable = true;
  private boolean storeReadOnly;
  private boolean needsRestructure;
  private Locale locale;
  private int maxRows = -1;
  private DataRow loadRow;

  public StorageDataSet getStorageDataSet() {
    return this;
  }

  // ---- columns ----

  Column[] columnArray() {
    if (columnArray == null)
      columnArray = columns.toArray(new Column[columns.size()]);
    return columnArray;
  }

  int ordinalOf(String name) {
    for (int i = 0; i < columns.size(); i++)
      if (columns.get(i).getColumnName().equalsIgnoreCase(name))
        return i;
    return -1;
  }

  private void columnsChanged() {
    columnArray = null;
    for (int i = 0; i < columns.size(); i++) {
      columns.get(i).ordinal = i;
      columns.get(i).dataSet = this;
    }
  }

  public void addColumn(Column column) {
    if (ordinalOf(column.getColumnName()) >= 0)
      DataSetException.throwException(DataSetException.GENERIC_ERROR, "Duplicate column name: " + column.getColumnName());
    int at = columns.size();
    if (column.getPreferredOrdinal() >= 0 && column.getPreferredOrdinal() < at)
      at = column.getPreferredOrdinal();
    columns.add(at, column);
    columnsChanged();
    for (RowData r : rows)
      insertSlot(r, at);
    for (RowData r : deleted)
      insertSlot(r, at);
    if (loaded && store != null)
      needsRestructure = true;
  }

  private static void insertSlot(RowData r, int at) {
    Object[] v = new Object[r.values.length + 1];
    boolean[] a = new boolean[v.length];
    System.arraycopy(r.values, 0, v, 0, at);
    System.arraycopy(r.values, at, v, at + 1, r.values.length - at);
    System.arraycopy(r.assigned, 0, a, 0, at);
    System.arraycopy(r.assigned, at, a, at + 1, r.assigned.length - at);
    r.values = v;
    r.assigned = a;
  }

  public Column addColumn(String name, int dataType) {
    Column c = new Column(name, name, dataType);
    addColumn(c);
    return c;
  }

  public Column addColumn(String name, String caption, int dataType) {
    Column c = new Column(name, caption, dataType);
    addColumn(c);
    return c;
  }

  public void addColumns(Column[] cols) {
    for (Column c : cols)
      addColumn(c);
  }

  /** Replaces the columns by name: a column named like an existing one takes its place. */
  public void setColumns(Column[] cols) {
    for (Column c : cols) {
      int i = ordinalOf(c.getColumnName());
      if (i >= 0)
        replaceColumn(columns.get(i), c);
      else
        addColumn(c);
    }
  }

  public void replaceColumn(Column old, Column c) {
    int i = columns.indexOf(old);
    columns.set(i, c);
    columnsChanged();
    if (loaded && store != null)
      needsRestructure = true;
  }

  public Column hasColumn(String name) {
    int i = ordinalOf(name);
    return i < 0 ? null : columns.get(i);
  }

  public int ordinal(String name) {
    int i = ordinalOf(name);
    if (i < 0)
      DataSetException.throwException(DataSetException.UNKNOWN_COLUMN_NAME, "Column not found: " + name);
    return i;
  }

  public void dropColumn(Column column) {
    dropColumn(columns.indexOf(column));
  }

  public void dropColumn(String name) {
    dropColumn(ordinal(name));
  }

  private void dropColumn(int at) {
    if (at < 0)
      return;
    columns.remove(at);
    columnsChanged();
    for (List<RowData> list : List.of(rows, deleted))
      for (RowData r : list) {
        Object[] v = new Object[r.values.length - 1];
        boolean[] a = new boolean[v.length];
        for (int i = 0, j = 0; i < r.values.length; i++)
          if (i != at) {
            v[j] = r.values[i];
            a[j++] = r.assigned[i];
          }
        r.values = v;
        r.assigned = a;
      }
    if (loaded && store != null)
      needsRestructure = true;
  }

  public void moveColumn(int from, int to) {
    Column c = columns.remove(from);
    columns.add(to, c);
    columnsChanged();
    for (List<RowData> list : List.of(rows, deleted))
      for (RowData r : list) {
        List<Object> v = new ArrayList<Object>(java.util.Arrays.asList(r.values));
        v.add(to, v.remove(from));
        r.values = v.toArray();
        boolean a = r.assigned[from];
        boolean[] na = new boolean[r.assigned.length];
        List<Boolean> al = new ArrayList<Boolean>();
        for (boolean b : r.assigned)
          al.add(b);
        al.add(to, al.remove(from));
        for (int i = 0; i < na.length; i++)
          na[i] = al.get(i);
        r.assigned = na;
      }
    if (loaded && store != null)
      needsRestructure = true;
  }

  public void changeColumn(int ordinal, Column c) {
    columns.set(ordinal, c);
    columnsChanged();
    if (loaded && store != null)
      needsRestructure = true;
  }

  public boolean getNeedsRestructure() { return needsRestructure; }

  /** Writes a changed column list through to the store (values of kept columns stay). */
  public void restructure() {
    if (store != null && storeName != null) {
      store.storeStructure(this, storeName);
      loaded = false;
      needsRestructure = false;
      if (open) {
        openStorage();
        rebuildAll();
      }
    }
    needsRestructure = false;
  }

  // ---- properties ----

  public Store getStore() { return store; }
  public void setStore(Store store) { this.store = store; loaded = false; }
  public String getStoreName() { return storeName; }
  public void setStoreName(String name) { storeName = name; loaded = false; }
  public String getTableName() { return tableName; }
  public void setTableName(String name) { tableName = name; }
  public String getSchemaName() { return schemaName; }
  public void setSchemaName(String name) { schemaName = name; }
  public boolean isResolvable() { return resolvable; }
  public void setResolvable(boolean r) { resolvable = r; }
  public boolean isReadOnly() { return storeReadOnly; }
  public void setReadOnly(boolean r) { storeReadOnly = r; }
  public Locale getLocale() { return locale; }
  public void setLocale(Locale l) { locale = l; }
  public Provider getProvider() { return provider; }
  public void setProvider(Provider p) { provider = p; loaded = false; }
  public Resolver getResolver() { return resolver; }
  public void setResolver(Resolver r) { resolver = r; }
  public int getMaxRows() { return maxRows; }
  public void setMaxRows(int m) { maxRows = m; }
  public boolean isLoaded() { return loaded; }

  // ---- loading ----

  /** Fills the rows once: from the store when it has them, else from the provider. */
  void openStorage() {
    if (loaded || loading)
      return;
    loaded = true;
    boolean rowsLoaded = false;
    if (store != null && storeName != null) {
      rows.clear();
      deleted.clear();
      boolean replace = provider != null && providerReplacesStore();
      if (replace || !(rowsLoaded = store.loadDataSet(this, storeName))) {
        if (provider != null) {
          rows.clear();
          provider.provideData(this, true);
          rowsLoaded = true;
        }
        if (replace)
          store.emptyStored(this, storeName);
        store.storeStructure(this, storeName);
        for (RowData r : rows)
          r.id = store.storeRow(this, storeName, r.id, r.values, RowStatus.INSERTED);
      }
      needsRestructure = false;
    }
    else if (provider != null) {
      provider.provideData(this, true);
      rowsLoaded = true;
    }
    // Listeners hear of a load only when rows came from the store or a provider.
    if (rowsLoaded)
      fireLoaded();
  }

  /** Whether the provider's rows replace those kept in the store on each open. */
  boolean providerReplacesStore() {
    return false;
  }

  /** Forgets the loaded rows and loads them again. */
  public void refresh() {
    if (isEditing())
      cancel();
    if (provider != null && (store == null || storeName == null)) {
      rows.clear();
      deleted.clear();
    }
    loaded = false;
    openStorage();
    rebuildAll();
    fireDataChangedAll(DataChangeEvent.DATA_CHANGED);
  }

  /** Starts a bulk load: rows set on getLoadRow and passed to loadRow are added as loaded rows. */
  public void startLoading(Object loader, int rowStatus, boolean batchMode, boolean updatable, boolean noDups) {
    loading = true;
    loadRow = new DataRow(this);
  }

  public void startLoading() {
    startLoading(null, RowStatus.LOADED, false, false, false);
  }

  public DataRow getLoadRow() {
    if (loadRow == null)
      loadRow = new DataRow(this);
    return loadRow;
  }

  public void loadRow() {
    loadRow(getLoadRow());
    loadRow.clearValues();
  }

  /** Adds a row as loaded (not a change to save). */
  public void loadRow(ReadRow row) {
    Column[] cols = columnArray();
    Object[] v = new Object[cols.length];
    boolean[] a = new boolean[cols.length];
    for (int i = 0; i < cols.length; i++) {
      Column c = row.hasColumn(cols[i].getColumnName());
      if (c != null) {
        v[i] = row.getObject(cols[i].getColumnName());
        a[i] = true;
      }
    }
    rows.add(new RowData(nextId++, v, a, RowStatus.LOADED));
  }

  /** Adds stored values as a loaded row (for providers and stores). */
  public void loadValues(Object[] values, long internalRow) {
    boolean[] a = new boolean[values.length];
    java.util.Arrays.fill(a, true);
    rows.add(new RowData(internalRow, values, a, RowStatus.LOADED));
    if (internalRow >= nextId)
      nextId = internalRow + 1;
  }

  /** A fresh internal row id. */
  public long nextRowId() {
    return nextId;
  }

  public void endLoading() {
    loading = false;
    loaded = true;
    rebuildAll();
    fireLoaded();
  }

  // ---- views ----

  void attach(DataSet ds) {
    if (!views.contains(ds))
      views.add(ds);
  }

  void detach(DataSet ds) {
    views.remove(ds);
  }

  void rebuildAll() {
    for (DataSet ds : new ArrayList<DataSet>(views))
      ds.rebuild();
    if (!views.contains(this))
      rebuild();
  }

  void fireDataChangedAll(int id) {
    for (DataSet ds : new ArrayList<DataSet>(views))
      ds.fireDataChanged(new DataChangeEvent(ds, id));
  }

  // ---- row changes (from any view) ----

  private void checkStoreWritable() {
    if (storeReadOnly)
      DataSetException.throwException(DataSetException.READ_ONLY, "The data set is read-only");
  }

  RowData addRowData(Object[] values, boolean[] assigned) {
    checkStoreWritable();
    RowData r = new RowData(nextId++, values.clone(), assigned.clone(), RowStatus.INSERTED);
    if (store != null && storeName != null) {
      r.id = store.storeRow(this, storeName, r.id, r.values, RowStatus.INSERTED);
      r.status = RowStatus.LOADED;
    }
    rows.add(r);
    rebuildAll();
    return r;
  }

  void updateRowData(RowData r, Object[] values, boolean[] assigned) {
    checkStoreWritable();
    if (store != null && storeName != null)
      store.storeRow(this, storeName, r.id, values, RowStatus.UPDATED);
    else if (r.status == RowStatus.LOADED) {
      r.original = r.values;
      r.status = RowStatus.UPDATED;
    }
    r.values = values.clone();
    r.assigned = assigned.clone();
    rebuildAll();
  }

  void deleteRowData(RowData r) {
    checkStoreWritable();
    if (store != null && storeName != null)
      store.storeRow(this, storeName, r.id, r.values, RowStatus.DELETED);
    rows.remove(r);
    if (store == null || storeName == null) {
      if (r.status != RowStatus.INSERTED) {
        if (r.status == RowStatus.UPDATED)
          r.values = r.original;
        r.status = RowStatus.DELETED;
        deleted.add(r);
      }
    }
    rebuildAll();
  }

  void emptyRowData(RowData r) {
    if (store != null && storeName != null)
      store.storeRow(this, storeName, r.id, r.values, RowStatus.DELETED);
    rows.remove(r);
    rebuildAll();
    fireDataChangedAll(DataChangeEvent.DATA_CHANGED);
  }

  void emptyRows() {
    if (store != null && storeName != null)
      store.emptyStored(this, storeName);
    rows.clear();
    deleted.clear();
    rebuildAll();
    fireDataChangedAll(DataChangeEvent.DATA_CHANGED);
  }

  /** Removes all rows (and columns stay). */
  public void empty() {
    if (isEditing())
      cancel();
    emptyRows();
  }

  // ---- changes to save ----

  private void fill(DataSetView view, int status) {
    StorageDataSet copy = new StorageDataSet();
    for (Column c : columnArray())
      copy.addColumn(c.cloneColumn());
    List<RowData> src = status == RowStatus.DELETED ? deleted : rows;
    for (RowData r : src)
      if (r.status == status)
        copy.rows.add(new RowData(r.id, r.values.clone(), r.assigned.clone(), status));
    copy.loaded = true;
    view.close();
    view.setStorageDataSet(copy);
    view.open();
  }

  public void getInsertedRows(DataSetView view) { fill(view, RowStatus.INSERTED); }
  public void getUpdatedRows(DataSetView view) { fill(view, RowStatus.UPDATED); }
  public void getDeletedRows(DataSetView view) { fill(view, RowStatus.DELETED); }

  /** The values a changed row had when loaded, for a resolver's WHERE clause. */
  public Object[] getOriginalValues(long internalRow) {
    for (RowData r : rows)
      if (r.id == internalRow)
        return r.original != null ? r.original : r.values;
    for (RowData r : deleted)
      if (r.id == internalRow)
        return r.values;
    return null;
  }

  /** Copies the loaded values of the view's current row into row (columns matched by name). */
  public void getOriginalRow(DataSet view, ReadWriteRow row) {
    Object[] values = getOriginalValues(view.getInternalRow());
    for (int i = 0; values != null && i < row.getColumnCount(); i++) {
      Column c = hasColumn(row.getColumn(i).getColumnName());
      row.setObject(i, c == null ? null : values[c.getOrdinal()]);
    }
  }

  /** Takes every loaded row as new, so that a save inserts them all (a resolver's save-all mode). */
  public void markAllRowsInserted() {
    for (RowData r : rows)
      if (r.status == RowStatus.LOADED)
        r.status = RowStatus.INSERTED;
  }

  /** Marks one changed row (by internal row id) as saved. */
  public void resetPendingStatus(long internalRow, boolean resolved) {
    if (!resolved)
      return;
    deleted.removeIf(r -> r.id == internalRow);
    for (RowData r : rows)
      if (r.id == internalRow) {
        r.status = RowStatus.LOADED;
        r.original = null;
      }
  }

  /** Whether rows were inserted, changed or deleted and not yet saved. */
  public boolean changesPending() {
    return hasChanges();
  }

  /** Whether any row was inserted, changed or deleted since the last save. */
  public boolean hasChanges() {
    if (!deleted.isEmpty())
      return true;
    for (RowData r : rows)
      if (r.status != RowStatus.LOADED)
        return true;
    return false;
  }

  /** Marks every changed row as saved. */
  public void resetPendingStatus(boolean resolved) {
    if (!resolved)
      return;
    deleted.clear();
    for (RowData r : rows) {
      r.status = RowStatus.LOADED;
      r.original = null;
    }
  }

  void markPending(boolean mark) {
  }

  /** Saves the changes through the resolver. */
  public void saveChanges() {
    if (isEditing())
      post();
    if (resolver != null)
      resolver.resolveData(this);
  }

  public void postAllDataSets() {
    for (DataSet ds : new ArrayList<DataSet>(views))
      if (ds.isEditing())
        ds.post();
  }
}
