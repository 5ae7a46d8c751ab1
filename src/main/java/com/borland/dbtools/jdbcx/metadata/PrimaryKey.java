/*
 * Records a table's primary key as its owning TableInfo, a name and the ColumnInfo objects that
 * make it up. Membership is tested by object identity, so callers must pass the same ColumnInfo
 * instances that were stored in the key, not equal copies.
 */
package com.borland.dbtools.jdbcx.metadata;

public class PrimaryKey implements GetDatabase {
    TableInfo table;
    String name = "";
    ColumnInfo[] primaryKeyFields;

    public boolean isColumnPartOfPrimaryKey(ColumnInfo columnInfo) {
        boolean isMember = false;
        // A null field array is treated as an empty key, so the result is false rather than a
        // NullPointerException.
        int primaryKeyFieldsLen = (primaryKeyFields != null) ? primaryKeyFields.length : 0;
        for (int pfcv = 0; pfcv < primaryKeyFieldsLen; pfcv++)
            if (columnInfo == primaryKeyFields[pfcv]) {
                isMember = true;
                break;
            }
        return isMember;
    }

    public String toString() {
        return getName();
    }

    public TableInfo getTableInfo() {
        return table;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public void setPrimaryKeyFields(ColumnInfo[] value) {
        primaryKeyFields = value;
    }

    public ColumnInfo[] getPrimaryKeyFields() {
        return primaryKeyFields;
    }

    public DatabaseInfo getDatabaseInfo() {
        return table.getDatabaseInfo();
    }

    public PrimaryKey(TableInfo aTableInfo) {
        table = aTableInfo;
    }
}
