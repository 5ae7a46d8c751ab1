/*
 * Binds a widget to one column of a data set: calls the widget back when the current row or its
 * values change, and reads and writes the column's value at the current row.
 */
package com.borland.dbswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import javax.swing.SwingUtilities;

class DBColumnAwareSupport implements NavigationListener, DataChangeListener {
  private final Runnable refresh;
  private DataSet dataSet;
  private String columnName;
  private boolean writing;

  DBColumnAwareSupport(Runnable refresh) {
    this.refresh = refresh;
  }

  DataSet getDataSet() { return dataSet; }
  String getColumnName() { return columnName; }

  void setDataSet(DataSet ds) {
    if (dataSet != null) {
      dataSet.removeNavigationListener(this);
      dataSet.removeDataChangeListener(this);
    }
    dataSet = ds;
    if (ds != null) {
      ds.addNavigationListener(this);
      ds.addDataChangeListener(this);
    }
    fire();
  }

  void setColumnName(String name) {
    columnName = name;
    fire();
  }

  boolean isBound() {
    return dataSet != null && columnName != null && dataSet.isOpen() && dataSet.hasColumn(columnName) != null;
  }

  Column getColumn() {
    return isBound() ? dataSet.getColumn(columnName) : null;
  }

  /** The value at the current row, or null. */
  Object getValue() {
    return isBound() && dataSet.inBounds() ? dataSet.getObject(columnName) : null;
  }

  String getText() {
    return isBound() && dataSet.inBounds() ? dataSet.getString(columnName) : "";
  }

  void setText(String text) {
    if (!isBound() || text.equals(getText()))
      return;
    writing = true;
    try {
      dataSet.setString(columnName, text);
    }
    catch (Exception e) {
      DBExceptionHandler.handleException(dataSet, null, e);
    }
    finally {
      writing = false;
    }
  }

  void setValue(Object value) {
    if (!isBound())
      return;
    writing = true;
    try {
      dataSet.setObject(columnName, value);
    }
    catch (Exception e) {
      DBExceptionHandler.handleException(dataSet, null, e);
    }
    finally {
      writing = false;
    }
  }

  private void fire() {
    if (writing)
      return;
    if (SwingUtilities.isEventDispatchThread())
      refresh.run();
    else
      SwingUtilities.invokeLater(refresh);
  }

  public void navigated(NavigationEvent e) { fire(); }
  public void dataChanged(DataChangeEvent e) { fire(); }
  public void postRow(DataChangeEvent e) {}
}
