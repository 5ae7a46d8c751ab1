/*
 * Stand-in for the outside data-set library's data set: a cursor over the rows of a StorageDataSet
 * in this data set's own order (sort) and selection (filter), with editing of the current row
 * (insertRow/editRow, set values, post or cancel), delete, locate, and listeners.
 */
package com.borland.dx.dataset;

import com.borland.jb.util.ErrorResponse;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public abstract class DataSet extends ReadWriteRow {
  List<StorageDataSet.RowData> index = new ArrayList<StorageDataSet.RowData>();
  int cur = -1;
  boolean outOfBounds;
  boolean open;
  private Object[] editValues;
  private boolean[] editAssigned;
  private boolean editing;
  private boolean editingNew;
  private int newPos;
  private SortDescriptor sort;
  private RowFilterListener rowFilter;
  private MasterLinkDescriptor masterLink;
  private boolean editable = true;
  private boolean readOnly;
  private boolean enableInsert = true;
  private boolean enableDelete = true;
  private boolean enableUpdate = true;
  private String displayName;
  private final Vector<NavigationListener> navigationListeners = new Vector<NavigationListener>();
  private final Vector<DataChangeListener> dataChangeListeners = new Vector<DataChangeListener>();
  private final Vector<EditListener> editListeners = new Vector<EditListener>();
  private final Vector<OpenListener> openListeners = new Vector<OpenListener>();
  private final Vector<LoadListener> loadListeners = new Vector<LoadListener>();

  /** The StorageDataSet whose rows this data set shows. */
  public abstract StorageDataSet getStorageDataSet();

  // ---- columns ----

  public Column[] getColumns() {
    StorageDataSet s = getStorageDataSet();
    return s == null ? new Column[0] : s.columnArray();
  }

  public Column[] cloneColumns() {
    Column[] cols = getColumns();
    Column[] copy = new Column[cols.length];
    for (int i = 0; i < cols.length; i++)
      copy[i] = cols[i].cloneColumn();
    return copy;
  }

  // ---- values ----

  protected Object value(int ordinal) {
    if (editing)
      return ordinal < editValues.length ? editValues[ordinal] : null;
    StorageDataSet.RowData r = currentRowData();
    return r == null || ordinal >= r.values.length ? null : r.values[ordinal];
  }

  protected boolean assignedNull(int ordinal) {
    if (editing)
      return editAssigned[ordinal];
    StorageDataSet.RowData r = currentRowData();
    return r != null && r.assigned[ordinal];
  }

  protected void store(int ordinal, Object value, boolean assignedNull) {
    checkOpen();
    if (!editing) {
      if (rowCount() == 0)
        insertRow(false);
      else
        editRow();
    }
    Column c = getColumns()[ordinal];
    if (c.getColumnName() != null) {
      Variant v = new Variant(c.getDataType());
      v.setObject(value);
      Variant old = new Variant(c.getDataType());
      getVariant(ordinal, old);
      try {
        c.validate(this, v);
      }
      catch (DataSetException e) {
        throw e;
      }
      catch (Exception e) {
        throw new DataSetException(DataSetException.INVALID_FORMAT, e.getMessage(), e);
      }
      editValues[ordinal] = value;
      editAssigned[ordinal] = value != null || assignedNull;
      try {
        c.changed(this, old);
      }
      catch (DataSetException e) {
        throw e;
      }
      catch (Exception e) {
        throw new DataSetException(DataSetException.GENERIC_ERROR, e.getMessage(), e);
      }
    }
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.ROW_CHANGED, cur));
  }

  /** The values of the row at a view position (not counting an unposted new row). */
  public void getRowValues(int row, Object[] out) {
    StorageDataSet.RowData r = rowAt(row);
    if (r != null)
      System.arraycopy(r.values, 0, out, 0, Math.min(out.length, r.values.length));
  }

  /** Puts the value shown at a row position and ordinal into value, typed as its column. */
  public void getDisplayVariant(int ordinal, int row, Variant value) {
    value.setVariant(getColumns()[ordinal].getDataType(), getDisplayValue(row, ordinal));
  }

  /** The value shown at a row position and ordinal: the edited value on the row being edited. */
  public Object getDisplayValue(int row, int ordinal) {
    if (editing && row == cur)
      return ordinal < editValues.length ? editValues[ordinal] : null;
    StorageDataSet.RowData r = rowAt(row);
    return r == null || ordinal >= r.values.length ? null : r.values[ordinal];
  }

  // ---- the view of rows ----

  int rowCount() {
    return index.size() + (editingNew ? 1 : 0);
  }

  StorageDataSet.RowData rowAt(int row) {
    if (editingNew) {
      if (row == newPos)
        return null;
      if (row > newPos)
        row--;
    }
    return row >= 0 && row < index.size() ? index.get(row) : null;
  }

  StorageDataSet.RowData currentRowData() {
    return outOfBounds && cur >= rowCount() ? null : rowAt(cur);
  }

  /** Rebuilds the order and selection of rows from the storage, keeping the current row. */
  void rebuild() {
    StorageDataSet.RowData current = editingNew ? null : rowAt(cur);
    StorageDataSet s = getStorageDataSet();
    List<StorageDataSet.RowData> rows = new ArrayList<StorageDataSet.RowData>();
    if (s != null) {
      for (StorageDataSet.RowData r : s.rows) {
        if (rowFilter != null) {
          RowFilterResponse resp = new RowFilterResponse();
          rowFilter.filterRow(new StorageDataSet.RowView(s, r), resp);
          if (!resp.isAdd())
            continue;
        }
        if (masterLink != null && !matchesMaster(r))
          continue;
        rows.add(r);
      }
      if (sort != null && sort.getKeys().length > 0) {
        final int[] ords = new int[sort.getKeys().length];
        for (int i = 0; i < ords.length; i++)
          ords[i] = s.ordinal(sort.getKeys()[i]);
        final SortDescriptor sd = sort;
        Collections.sort(rows, new Comparator<StorageDataSet.RowData>() {
          public int compare(StorageDataSet.RowData a, StorageDataSet.RowData b) {
            for (int i = 0; i < ords.length; i++) {
              Object x = a.values[ords[i]], y = b.values[ords[i]];
              int c = sd.isCaseInsensitive() && x instanceof String && y instanceof String
                  ? ((String)x).compareToIgnoreCase((String)y) : Variant.compare(x, y);
              if (c != 0)
                return sd.isDescending(i) ? -c : c;
            }
            return 0;
          }
        });
      }
    }
    index = rows;
    if (current != null) {
      int i = index.indexOf(current);
      if (i >= 0)
        cur = i;
    }
    if (editingNew)
      newPos = Math.min(newPos, index.size());
    if (cur >= rowCount())
      cur = rowCount() - 1;
    if (cur < 0 && rowCount() > 0)
      cur = 0;
  }

  private boolean matchesMaster(StorageDataSet.RowData r) {
    DataSet m = masterLink.getMasterDataSet();
    if (m == null || !m.inBounds())
      return false;
    String[] mc = masterLink.getMasterLinkColumns(), dc = masterLink.getDetailLinkColumns();
    StorageDataSet s = getStorageDataSet();
    for (int i = 0; i < mc.length; i++)
      if (Variant.compare(m.getObject(mc[i]), r.values[s.ordinal(dc[i])]) != 0)
        return false;
    return true;
  }

  // ---- open and close ----

  public boolean isOpen() {
    return open;
  }

  public void open() {
    if (open)
      return;
    StorageDataSet s = getStorageDataSet();
    if (s == null)
      DataSetException.throwException(DataSetException.NOT_OPEN, "No StorageDataSet to open");
    for (OpenListener l : new Vector<OpenListener>(openListeners))
      l.opening(this);
    s.openStorage();
    s.attach(this);
    open = true;
    cur = -1;
    outOfBounds = false;
    rebuild();
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.DATA_CHANGED));
    fireNavigated();
  }

  public void close() {
    if (!open)
      return;
    if (editing)
      cancel();
    for (OpenListener l : new Vector<OpenListener>(openListeners))
      l.closing(this);
    open = false;
    StorageDataSet s = getStorageDataSet();
    if (s != null)
      s.detach(this);
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.DATA_CHANGED));
  }

  void checkOpen() {
    if (!open)
      open();
  }

  /** Reloads the rows from where they came from. */
  public void refresh() {
    getStorageDataSet().refresh();
  }

  // ---- navigation ----

  public int getRowCount() { checkOpen(); return rowCount(); }
  public long getLongRowCount() { return getRowCount(); }
  public boolean isEmpty() { return getRowCount() == 0; }
  public int getRow() { return Math.max(cur, 0); }
  public long getLongRow() { return cur; }
  public boolean inBounds() { return open && !outOfBounds && cur >= 0 && cur < rowCount(); }
  public boolean atFirst() { return cur == 0; }
  public boolean atLast() { return cur == rowCount() - 1; }

  public void resetPendingStatus(boolean resolved) {
    getStorageDataSet().resetPendingStatus(resolved);
  }

  public void resetPendingStatus(long internalRow, boolean resolved) {
    getStorageDataSet().resetPendingStatus(internalRow, resolved);
  }

  public long getInternalRow() {
    StorageDataSet.RowData r = currentRowData();
    return r == null ? -1 : r.id;
  }

  public int getStatus() {
    if (editingNew)
      return RowStatus.INSERTED;
    StorageDataSet.RowData r = currentRowData();
    return r == null ? 0 : r.status;
  }

  /** Whether the column at ordinal of the current row differs from its original (loaded) value. */
  public boolean isModified(int ordinal) {
    StorageDataSet.RowData r = currentRowData();
    Object[] original = r == null ? null : r.original != null ? r.original : r.values;
    return original != null && Variant.compare(value(ordinal), original[ordinal]) != 0;
  }

  /** Whether the row at this position was inserted and is not yet resolved. */
  public boolean isNew(int row) {
    StorageDataSet.RowData r = rowAt(row);
    return r != null && r.status == RowStatus.INSERTED;
  }

  public boolean goToRow(int row) {
    checkOpen();
    if (row < 0 || row >= rowCount()) {
      outOfBounds = true;
      return false;
    }
    if (row != cur && editing)
      post();
    if (row >= rowCount()) {
      outOfBounds = true;
      return false;
    }
    boolean moved = row != cur || outOfBounds;
    cur = row;
    outOfBounds = false;
    if (moved)
      fireNavigated();
    return true;
  }

  public boolean goToRow(long row) { return goToRow((int)row); }
  public boolean goToRow(ReadRow row) { return locate(row, Locate.FIRST); }
  public boolean first() { checkOpen(); return goToRow(0); }
  public boolean last() { checkOpen(); return goToRow(rowCount() - 1); }
  public boolean next() { return goToRow(cur + 1); }
  public boolean prior() { return goToRow(cur - 1); }
  public int moveRow(int offset) { goToRow(Math.max(0, Math.min(rowCount() - 1, cur + offset))); return cur; }
  public void goToClosestRow(int row) { goToRow(Math.max(0, Math.min(rowCount() - 1, row))); }

  public boolean goToInternalRow(long internalRow) {
    checkOpen();
    for (int i = 0; i < index.size(); i++)
      if (index.get(i).id == internalRow)
        return goToRow(editingNew && i >= newPos ? i + 1 : i);
    return false;
  }

  // ---- editing ----

  public boolean isEditing() { return editing; }
  public boolean isEditingNewRow() { return editingNew; }
  /** Whether a row being edited is posted when the cursor leaves it unchanged (the stand-in posts every edited row). */
  public boolean isPostUnmodifiedRow() { return postUnmodifiedRow; }
  public void setPostUnmodifiedRow(boolean post) { postUnmodifiedRow = post; }
  private boolean postUnmodifiedRow = true;
  public boolean isEditable() { return editable && !readOnly; }
  public void setEditable(boolean e) { editable = e; }
  public boolean isReadOnly() { return readOnly; }
  public void setReadOnly(boolean r) { readOnly = r; }
  public boolean isEnableInsert() { return enableInsert; }
  public void setEnableInsert(boolean e) { enableInsert = e; }
  public boolean isEnableDelete() { return enableDelete; }
  public void setEnableDelete(boolean e) { enableDelete = e; }
  public boolean isEnableUpdate() { return enableUpdate; }
  public void setEnableUpdate(boolean e) { enableUpdate = e; }

  private void checkEditable() {
    if (readOnly || !editable || getStorageDataSet().isReadOnly())
      DataSetException.throwException(DataSetException.READ_ONLY, "The data set is read-only");
  }

  /** Starts a new row before or after the current one; post adds it, cancel drops it. */
  public void insertRow(boolean before) {
    checkOpen();
    if (editing)
      post();
    checkEditable();
    for (EditListener l : editListenersOf())
      call(() -> l.inserting(this));
    int n = getColumnCount();
    editValues = new Object[n];
    editAssigned = new boolean[n];
    editing = true;
    editingNew = true;
    newPos = index.isEmpty() ? 0 : before ? Math.max(cur, 0) : Math.min(cur + 1, index.size());
    cur = newPos;
    outOfBounds = false;
    setDefaultValuesQuietly();
    setMasterLinkValues();
    for (EditListener l : editListenersOf())
      l.inserted(this);
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.ROW_ADDED, cur));
    fireNavigated();
  }

  /** A row inserted into a detail data set takes its link values from the master's current row. */
  private void setMasterLinkValues() {
    DataSet m = masterLink == null ? null : masterLink.getMasterDataSet();
    if (m == null || !m.inBounds())
      return;
    String[] mc = masterLink.getMasterLinkColumns(), dc = masterLink.getDetailLinkColumns();
    StorageDataSet s = getStorageDataSet();
    for (int i = 0; i < mc.length; i++) {
      editValues[s.ordinal(dc[i])] = m.getObject(mc[i]);
      editAssigned[s.ordinal(dc[i])] = true;
    }
  }

  private void setDefaultValuesQuietly() {
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++) {
      Object d = cols[i].getDefaultValue();
      if (d != null) {
        try {
          Object v = Variant.convert(cols[i].getDataType() > Variant.UNASSIGNED_NULL ? cols[i].getDataType() : Variant.OBJECT, d);
          editValues[i] = v;
          editAssigned[i] = true;
        }
        catch (RuntimeException e) {
          // a default that does not parse (such as "now") is left for the post
        }
      }
    }
  }

  /** Starts editing the current row. */
  public void editRow() {
    checkOpen();
    if (editing)
      return;
    StorageDataSet.RowData r = currentRowData();
    if (r == null)
      DataSetException.throwException(DataSetException.GENERIC_ERROR, "No current row to edit");
    checkEditable();
    for (EditListener l : editListenersOf())
      call(() -> l.modifying(this));
    editValues = r.values.clone();
    editAssigned = r.assigned.clone();
    editing = true;
  }

  public void startEdit(Column column) { editRow(); }

  /** Writes the edited row into the storage. */
  public void post() {
    if (!editing)
      return;
    for (DataChangeListener l : new Vector<DataChangeListener>(dataChangeListeners))
      call(() -> l.postRow(new DataChangeEvent(this, DataChangeEvent.POST_ROW, cur)));
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++) {
      if (editValues[i] == null && cols[i].getDefaultValue() != null && !editAssigned[i]) {
        String d = cols[i].getDefaultValue().toString();
        if (d.equalsIgnoreCase("now") || d.equalsIgnoreCase("today"))
          editValues[i] = Variant.convert(cols[i].getDataType(), new java.sql.Timestamp(System.currentTimeMillis()));
      }
      if (cols[i].isRequired() && editValues[i] == null && !cols[i].isAutoIncrement())
        DataSetException.throwException(DataSetException.REQUIRED_VALUE,
            "A value is required for column " + cols[i].getColumnName());
    }
    StorageDataSet s = getStorageDataSet();
    DataRow newRow = null;
    if (!editListenersOf().isEmpty()) {
      newRow = new DataRow(this);
      for (int i = 0; i < cols.length; i++)
        newRow.store(i, editValues[i], editAssigned[i]);
    }
    if (editingNew) {
      for (EditListener l : editListenersOf()) {
        DataRow nr = newRow;
        call(() -> l.adding(this, nr));
      }
      StorageDataSet.RowData r;
      try {
        r = s.addRowData(editValues, editAssigned);
      }
      catch (DataSetException e) {
        ErrorResponse resp = new ErrorResponse();
        for (EditListener l : editListenersOf())
          l.addError(this, newRow, e, resp);
        throw e;
      }
      editing = false;
      editingNew = false;
      int i = index.indexOf(r);
      if (i >= 0)
        cur = i;
      for (EditListener l : editListenersOf())
        l.added(this);
    }
    else {
      StorageDataSet.RowData r = currentRowData();
      for (EditListener l : editListenersOf()) {
        DataRow nr = newRow;
        call(() -> l.updating(this, nr, new StorageDataSet.RowView(s, r)));
      }
      try {
        s.updateRowData(r, editValues, editAssigned);
      }
      catch (DataSetException e) {
        ErrorResponse resp = new ErrorResponse();
        for (EditListener l : editListenersOf())
          l.updateError(this, newRow, e, resp);
        throw e;
      }
      editing = false;
      int i = index.indexOf(r);
      if (i >= 0)
        cur = i;
      for (EditListener l : editListenersOf())
        l.updated(this);
    }
    outOfBounds = false;
    s.fireDataChangedAll(DataChangeEvent.DATA_CHANGED);
  }

  /** Drops the edits of the current row (and an unposted new row). */
  public void cancel() {
    if (!editing)
      return;
    for (EditListener l : editListenersOf())
      call(() -> l.canceling(this));
    boolean wasNew = editingNew;
    editing = false;
    editingNew = false;
    if (wasNew && cur >= rowCount())
      cur = rowCount() - 1;
    fireDataChanged(new DataChangeEvent(this, wasNew ? DataChangeEvent.ROW_DELETED : DataChangeEvent.ROW_CHANGED, cur));
    if (wasNew)
      fireNavigated();
  }

  /** Deletes the current row. */
  public void deleteRow() {
    checkOpen();
    if (editingNew) {
      cancel();
      return;
    }
    if (editing)
      cancel();
    StorageDataSet.RowData r = currentRowData();
    if (r == null)
      return;
    checkEditable();
    for (EditListener l : editListenersOf())
      call(() -> l.deleting(this));
    try {
      getStorageDataSet().deleteRowData(r);
    }
    catch (DataSetException e) {
      ErrorResponse resp = new ErrorResponse();
      for (EditListener l : editListenersOf())
        l.deleteError(this, e, resp);
      throw e;
    }
    for (EditListener l : editListenersOf())
      l.deleted(this);
    getStorageDataSet().fireDataChangedAll(DataChangeEvent.DATA_CHANGED);
    fireNavigated();
  }

  public void deleteAllRows() {
    checkOpen();
    if (editing)
      cancel();
    while (index.size() > 0) {
      cur = 0;
      outOfBounds = false;
      deleteRow();
    }
  }

  /** Removes every row without keeping them as deleted. */
  public void emptyAllRows() {
    checkOpen();
    if (editing)
      cancel();
    getStorageDataSet().emptyRows();
  }

  /** Removes the current row without keeping it as deleted. */
  public void emptyRow() {
    checkOpen();
    if (editingNew) {
      cancel();
      return;
    }
    StorageDataSet.RowData r = currentRowData();
    if (r != null)
      getStorageDataSet().emptyRowData(r);
  }

  /** Adds a row with the values of row (by column name), keeping the cursor. */
  public void addRow(ReadRow row) {
    checkOpen();
    if (editing)
      post();
    int keep = cur;
    insertRow(false);
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++) {
      Column c = row.hasColumn(cols[i].getColumnName());
      if (c != null)
        setObject(i, row.getObject(cols[i].getColumnName()));
    }
    post();
    if (keep >= 0 && keep < rowCount())
      goToRow(keep);
  }

  /** Copies the current row's values into dest. */
  public void copyTo(ReadWriteRow dest) {
    super.copyTo(dest);
  }

  /** Adds the rows of this data set to dest (a data set sharing the column names). */
  public void copyTo(DataSet dest) {
    checkOpen();
    dest.checkOpen();
    for (int i = 0; i < index.size(); i++) {
      StorageDataSet.RowData r = index.get(i);
      dest.addRow(new StorageDataSet.RowView(getStorageDataSet(), r));
    }
  }

  // ---- sort, filter, locate ----

  public SortDescriptor getSort() { return sort; }

  public void setSort(SortDescriptor sort) {
    StorageDataSet s = getStorageDataSet();
    if (sort != null && s != null && s.getStore() != null && s.getStoreName() != null
        && sort.getIndexName() != null && sort.getIndexName().length() > 0 && sort.getKeys().length > 0)
      s.getStore().storeIndex(s, s.getStoreName(), sort);
    this.sort = sort;
    if (open) {
      if (editing)
        post();
      rebuild();
      fireDataChanged(new DataChangeEvent(this, DataChangeEvent.DATA_CHANGED));
    }
  }

  public RowFilterListener getRowFilterListener() { return rowFilter; }

  public void addRowFilterListener(RowFilterListener l) {
    rowFilter = l;
    if (open)
      refilter();
  }

  public void removeRowFilterListener(RowFilterListener l) {
    if (rowFilter == l)
      rowFilter = null;
    if (open)
      refilter();
  }

  public void refilter() {
    rebuild();
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.DATA_CHANGED));
  }

  public MasterLinkDescriptor getMasterLink() { return masterLink; }

  public void setMasterLink(MasterLinkDescriptor link) {
    masterLink = link;
    if (link != null && link.getMasterDataSet() != null) {
      link.getMasterDataSet().addNavigationListener(new NavigationListener() {
        public void navigated(NavigationEvent e) {
          if (open && masterLink != null)
            refilter();
        }
      });
    }
    if (open)
      refilter();
  }

  /**
   * Moves to a row whose values equal the set values of values (Locate.FIRST, LAST, NEXT, PRIOR;
   * CASE_INSENSITIVE and PARTIAL compare strings loosely). True when found.
   */
  public boolean locate(ReadRow values, int options) {
    checkOpen();
    if (editing)
      post();
    Column[] vc = values.getColumns();
    StorageDataSet s = getStorageDataSet();
    List<Integer> ords = new ArrayList<Integer>();
    List<Object> wanted = new ArrayList<Object>();
    for (int i = 0; i < vc.length; i++) {
      if (values instanceof DataRow && !((DataRow)values).isSet(i))
        continue;
      ords.add(Integer.valueOf(s.ordinal(vc[i].getColumnName())));
      wanted.add(values.getObject(i));
    }
    int n = index.size();
    int start, step;
    if ((options & Locate.LAST) != 0) { start = n - 1; step = -1; }
    else if ((options & Locate.NEXT) != 0) { start = cur + 1; step = 1; }
    else if ((options & Locate.PRIOR) != 0) { start = cur - 1; step = -1; }
    else { start = 0; step = 1; }
    boolean ci = (options & Locate.CASE_INSENSITIVE) != 0, partial = (options & Locate.PARTIAL) != 0;
    for (int i = start; i >= 0 && i < n; i += step) {
      Object[] row = index.get(i).values;
      boolean match = true;
      for (int k = 0; k < ords.size() && match; k++) {
        Object a = row[ords.get(k)], b = wanted.get(k);
        if (a instanceof String && b != null) {
          String x = (String)a, y = b.toString();
          if (ci) { x = x.toLowerCase(); y = y.toLowerCase(); }
          match = partial ? x.startsWith(y) : x.equals(y);
        }
        else
          match = Variant.compare(a, b == null ? null : Variant.convert(s.columnArray()[ords.get(k)].getDataType(), b)) == 0;
      }
      if (match) {
        goToRow(i);
        return true;
      }
    }
    return false;
  }

  public boolean lookup(ReadRow values, DataRow result, int options) {
    int keep = cur;
    boolean found = locate(values, options);
    if (found)
      copyTo(result);
    goToRow(keep);
    return found;
  }

  // ---- listeners ----

  public void addNavigationListener(NavigationListener l) { navigationListeners.add(l); }
  public void removeNavigationListener(NavigationListener l) { navigationListeners.remove(l); }
  public void addDataChangeListener(DataChangeListener l) { dataChangeListeners.add(l); }
  public void removeDataChangeListener(DataChangeListener l) { dataChangeListeners.remove(l); }
  /** This data set's edit listeners and, for a view, its storage's: those hear the edits of every view. */
  private Vector<EditListener> editListenersOf() {
    Vector<EditListener> all = new Vector<EditListener>(editListeners);
    StorageDataSet s = getStorageDataSet();
    if (s != null && s != this)
      for (EditListener l : ((DataSet) s).editListeners)
        if (!all.contains(l))
          all.add(l);
    return all;
  }

  public void addEditListener(EditListener l) { editListeners.add(l); }
  public void removeEditListener(EditListener l) { editListeners.remove(l); }
  public void addOpenListener(OpenListener l) { openListeners.add(l); }
  public void removeOpenListener(OpenListener l) { openListeners.remove(l); }
  public void addLoadListener(LoadListener l) { loadListeners.add(l); }
  public void removeLoadListener(LoadListener l) { loadListeners.remove(l); }

  void fireNavigated() {
    NavigationEvent e = new NavigationEvent(this);
    for (NavigationListener l : new Vector<NavigationListener>(navigationListeners))
      l.navigated(e);
  }

  void fireDataChanged(DataChangeEvent e) {
    for (DataChangeListener l : new Vector<DataChangeListener>(dataChangeListeners))
      l.dataChanged(e);
  }

  void fireLoaded() {
    LoadEvent e = new LoadEvent(this, LoadEvent.LOAD_FINISHED);
    for (LoadListener l : new Vector<LoadListener>(loadListeners))
      l.dataLoaded(e);
  }

  private interface Call {
    void run() throws Exception;
  }

  private static void call(Call c) {
    try {
      c.run();
    }
    catch (DataSetException e) {
      throw e;
    }
    catch (Exception e) {
      throw new DataSetException(DataSetException.GENERIC_ERROR, e.getMessage() == null ? e.toString() : e.getMessage(), e);
    }
  }

  public String getDisplayName() { return displayName; }
  public void setDisplayName(String name) { displayName = name; }

  public String getTableName() {
    StorageDataSet s = getStorageDataSet();
    return s == null ? null : s.getTableName();
  }

  /** A view of the same storage with its own cursor, and this data set's sort, filter and master link. */
  public void cloneDataSetView(DataSetView view) {
    view.setStorageDataSet(getStorageDataSet());
    view.setSort(sort);
    if (rowFilter != null)
      view.addRowFilterListener(rowFilter);
    if (masterLink != null)
      view.setMasterLink(masterLink);
  }
}
