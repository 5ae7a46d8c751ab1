/*
 * Shows the tables of a table group as one headerless column in a scrollable JTable. On a double
 * click, it hands the clicked entry to the ExplorerModel as a selected node. setTableGroupInfo
 * swaps in a new model on each call, so one viewer can be reused for different groups.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.common.ExplorerModel;
import com.borland.dbtools.jdbcx.metadata.TableGroupInfo;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableGroupViewer
    extends JScrollPane
    implements ViewerHints {
  ExplorerModel explorerModel;
  JTable table;

  /**
   * Acts only on a click count of 2 and reads the cell from the table's current selection. Without
   * an explorer model, the click is ignored.
   */
  void handleDoubleClick(MouseEvent e) {
    if (e.getClickCount() == 2) {
      int column = table.getSelectedColumn();
      int row = table.getSelectedRow();
      TableModel tableModel = table.getModel();
      Object item = tableModel.getValueAt(row, column);
      if (explorerModel != null) {
        explorerModel.addSelectedNode(item);
      }
    }
  }

  private void buildView() throws Exception {
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        handleDoubleClick(e);
      }
    });
    this.getViewport().add(table, null);
    setMinimumSize(new Dimension(0, 0));
    table.setTableHeader(null);
  }

  public String getTabText() {
    return com.borland.dbtools.jdbcx.dbviewers.Res.bundle.getString(45);
  }

  /**
   * Builds a fresh model around the info, so passing null leaves an empty table with no rows or
   * columns.
   */
  public void setTableGroupInfo(TableGroupInfo tableGroupInfo) {
    TableGroupViewerModel tm = new TableGroupViewerModel(tableGroupInfo);
    table.setModel(tm);
    table.sizeColumnsToFit(-1); // makes them as big as they want to be
  }

  public TableGroupViewer(ExplorerModel em) {
    super();
    table = new JTable();
    explorerModel = null;
    try {
      explorerModel = em;
      buildView();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
