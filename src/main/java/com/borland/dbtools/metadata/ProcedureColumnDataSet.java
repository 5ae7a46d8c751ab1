/*
 * The parameters of procedures, as DatabaseMetaData.getProcedureColumns gives them, the name first.
 */
package com.borland.dbtools.metadata;

class ProcedureColumnDataSet
    extends LoadTargetDataSet {

  ProcedureColumnDataSet(MetaDataCache cache) {
    super(cache, "PROCEDURE_COLUMN_TABLE");
    addColumns(16, new String[] {"COLUMN_NAME", "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME"});
    addColumns(3, new String[] {"COLUMN_TYPE"});
    addColumns(4, new String[] {"DATA_TYPE"});
    addColumns(16, new String[] {"TYPE_NAME"});
    addColumns(4, new String[] {"PRECISION", "LENGTH"});
    addColumns(3, new String[] {"SCALE", "RADIX", "NULLABLE"});
    addColumns(16, new String[] {"REMARKS", "PROCEDURE_OBJECT_TYPE"});
    open();
  }
}
