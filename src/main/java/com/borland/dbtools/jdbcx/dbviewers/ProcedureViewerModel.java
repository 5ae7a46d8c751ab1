/*
 * Fixed four-row, two-column table model: column 0 holds a label from Res, and any other column
 * holds the procedure's catalog, schema, name or remarks for that row.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ProcedureInfo;

import javax.swing.table.AbstractTableModel;

public class ProcedureViewerModel extends AbstractTableModel
{
  ProcedureInfo procedure;

  public String getColumnName(int column)
  {
    return "";
  }

  public Object getValueAt(int row, int column)
  {
    String retString = null;

    // Each row tests column == 0, so any other column index returns the value; rows past 3 return
    // null.
    switch (row)
    {
      case 0:
        retString = column == 0 ? Res.bundle.getString(13) : procedure.getCatalog();
        break;

      case 1:
        retString = column == 0 ? Res.bundle.getString(21) : procedure.getSchema();
        break;

      case 2:
        retString = column == 0 ? Res.bundle.getString(40) : procedure.getName();
        break;

      case 3:
        retString = column == 0 ? Res.bundle.getString(43) : procedure.getRemarks();
        break;
    }
    return retString;
  }

    public int getColumnCount()
    {
        return 2;
    }

    public int getRowCount()
    {
        return 4;
    }

  public ProcedureViewerModel(ProcedureInfo procedure)
  {
    this.procedure = procedure;
  }
}
