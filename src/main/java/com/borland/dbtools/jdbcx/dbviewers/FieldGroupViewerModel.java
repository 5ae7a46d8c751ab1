/*
 * Read-only table model over an array of ColumnInfo. Row i is columns[i], and the five columns
 * give field name, native type, length, nullability text and SQL type code, each headed by a
 * resource string.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ColumnInfo;

import javax.swing.table.AbstractTableModel;

public class FieldGroupViewerModel extends AbstractTableModel {
  ColumnInfo[] columns;

  public String getColumnName(int col) {
    String ret = "";
    switch(col) {
      case 0: ret = Res.bundle.getString(40); break;
      case 1: ret = Res.bundle.getString(33); break;
      case 2: ret = Res.bundle.getString(36); break;
      case 3: ret = Res.bundle.getString(18); break;
      case 4: ret = Res.bundle.getString(10); break;
    }
    return ret;
  }

  /**
   * Length and SQL type are boxed as Integer; an unknown column yields null.
   */
  public Object getValueAt(int row, int col) {
    Object ret = null;
    switch(col) {
      case 0: ret = columns[row].getFieldName(); break;
      case 1: ret = columns[row].getNativeType(); break;
      case 2: ret = new Integer(columns[row].getLength()); break;
      case 3: ret = columns[row].getNullabilityAsString(); break;
      case 4: ret = new Integer(columns[row].getSqlType()); break;
    }
    return ret;
  }

  public int getColumnCount() {return 5;}

  /**
   * The array must be non-null, since its length is the row count.
   */
  public int getRowCount() {return columns.length;}

  public FieldGroupViewerModel(ColumnInfo[] columns) {
    this.columns = columns;
  }
}
