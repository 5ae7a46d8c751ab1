/*
 * Holds the array of ProcedureInfo objects for one database and labels the group with a resource
 * string. The array starts empty rather than null, so the count is zero until setProcedureInfos
 * replaces it.
 */
package com.borland.dbtools.jdbcx.metadata;

/** Contains all metadata about all procedures in a database. */

public class ProcedureGroupInfo implements GetDatabase {
    ProcedureInfo[] procedureInfos = new ProcedureInfo[0];
    DatabaseInfo databaseInfo;

    public String toString() {
        return Res.bundle.getString(8);
    }

    public ProcedureInfo getProcInfo(int index) {
        // An index outside 0 to getProcInfosSize()-1 throws ArrayIndexOutOfBoundsException.
        return procedureInfos[index];
    }

    public int getProcInfosSize() {
        return procedureInfos.length;
    }

    public void setProcedureInfos(ProcedureInfo[] apis) {
        procedureInfos = apis;
    }

    public ProcedureInfo[] getProcedureInfos() {
        return procedureInfos;
    }

    public DatabaseInfo getDatabaseInfo() {
        return databaseInfo;
    }

    public ProcedureGroupInfo(DatabaseInfo databaseInfo) {
        this.databaseInfo = databaseInfo;
    }
}
