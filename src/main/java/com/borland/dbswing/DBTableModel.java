/*
 * Table model over a data set: one row per row of the data set, one column per visible column,
 * values read in place (the row being edited shows its edits) and edits written through the data
 * set; it follows the data set's changes.
 */
package com.borland.dbswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class DBTableModel extends AbstractTableModel implements DataChangeListener {
  private DataSet dataSet;
  private Column[] columns = new Column[0];
  private boolean editable = true;

  public DBTableModel() {}

  public DBTableModel(DataSet dataSet) {
    setDataSet(dataSet);
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setDataSet(DataSet ds) {
    if (dataSet != null)
      dataSet.removeDataChangeListener(this);
    dataSet = ds;
    if (ds != null && !ds.isOpen())
      ds.open();
    if (ds != null)
      ds.addDataChangeListener(this);
    refreshColumns();
    fireTableStructureChanged();
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  private void refreshColumns() {
    List<Column> list = new ArrayList<Column>();
    if (dataSet != null && dataSet.getStorageDataSet() != null)
      for (Column c : dataSet.getColumns())
        if (!c.isHidden() && c.getVisible() != 0)
          list.add(c);
    columns = list.toArray(new Column[list.size()]);
  }

  /** The data set column shown at a model column. */
  public Column getColumn(int modelColumn) {
    return columns[modelColumn];
  }

  public int getRowCount() {
    return dataSet == null || !dataSet.isOpen() ? 0 : dataSet.getRowCount();
  }

  public int getColumnCount() {
    return columns.length;
  }

  public String getColumnName(int column) {
    return columns[column].getCaption();
  }

  public Class<?> getColumnClass(int column) {
    return columns[column].getDataType() == Variant.BOOLEAN ? Boolean.class : Object.class;
  }

  public boolean isCellEditable(int row, int column) {
    return editable && dataSet != null && dataSet.isEditable() && !dataSet.getStorageDataSet().isReadOnly()
        && columns[column].isEditable() && columns[column].getDataType() != Variant.INPUTSTREAM
        && columns[column].getDataType() != Variant.OBJECT;
  }

  public Object getValueAt(int row, int column) {
    if (dataSet == null || !dataSet.isOpen())
      return null;
    Column c = columns[column];
    Object v = dataSet.getDisplayValue(row, c.getOrdinal());
    if (v == null || c.getDataType() == Variant.BOOLEAN)
      return v;
    if (v instanceof byte[])
      return "<" + ((byte[])v).length + " bytes>";
    if (c.getFormatter() != null) {
      Variant var = new Variant(c.getDataType());
      var.setObject(v);
      String text = c.getFormatter().format(var);
      // a formatter that only gives the value's text (the type's default) leaves the value itself
      return text.equals(Variant.toString(v)) ? v : text;
    }
    return v;
  }

  public void setValueAt(Object value, int row, int column) {
    Column c = columns[column];
    if (dataSet.getRow() != row)
      dataSet.goToRow(row);
    Object old = dataSet.getDisplayValue(row, c.getOrdinal());
    if (value == null || value.equals(old) || (old != null && value.equals(Variant.toString(old))))
      return;
    if (value instanceof String) {
      if (((String)value).length() == 0 && c.getDataType() != Variant.STRING)
        dataSet.setAssignedNull(c.getOrdinal());
      else
        dataSet.setString(c.getOrdinal(), (String)value);
    }
    else
      dataSet.setObject(c.getOrdinal(), value);
  }

  public void dataChanged(DataChangeEvent e) {
    Runnable r = new Runnable() {
      public void run() {
        int n = dataSet == null ? 0 : dataSet.getColumnCount();
        int shown = 0;
        if (dataSet != null && dataSet.getStorageDataSet() != null)
          for (Column c : dataSet.getColumns())
            if (!c.isHidden() && c.getVisible() != 0)
              shown++;
        if (shown != columns.length) {
          refreshColumns();
          fireTableStructureChanged();
        }
        else
          fireTableDataChanged();
      }
    };
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }

  public void postRow(DataChangeEvent e) {
  }
}
