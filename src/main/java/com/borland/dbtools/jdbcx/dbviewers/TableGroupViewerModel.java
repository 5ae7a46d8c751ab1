/*
 * Adapts a TableGroupInfo to a one-column table model with one row per table info; a null group
 * gives an empty table.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.TableGroupInfo;

import javax.swing.table.AbstractTableModel;

public class TableGroupViewerModel
    extends AbstractTableModel {
  TableGroupInfo groupInfo;

  /**
   * The column is ignored: row n always returns getTableInfo(n).
   */
  public Object getValueAt(int row, int column) {
    return groupInfo == null ? null : groupInfo.getTableInfo(row);
  }

  public int getColumnCount() {
    return groupInfo == null ? 0 : 1;
  }

  public int getRowCount() {
    return groupInfo == null ? 0 : groupInfo.getTableInfos().size();
  }

  public TableGroupViewerModel(TableGroupInfo groupInfo) {
    super();
    this.groupInfo = groupInfo;
  }
}
