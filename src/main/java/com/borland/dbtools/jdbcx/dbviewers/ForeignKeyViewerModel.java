/*
 * Fixed four-row model describing one ForeignKey: delete rule, update rule, the importing fields
 * and the imported table. Each row has a resource label in column 0 and its value in column 1.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ForeignKey;

import javax.swing.table.AbstractTableModel;

public class ForeignKeyViewerModel extends AbstractTableModel {
  ForeignKey key;

  public Object getValueAt(int row, int col) {
    Object ret = null;
    switch(row) {
      case 0:
        switch (col) {
          case 0: ret = Res.bundle.getString(35); break;
          // Rule codes are turned into display text by the key itself.
          case 1: ret = key.getTextForRule(key.getDeleteRule()); break;
        }
        break;
      case 1:
        switch(col) {
          case 0: ret = Res.bundle.getString(37); break;
          case 1: ret = key.getTextForRule(key.getUpdateRule()); break;
        }
      break;
      case 2:
        switch(col) {
          // The label depends on the field count: more than one field picks string 27, and a
          // single field picks string 39.
          case 0: ret = key.getImportTableFields().length > 1 ? Res.bundle.getString(27)
                                                      : Res.bundle.getString(39);
                                                                    break;
          case 1:
            // Joins the fields with commas and no spaces, so fields A and B give "A,B"; an empty
            // array gives an empty string.
            String list = "";
            for (int i = 0; i < key.getImportTableFields().length; i++) {
              list += (list.length() > 0)? "," : "";
              list += key.getImportTableFields()[i];
            }
            ret = list;
        }
      break;
    case 3:
      switch(col) {
        case 0: ret = Res.bundle.getString(52); break;
        case 1: ret = key.getImportTable(); break;
      }
      break;
    }
    return ret;
  }

  public int getColumnCount() {return 2;}

  /**
   * Must match the four cases in getValueAt; any other row returns null.
   */
  public int getRowCount() {return 4;}

  public ForeignKeyViewerModel(ForeignKey key) {
    this.key = key;
  }
}
