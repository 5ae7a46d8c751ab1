/*
 * Labelled grouping node for a procedure's parameters, using resource entry 38 ("Parameters" in
 * ResTable); it keeps the ProcedureInfo and forwards database lookup to it.
 */
package com.borland.dbtools.jdbcx.metadata;

public class ProcedureParamGroupInfo implements GetDatabase {
    ProcedureInfo procedure;

    public ProcedureInfo getProcedure() {
        return procedure;
    }

    public String toString() {
        return Res.bundle.getString(38);
    }

    public DatabaseInfo getDatabaseInfo() {
        return procedure.getDatabaseInfo();
    }

    public ProcedureParamGroupInfo(ProcedureInfo aProcedure) {
        procedure = aProcedure;
    }
}
