/*
 * Table cell renderer that switches to a bold variant of the table's font while its DatabaseInfo
 * reports an open connection, and uses the requested font otherwise. DatabaseViewer2 installs it
 * on the property-name column.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BoldCellRenderer extends DefaultTableCellRenderer {
    Font boldFont = null;
    DatabaseInfo databaseInfo = null;
    JTable table = null;

    /**
     * make the property name bold if connected
     */
    @Override
    public void setFont(Font font) {
        // The bold font is derived lazily on the first call. If table is null, getFont throws and
        // is caught, boldFont stays null, and derivation is retried on later calls.
        if (boldFont == null)
            try {
                Font f = table.getFont();
                boldFont = new Font(f.getName(), f.getStyle() | Font.BOLD, f.getSize());
            } catch (Exception e) {
                boldFont = null;
            }

        super.setFont((boldFont != null && databaseInfo != null && databaseInfo.isOpen()) ? boldFont : font);
    }

    public void setDatabaseInfo(DatabaseInfo di) {
        databaseInfo = di;
    }

    public BoldCellRenderer(JTable table) {
        this.table = table;
    }
}
