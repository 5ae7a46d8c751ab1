/*
 * Scroll pane showing one foreign key's details as a headerless label and value table, which
 * setForeignKey rebuilds with bold labels and fitted widths.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ForeignKey;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ForeignKeyViewer  extends JScrollPane implements ViewerHints  {
  JTable table = new JTable();

  private void init() throws Exception {
    getViewport().add(table, null);
    setMinimumSize(new Dimension(0, 0));
    table.setTableHeader(null);
  }

  /**
   * The name that should go on this panel's tab header
   */
  public String getTabText() {
    return Res.bundle.getString(26);
  }

  public void setForeignKey(ForeignKey key) {
    ForeignKeyViewerModel model = new ForeignKeyViewerModel(key);
    table.setModel(model);
    // Set after setModel because a new model recreates the table columns, which drops any earlier
    // renderer.
    table.getColumnModel().getColumn(0).setCellRenderer(new BoldCellRenderer(table));
    table.sizeColumnsToFit(-1);
  }

  public ForeignKeyViewer() {
    try {
      init();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

}
