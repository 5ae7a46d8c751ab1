/*
 * Labelled wrapper around a PrimaryKey that differs from the columns group only in its resource
 * string, entry 40 ("Primary Key" in ResTable); database lookup goes through the key.
 */
package com.borland.dbtools.jdbcx.metadata;

public class PrimaryKeyGroup implements GetDatabase {
    PrimaryKey primaryKey;

    public String toString() {
        return Res.bundle.getString(40);
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public DatabaseInfo getDatabaseInfo() {
        return primaryKey.getDatabaseInfo();
    }

    public PrimaryKeyGroup(PrimaryKey p) {
        primaryKey = p;
    }
}
