/*
 * Swing table kept in step with a DataSet: it listens for navigation to move its row selection and
 * scroll, and hands editors, editability, the ID-change listener and the data set itself to its
 * DataAwareTableModel. setDataSet moves the navigation listener, gives the set to the model,
 * rebuilds columns and applies the model's preferred sizing.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.jconsole.model.IdChangedListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

public class DataAwareTable extends JTable implements NavigationListener, DataSetAware {
	public void navigated(NavigationEvent nav) {
    // The flag blocks reentry if moving the selection triggers another navigation event while this
    // one is handled.
    if (!navigating) {
      navigating = true;

      int row = dataSet.getRow();
			// The selection moves only when the data set's current row exists in the table.
			if (getRowCount() > row) {
				setRowSelectionInterval(row, row);
      }

      scrollRectToVisible(getCellRect(getSelectedRow(), getSelectedColumn(), true));
      repaint();
      navigating = false;
    }
  }

  public void valueChanged(ListSelectionEvent e) {
	  super.valueChanged(e);
  }

  public TableCellEditor getCellEditor(int row, int column) {
    return tableModel.getCellEditor(row, column);
  }

  public void setIdChangedListener(IdChangedListener idChangedListener) {
    tableModel.setIdChangedListener(idChangedListener);
  }

  public void setEditable(boolean editable) {
    tableModel.setEditable(editable);
  }

  public DataSet getDataSet() {
    return tableModel.getDataSet();
  }

  public void setDataSet(DataSet dataSet) {
    if (this.dataSet != null) {
      this.dataSet.removeNavigationListener(this);
    }
    this.dataSet = dataSet;
    if (this.dataSet != null) {
      this.dataSet.addNavigationListener(this);
    }
    // An open editor is dropped before the data changes, since it would otherwise hold a cell from
    // the old set.
    if (isEditing()) {
      removeEditor();
    }
    tableModel.setDataSet(this.dataSet);
    // HEADER_ROW signals a structure change, so the table rebuilds its columns from the model.
    tableChanged(new TableModelEvent(dataModel, TableModelEvent.HEADER_ROW));
    int autoResizeMode = tableModel.setPreferredSizes(getFont(), getColumnModel());
    // A negative result keeps the current auto-resize mode; the base model always returns -1.
    if (autoResizeMode >= 0) {
      setAutoResizeMode(autoResizeMode);
    }
  }

  public void setModel(DataAwareTableModel dataAwareTableModel) {
    this.tableModel = dataAwareTableModel;
    super.setModel(dataAwareTableModel);
  }

  public DataAwareTable(DataAwareTableModel dataAwareTableModel) {
    super(dataAwareTableModel);
    this.tableModel = dataAwareTableModel;
  }

  private boolean navigating;
  private DataSet dataSet;
  private DataAwareTableModel tableModel;
}
