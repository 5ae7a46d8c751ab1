/*
 * Two-column table model over one DatabaseInfo. Column 0 holds localized labels and column 1 the
 * values. Rows 0 to 4 (URL, driver, user name, extended-properties flag, extended properties)
 * always appear. Rows 5 to 7 (product name, product version, driver version) appear only while the
 * connection is open. Edits write straight into DatabaseInfo inside beginEdit, and are committed
 * unless useExtendedProps is set.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class DatabaseViewerModel2 extends AbstractTableModel {

    boolean useExtendedProps;
    DatabaseInfo databaseInfo = null;

	/**
	 * Every column has an empty name, so any header shows no text.
	 */
	public String getColumnName(int column) {
		return "";
	}

    // Update the database as values in the table change
    public void setValueAt(Object value, int row, int col) {
        // goodEdit decides whether a change event is fired; only row 4 clears it.
        boolean goodEdit = true;
        // beginEdit runs for every row, including row 4 and unknown rows.
        databaseInfo.beginEdit();
        switch (row) {
            case 0:
                databaseInfo.setURL(value.toString());
                break;
            case 1:
                databaseInfo.setDriver(value.toString());
                break;
            case 2:
                databaseInfo.setUserName(value.toString());
                break;
            case 3:
                // Row 3 expects a Boolean, which the checkbox editor returns.
                databaseInfo.setUseExtendedProperties(((Boolean) value).booleanValue());
                break;
            // The dialog stores the extended properties itself, so the string from
            // ExtendedPropsCellEditor is discarded here.
            case 4:// DO NOT TRY TO EDIT IT HERE
                goodEdit = false;
                break;
            default:
                break;
        }
        // Fires an update for just this cell. For example, row 0 col 1 gives TableModelEvent(first
        // 0, last 0, column 1), which DatabaseViewer2 turns into a BeginEditEvent.
        if (goodEdit)
            fireTableChanged(new TableModelEvent(this, row, row, col));

        // Without the flag, each single cell edit commits at once, including row 4 where nothing
        // changed.
        if (useExtendedProps) // if composite editing, leave it open
            ;
        else
            databaseInfo.commitEdit();
    }

    /**
     * Returns null when databaseInfo is null or the row or column is outside the layout, e.g. row
     * 8 or column 2.
     */
    public Object getValueAt(int row, int col) {
        Object cellValue = null;
        if (this.databaseInfo != null) {
            switch (row) {
                case 0:
                    switch (col) {
                        case 0:
                            cellValue = Res.bundle.getString(32);
                            break;
                        case 1:
                            cellValue = databaseInfo.getURL();
                            break;
                    }
                    break;
                case 1:
                    switch (col){
                        case 0:
                            cellValue = Res.bundle.getString(47);
                            break;
                        case 1:
                            cellValue = databaseInfo.getDriver();
                            break;
                    }
                    break;
                case 2:
                    switch (col) {
                        case 0:
                            cellValue = Res.bundle.getString(15);
                            break;
                        case 1:
                            if (databaseInfo.isOpen()) {
                                try {
                                    // While open, the user name comes from the live connection's
                                    // metadata rather than the stored setting. Any failure shows
                                    // an empty string.
                                    cellValue = databaseInfo.getDatabase().getMetaData().getUserName();
                                } catch (Exception e) {
                                    cellValue = "";
                                }
                            } else
                                cellValue = databaseInfo.getUserName();
                            break;
                    }
                    break;
                case 3:
                    switch (col) {
                        case 0:
                            cellValue = Res.bundle.getString(28);
                            break;
                        case 1:
                            // Boxed so the checkbox renderer and editor receive a Boolean.
                            cellValue = new Boolean(databaseInfo.getUseExtendedProperties());
                            break;
                    }
                    break;
                case 4:
                    switch (col) {
                        case 0:
                            cellValue = Res.bundle.getString(24);
                            break;
                        case 1:
                            cellValue = databaseInfo.getStringifiedExtendedProperties();
                            break;
                    }
                    break;
                case 5:
                    switch (col) {
                        case 0:
                            cellValue = Res.bundle.getString(25);
                            break;
                        case 1:
                            cellValue = databaseInfo.getDatabaseProductName();
                            break;
                    }
                    break;
                case 6:
                    switch (col) {
                        case 0:
                            cellValue = Res.bundle.getString(49);
                            break;
                        case 1:
                            cellValue = databaseInfo.getDatabaseProductVersion();
                            break;
                    }
                    break;
                case 7:
                    switch (col) {
                        case 0:
                            cellValue = Res.bundle.getString(34);
                            break;
                        case 1:
                            cellValue = databaseInfo.getDriverVersion();
                            break;
                    }
                    break;
            }
        }
        return cellValue;
    }

    /**
     * Example: with the connection closed, row 2 col 1 is editable and column 0 never is. Rows 5
     * to 7 exist only while open, and an open connection already blocks all editing. A null
     * databaseInfo throws here.
     */
    public boolean isCellEditable(int row, int col) {
        return !databaseInfo.isOpen() && col != 0 && row < 5;
    }

    public int getColumnCount() {
        return 2;
    }

    /**
     * The table's shape follows the connection state: 8 rows when open, 5 when closed. A null
     * databaseInfo throws.
     */
    public int getRowCount() {
        return databaseInfo.isOpen() ? 8 : 5;
    }

    /**
     * Swaps the source without firing any table event, so the caller must refresh the table.
     */
    public void setDatabase(DatabaseInfo database) {
        this.databaseInfo = database;
    }

    public DatabaseViewerModel2(DatabaseInfo databaseInfo, boolean useExtendedProps) {
        this.databaseInfo = databaseInfo;
        this.useExtendedProps = useExtendedProps;
    }

}
