/*
 * Single-column table model over an IndexInfo array: row i shows the name of indexes[i], and the
 * row count is the array length, so an empty array gives an empty table.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.IndexInfo;

import javax.swing.table.AbstractTableModel;

public class IndexGroupViewerModel extends AbstractTableModel
{
  IndexInfo[] indexes;

    public Object getValueAt(int row, int column)
    {
        return indexes[row].getName();
    }

    public int getColumnCount()
    {
        return 1;
    }

    public int getRowCount()
    {
        return indexes.length;
    }

  public IndexGroupViewerModel(IndexInfo[] indexes)
  {
    this.indexes = indexes;
  }
}
