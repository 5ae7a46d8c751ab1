/*
 * Exposes a TableInfo's metadata grid as a Swing table model, taking the row count, column count
 * and each cell directly from the info; a null info yields zero rows and zero columns.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.TableInfo;

import javax.swing.table.AbstractTableModel;

public class TableMetaDataModel
    extends AbstractTableModel {
  TableInfo tableInfo;

  public Object getValueAt(int row, int column) {
    return tableInfo == null ? null : tableInfo.getMetaDataElement(row, column);
  }

  public int getColumnCount() {
    return tableInfo == null ? 0 : tableInfo.getMetaDataColumnCount();
  }

  public int getRowCount() {
    return tableInfo == null ? 0 : tableInfo.getMetaDataRowCount();
  }

  public TableMetaDataModel(TableInfo tableInfo) {
    super();
    this.tableInfo = tableInfo;
  }
}
