/*
 * One-column model where row i holds keys[i] itself, so the table shows each key's string form;
 * keys must be non-null because its length is the row count.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ForeignKey;

import javax.swing.table.AbstractTableModel;

public class ForeignKeyGroupViewerModel extends AbstractTableModel {
  ForeignKey[] keys;

  public Object getValueAt(int row, int col) {return keys[row];}

  public int getColumnCount() {return 1;}

  public int getRowCount() {return keys.length;}

  public ForeignKeyGroupViewerModel(ForeignKey[] keys) {
    this.keys = keys;
  }
}
