/*
 * Data-aware table: shows the rows of a data set (DBTableModel), keeps its selected row and the
 * data set's current row together, and writes cell edits into the data set; the row being edited
 * is posted when the selection moves to another row.
 */
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

public class JdbTable extends JTable implements NavigationListener {
  private DataSet dataSet;
  private DBTableModel dbModel;
  private boolean editable = true;
  private boolean popupMenuEnabled = true;
  private boolean syncing;

  public JdbTable() {
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    dbModel = new DBTableModel();
    setModel(dbModel);
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
  }

  public JdbTable(DataSet dataSet) {
    this();
    setDataSet(dataSet);
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setDataSet(DataSet ds) {
    if (isEditing())
      getCellEditor().cancelCellEditing();
    if (dataSet != null)
      dataSet.removeNavigationListener(this);
    dataSet = ds;
    if (dbModel == null)
      return;
    if (getModel() != dbModel)
      setModel(dbModel);
    dbModel.setDataSet(ds);
    if (ds != null)
      ds.addNavigationListener(this);
    navigated(null);
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
    if (dbModel != null)
      dbModel.setEditable(editable);
  }

  public boolean isPopupMenuEnabled() { return popupMenuEnabled; }
  public void setPopupMenuEnabled(boolean enabled) { popupMenuEnabled = enabled; }

  /** The selection follows the data set's current row. */
  public void navigated(NavigationEvent e) {
    Runnable r = new Runnable() {
      public void run() {
        if (dataSet == null || !dataSet.isOpen() || syncing)
          return;
        int row = dataSet.getRow();
        if (row >= 0 && row < getRowCount() && getSelectedRow() != row) {
          syncing = true;
          try {
            setRowSelectionInterval(row, row);
            scrollRectToVisible(getCellRect(row, 0, true));
          }
          finally {
            syncing = false;
          }
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }

  /** The data set's current row follows the selection. */
  public void valueChanged(ListSelectionEvent e) {
    super.valueChanged(e);
    if (e.getValueIsAdjusting() || syncing || dataSet == null || !dataSet.isOpen())
      return;
    int row = getSelectedRow();
    if (row >= 0 && row != dataSet.getRow()) {
      syncing = true;
      try {
        dataSet.goToRow(row);
      }
      catch (Exception ex) {
        DBExceptionHandler.handleException(dataSet, this, ex);
      }
      finally {
        syncing = false;
      }
    }
  }

  public void setValueAt(Object value, int row, int column) {
    try {
      super.setValueAt(value, row, column);
    }
    catch (Exception ex) {
      DBExceptionHandler.handleException(dataSet, this, ex);
    }
  }

  public void tableChanged(TableModelEvent e) {
    super.tableChanged(e);
    if (dataSet != null && dataSet.isOpen())
      navigated(null);
  }
}
