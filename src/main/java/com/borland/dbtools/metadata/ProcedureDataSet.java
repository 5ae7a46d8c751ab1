/*
 * The procedures, as DatabaseMetaData.getProcedures gives them, the name first, and a store
 * procedure's source (its Java method).
 */
package com.borland.dbtools.metadata;

class ProcedureDataSet
    extends LoadTargetDataSet {

  ProcedureDataSet(MetaDataCache cache) {
    super(cache, "PROCEDURE_TABLE");
    addColumns(16, new String[] {"PROCEDURE_NAME", "PROCEDURE_CAT", "PROCEDURE_SCHEM", "REMARKS"});
    addColumns(3, new String[] {"PROCEDURE_TYPE"});
    addColumns(16, new String[] {"SPECIFIC_NAME", "PROCEDURE_OBJECT_TYPE", "_PROCEDURE_SOURCE"});
    open();
  }
}
