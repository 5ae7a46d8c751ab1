/*
 * Wraps a PrimaryKey as a labelled display node; the label is resource entry 4 ("Columns" in
 * ResTable), and database lookup is forwarded through the key to its table.
 */
package com.borland.dbtools.jdbcx.metadata;

public class PrimaryKeyColumnsGroup implements GetDatabase {
    PrimaryKey primaryKey;

    public String toString() {
        return Res.bundle.getString(4);
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public DatabaseInfo getDatabaseInfo() {
        return primaryKey.getDatabaseInfo();
    }

    public PrimaryKeyColumnsGroup(PrimaryKey p) {
        primaryKey = p;
    }
}
