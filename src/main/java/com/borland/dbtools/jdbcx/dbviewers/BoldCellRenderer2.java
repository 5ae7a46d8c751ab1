/*
 * Table cell renderer that swaps in an italic form of the table's font while its DatabaseInfo is
 * closed and uses extended properties. Otherwise it keeps whatever font it is given.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class BoldCellRenderer2
    extends DefaultTableCellRenderer {
  DatabaseInfo databaseInfo = null;
  Font boldFont = null;
  JTable table;

  public void setFont(Font parmF) {
    // Built lazily from the table's font. Any failure, such as table not yet being set, leaves
    // boldFont null, so a later call tries again.
    if (boldFont == null) {
      try {
    	Font f = table.getFont();
        boldFont = new Font(f.getName(), f.getStyle() | Font.ITALIC, f.getSize());
      }
      catch (Exception e) {
        boldFont = null;
      }
    }
    super.setFont( (boldFont != null) && (databaseInfo != null) && !databaseInfo.isOpen() && databaseInfo.getUseExtendedProperties() ?
                  boldFont : parmF);
  }

  public void setDatabaseInfo(DatabaseInfo databaseInfo) {
    this.databaseInfo = databaseInfo;
  }

  public BoldCellRenderer2(JTable table) {
    super();
    this.databaseInfo = null;
    this.table = table;
  }
}
