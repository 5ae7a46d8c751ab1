/*
 * Fixed five-row model describing one ColumnInfo, where each row pairs a resource label in column
 * 0 with a value in column 1.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ColumnInfo;

import javax.swing.table.AbstractTableModel;

public class FieldViewerModel extends AbstractTableModel {
  ColumnInfo column;

  /**
   * Rows are native type, length, decimal length, nullability text and SQL type code, in that
   * order. Numbers are boxed as Integer, and any other row or column yields null. For example, row
   * 2, column 1 gives the decimal length.
   */
  public Object getValueAt(int row, int col) {
    Object ret = null;
    switch(row) {
      case 0:
        switch (col) {
          case 0: ret = Res.bundle.getString(33); break;
          case 1: ret = column.getNativeType(); break;
        }
        break;
      case 1:
        switch(col) {
          case 0: ret = Res.bundle.getString(36); break;
          case 1: ret = new Integer(column.getLength()); break;
        }
      break;
    case 2:
      switch(col) {
        case 0: ret = Res.bundle.getString(31); break;
        case 1: ret = new Integer(column.getDecimalLength()); break;
      }
      break;
    case 3:
      switch(col) {
        case 0: ret = Res.bundle.getString(18); break;
        case 1: ret = column.getNullabilityAsString(); break;
      }
      break;
    case 4:
      switch(col) {
        case 0: ret = Res.bundle.getString(10); break;
        case 1: ret = new Integer(column.getSqlType()); break;
      }
      break;
    }
    return ret;
  }

  public int getColumnCount() {return 2;}

  /**
   * Must match the five cases in getValueAt.
   */
  public int getRowCount() {return 5;}

  public FieldViewerModel(ColumnInfo column) {
    this.column = column;
  }
}
