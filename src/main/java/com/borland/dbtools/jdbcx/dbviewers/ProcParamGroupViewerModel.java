/*
 * Five-column table model over a ProcedureInfo: row i is the i-th parameter, showing its name,
 * parameter type, native type, precision and length. getParameters() is called again on every cell
 * and every row-count request.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ProcedureInfo;

import javax.swing.table.AbstractTableModel;

public class ProcParamGroupViewerModel extends AbstractTableModel
{
  ProcedureInfo procedure;

  public String getColumnName(int column)
  {
    String colName = "";
    // Titles are looked up in Res by index; a column outside 0 to 4 gets an empty title.
    switch (column)
    {
      case 0:
        colName = Res.bundle.getString(40);
        break;
      case 1:
        colName = Res.bundle.getString(5);
        break;
      case 2:
        colName = Res.bundle.getString(22);
        break;
      case 3:
        colName = Res.bundle.getString(29);
        break;
      case 4:
        colName = Res.bundle.getString(20);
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
        retObj = procedure.getParameters()[row].getName();
        break;
      case 1:
        retObj = procedure.getParameters()[row].getParameterType();
        break;
      case 2:
        retObj = procedure.getParameters()[row].getNativeType();
        break;
      case 3:
        // Precision and length are int values boxed as Integer so the table receives objects; a
        // column outside 0 to 4 yields null.
        retObj = new Integer(procedure.getParameters()[row].getPrecision());
        break;
      case 4:
        retObj = new Integer(procedure.getParameters()[row].getLength());
    }
    return retObj;
  }

    public int getColumnCount()
    {
        return 5;
    }

    public int getRowCount()
    {
        return procedure.getParameters().length;
    }

  public ProcParamGroupViewerModel(ProcedureInfo procedure)
  {
    this.procedure = procedure;
  }
}
