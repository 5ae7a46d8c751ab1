/*
 * Scroll pane that shows a table of column metadata, one row per ColumnInfo, with a visible header
 * naming the five attributes. setFieldsArray installs a new model for each array and fits the
 * column widths to the pane.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ColumnInfo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FieldGroupViewer extends JScrollPane implements ViewerHints {
  JTable table = new JTable();

  private void init() throws Exception {
    // The header is installed explicitly as the column header view, and the zero minimum size lets
    // an enclosing container shrink the pane fully.
    setColumnHeaderView(table.getTableHeader());
    getViewport().add(table, null);
    setMinimumSize(new Dimension(0, 0));
  }

  /**
   * The name that should go on this panel's tab header
   */
  public String getTabText() {
    return Res.bundle.getString(45);
  }

  public void setFieldsArray(ColumnInfo[] columns) {
    FieldGroupViewerModel model = new FieldGroupViewerModel(columns);
    table.setModel(model);
    table.sizeColumnsToFit(-1);
  }

  public FieldGroupViewer() {
    try {
      init();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

}
