/*
 * Two-column table model over a ProcedureGroupInfo: column 0 holds the ProcInfo object itself and
 * column 1 its procedure type, and getProcInfosSize() gives the row count.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ProcedureGroupInfo;

import javax.swing.table.AbstractTableModel;

public class ProcedureGroupViewerModel extends AbstractTableModel
{
  ProcedureGroupInfo group;

  public String getColumnName(int column)
  {
    String colName = "";
    switch (column)
    {
      case 0:
        colName = Res.bundle.getString(40);
        break;
      case 1:
        colName = Res.bundle.getString(0);
        break;
    }
    return colName;
  }

  public Object getValueAt(int row, int column)
  {
    Object retObj = null;

    switch (column)
    {
      case 0:
        // The ProcInfo object is returned as is, so the default renderer shows whatever its
        // toString gives.
        retObj = group.getProcInfo(row);
        break;
      case 1:
        retObj = group.getProcInfo(row).getProcedureType();
    }
    return retObj;
  }

    public int getColumnCount()
    {
        return 2;
    }

    public int getRowCount()
    {
        return group.getProcInfosSize();
    }

  public ProcedureGroupViewerModel(ProcedureGroupInfo group)
  {
    this.group = group;
  }
}
