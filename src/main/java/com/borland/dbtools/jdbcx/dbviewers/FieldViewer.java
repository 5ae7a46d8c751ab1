/*
 * Scroll pane showing one column's metadata as a headerless two-column table of labels and values.
 * setField replaces the model each time and renders the label column in bold.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ColumnInfo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FieldViewer extends JScrollPane implements ViewerHints {
  JTable table = new JTable();

  private void init() throws Exception {
    getViewport().add(table, null);
    setMinimumSize(new Dimension(0, 0));
    // No header is shown, since each row labels itself.
    table.setTableHeader(null);
  }

  /**
   * The name that should go on this panel's tab header
   */
  public String getTabText() {
    return Res.bundle.getString(26);
  }

  public void setField(ColumnInfo column) {
    FieldViewerModel model = new FieldViewerModel(column);
    table.setModel(model);
    // The renderer is set after setModel because a new model recreates the table columns, which
    // drops any earlier renderer.
    table.getColumnModel().getColumn(0).setCellRenderer(new BoldCellRenderer(table));
    table.sizeColumnsToFit(-1);
  }

  public FieldViewer() {
    try {
      init();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

}
