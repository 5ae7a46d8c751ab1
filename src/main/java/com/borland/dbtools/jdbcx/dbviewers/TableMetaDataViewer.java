/*
 * Displays a table's metadata as a headerless JTable inside a scroll pane. The model is rebuilt on
 * each setTableMetaData call, and the first column is drawn with BoldCellRenderer.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.TableInfo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableMetaDataViewer
    extends JScrollPane
    implements ViewerHints {
  JTable table;

  private void buildView() throws Exception {
    this.getViewport().add(table, null);
    setMinimumSize(new Dimension(0, 0));
    table.setTableHeader(null);
  }

  public String getTabText() {
    return com.borland.dbtools.jdbcx.dbviewers.Res.bundle.getString(26);
  }

  /**
   * Column 0 is styled only for a non-null info, because a null info gives a model with no columns
   * and so there is no column 0 to fetch.
   */
  public void setTableMetaData(TableInfo tableInfo) {
    TableMetaDataModel tm = new TableMetaDataModel(tableInfo);
    table.setModel(tm);
    if (tableInfo != null) {
      table.getColumnModel().getColumn(0).setCellRenderer(new BoldCellRenderer(table));
      table.sizeColumnsToFit(-1); // makes them as big as they want to be
    }
  }

  public TableMetaDataViewer() {
    super();
    table = new JTable();
    try {
      buildView();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
