/*
 * Fixed four-row, two-column table model for one ProcedureParameterInfo. Column 0 is a label from
 * Res and column 1 the matching value; the rows hold parameter type, native type, precision and
 * length in that order.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ProcedureParameterInfo;

import javax.swing.table.AbstractTableModel;

public class ProcedureParamViewerModel extends AbstractTableModel
{
  ProcedureParameterInfo parameter;

  public Object getValueAt(int row, int column)
  {
    Object retObj = null;

    // A row outside 0 to 3 or a column outside 0 to 1 falls through every switch and yields null.
    switch (row)
    {
      case 0:
        switch (column)
        {
          case 0:
            retObj = Res.bundle.getString(5);
            break;
          case 1:
            retObj = parameter.getParameterType();
            break;
        }
        break;

      case 1:
        switch (column)
        {
          case 0:
            retObj = Res.bundle.getString(30);
            break;
          case 1:
            retObj = parameter.getNativeType();
            break;
        }
        break;

      case 2:
        switch (column)
        {
          case 0:
            retObj = Res.bundle.getString(29);
            break;
          case 1:
            // Precision and length are int values boxed as Integer; the other values are passed on
            // as the parameter returns them.
            retObj = new Integer(parameter.getPrecision());
            break;
        }
        break;

      case 3:
        switch (column)
        {
          case 0:
            retObj = Res.bundle.getString(20);
            break;

          case 1:
            retObj = new Integer(parameter.getLength());
            break;
        }
        break;
    }
    return retObj;
  }

    public int getColumnCount()
    {
        return 2;
    }

    public int getRowCount()
    {
        return 4;
    }

  public ProcedureParamViewerModel(ProcedureParameterInfo parameter)
  {
    this.parameter = parameter;
  }
}
