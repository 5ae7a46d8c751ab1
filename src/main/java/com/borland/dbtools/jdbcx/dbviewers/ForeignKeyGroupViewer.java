/*
 * Scroll pane listing foreign keys in a headerless one-column table. setForeignKeys installs a
 * fresh model for each array, and each cell shows the ForeignKey object through the table's
 * default renderer.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ForeignKey;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ForeignKeyGroupViewer extends JScrollPane implements ViewerHints {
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
    // Uses the same resource string as the field and foreign key detail viewers.
    return Res.bundle.getString(26);
  }

  public void setForeignKeys(ForeignKey[] keys) {
    ForeignKeyGroupViewerModel model = new ForeignKeyGroupViewerModel(keys);
    table.setModel(model);
  }

  public ForeignKeyGroupViewer() {
    try {
      init();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

}
