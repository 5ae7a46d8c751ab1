/*
 * The kinds of object under a procedure, one row per procedure and kind.
 */
package com.borland.dbtools.metadata;

class ProcedureObjectDataSet
    extends LoadTargetDataSet {

  ProcedureObjectDataSet(MetaDataCache cache) {
    super(cache, "PROCEDURE_OBJECT_TABLE");
    addColumns(16, new String[] {"PROCEDURE_OBJECT_TYPE", "PROCEDURE_SCHEM", "PROCEDURE_NAME"});
    open();
  }
}
