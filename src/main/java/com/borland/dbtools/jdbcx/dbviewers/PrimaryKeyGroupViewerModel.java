/*
 * One-row, one-column table model whose only cell is the name of the group's primary key, read
 * again on each getValueAt call, whatever row and column are asked for.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.PrimaryKeyGroup;

import javax.swing.table.AbstractTableModel;

public class PrimaryKeyGroupViewerModel extends AbstractTableModel
{
  PrimaryKeyGroup group;

  public Object getValueAt(int row, int column)
  {
      return group.getPrimaryKey().getName();
  }

    public int getColumnCount()
    {
        return 1;
    }

    public int getRowCount()
    {
        return 1;
    }

  public PrimaryKeyGroupViewerModel(PrimaryKeyGroup group)
  {
    this.group = group;
  }
}
