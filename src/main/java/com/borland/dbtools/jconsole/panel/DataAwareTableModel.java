/*
 * Base table model over a DataSet: it subscribes to data changes and turns them into Swing table
 * events, keeps editability and an ID-change listener for subclasses, and lazily finds an optional
 * METADATA_STATUS column whose flags mark deleted rows. Subclasses supply cell editors and may
 * override column sizing.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.jconsole.model.IdChangedListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.Variant;

import java.awt.Font;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public abstract class DataAwareTableModel extends AbstractTableModel implements DataChangeListener, DataSetAware {
  /**
   * Reads into the shared value Variant; requires showRowStatus to have found the column, since
   * statusColumn is otherwise -2 or -1.
   */
  protected boolean isRowDeleted(int row) {
    dataSet.getDisplayVariant(statusColumn, row, value);
    // bit 4 of the status column marks a deleted row
    return (value.getInt() & 4) != 0;
  }

  /**
   * Same flag test on the data set's current row instead of a given index.
   */
  protected boolean isRowDeleted() {
    return (dataSet.getInt(statusColumn) & 4) != 0;
  }

  protected boolean showRowStatus() {
    // The lookup runs once per data set: -2 means not yet checked, -1 means absent. With no data
    // set or statusEnabled false, the column is treated as absent.
    if (statusColumn == COLUMN_UNKNOWN) {
      Column col = (dataSet == null || !statusEnabled ? null : dataSet.hasColumn("METADATA_STATUS"));
      statusColumn = (col == null ? NO_COLUMN : col.getOrdinal());
    }
    return statusColumn >= 0;
  }

  public void postRow(DataChangeEvent event) throws Exception {}

  public void dataChanged(DataChangeEvent event) {
    // A multi-row change refreshes the whole table; single-row events map to insert, delete or
    // update notices by event ID.
    if (event.multiRowChange()) {
      fireTableDataChanged();
    } else {
      int row = event.getRowAffected();
      switch (event.getID()) {
        case 1: // row added
          fireTableRowsInserted(row, row);
          break;
        case 2: // row deleted
          fireTableRowsDeleted(row, row);
          break;
        case 3: // row changed
          // The range runs from the changed row to the row count, so a change at row 3 of 10
          // notifies rows 3 through 10.
          fireTableRowsUpdated(row, getRowCount());
          break;
        default:
          fireTableDataChanged();
      }
    }
  }

  public abstract TableCellEditor getCellEditor(int row, int column);

  public int setPreferredSizes(Font font, TableColumnModel model) {
    return -1;
  }

  public void setIdChangedListener(IdChangedListener idChangedListener) {
    this.idListener = idChangedListener;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setDataSet(DataSet dataSet) {
    // The listener moves only when the set actually changes, so passing the same set again does
    // not register it twice.
    if (this.dataSet != null && this.dataSet != dataSet) {
      this.dataSet.removeDataChangeListener(this);
    }
    if (dataSet != null && this.dataSet != dataSet) {
      dataSet.addDataChangeListener(this);
    }
    this.dataSet = dataSet;
    // Resetting to unknown makes showRowStatus search the new set for its status column.
    statusColumn = COLUMN_UNKNOWN;
  }

  DataAwareTableModel() {
    statusColumn = COLUMN_UNKNOWN;
  }

  protected Variant value = new Variant();
  private int statusColumn;
  private boolean statusEnabled;
  protected boolean editable;
  protected DataSet dataSet;
  protected IdChangedListener idListener;

  private static final int COLUMN_UNKNOWN = -2;
  private static final int NO_COLUMN = -1;
}
