/*
 * Groups the tables of one JDBC table type, such as TABLE or VIEW, for one database. The
 * constructor maps the known type names to resource-string labels. refresh empties the vector and
 * asks the database's explorer metadata to reload this group through loadTables.
 */
package com.borland.dbtools.jdbcx.metadata;

import java.util.Vector;

public class TableGroupInfo implements GetDatabase, RefreshMetaData {
    Vector tableInfos = new Vector();
    String jdbcTableGroup;
    String displayName;
    DatabaseInfo databaseInfo;

    public boolean isOKToRefresh() {
        return true;
    }

    public void refresh() {
        // Clearing first means the group is empty while loadTables runs, and old entries are never
        // mixed with reloaded ones.
        tableInfos.removeAllElements();
        databaseInfo.getJDBCExplorerMetaData().loadTables(this);
    }

    public TableInfo getTableInfo(int index) {
        return (TableInfo)tableInfos.elementAt(index);
    }

    public Vector getTableInfos() {
        return tableInfos;
    }

    public void addTableInfo(TableInfo ti) {
        tableInfos.addElement(ti);
    }

    public DatabaseInfo getDatabaseInfo() {
        return databaseInfo;
    }

    public String getJdbcTableGroup() {
        return jdbcTableGroup;
    }

    public String toString() {
        return displayName;
    }

    public boolean isUserTablesGroup() {
        // The comparison is case-sensitive, so a group built as "table" is not counted as the
        // user-tables group.
        return jdbcTableGroup.equals("TABLE");
    }

    public TableGroupInfo(String aJdbcTableGroup, DatabaseInfo aDatabaseInfo) {
        databaseInfo = aDatabaseInfo;

        if (aJdbcTableGroup.equals("TABLE")) {
            displayName = Res.bundle.getString(20);
        } else if (aJdbcTableGroup.equals("VIEW")) {
            displayName = Res.bundle.getString(42);
        } else if (aJdbcTableGroup.equals("SYNONYM")) {
            displayName = Res.bundle.getString(31);
        } else if (aJdbcTableGroup.equals("SYSTEM TABLE")) {
            displayName = Res.bundle.getString(9);
        } else if (aJdbcTableGroup.equals("GLOBAL TEMPORARY")) {
            displayName = Res.bundle.getString(30);
        } else if (aJdbcTableGroup.equals("LOCAL TEMPORARY")) {
            displayName = Res.bundle.getString(33);
        } else if (aJdbcTableGroup.equals("ALIAS")) {
            displayName = Res.bundle.getString(23);
        } else {
            displayName = aJdbcTableGroup;
        }

        jdbcTableGroup = aJdbcTableGroup;
    }
}
