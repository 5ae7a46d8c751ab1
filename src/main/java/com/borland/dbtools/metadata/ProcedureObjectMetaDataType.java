/*
 * Describes procedure objects, whose rows are the cached child names under a procedure. They are
 * keyed by schema and the slot 4 procedure name, and master-linked on PROCEDURE_SCHEM and
 * PROCEDURE_NAME.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class ProcedureObjectMetaDataType
    extends ObjectMetaDataType {

  static String[] getProcedureObjectKeys() {
    return new String[] {
        "PROCEDURE_SCHEM", "PROCEDURE_NAME", "PROCEDURE_OBJECT_TYPE"};
  }

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row) {
    copySchemaValue(scope.getSchemaName(), row, "PROCEDURE_SCHEM");
    copyValue(scope.getSchemaObjectName(), row, "PROCEDURE_NAME");
  }
  /**
   * These must match the master key columns position by position for the master link.
   */
  String[] getDataColumns() {
    return new String[] {
        "PROCEDURE_SCHEM", "PROCEDURE_NAME"};
  }

  String[] getMasterColumns() {
    return ProcedureMetaDataType.getProcedureKeys();
  }

  ProcedureObjectMetaDataType(MetaDataCache cache) {
    super();
    typeName = "PROCEDURE_OBJECT";
    this.cache = cache;
    dataSet = new ProcedureObjectDataSet(cache);
    row = new DataRow(dataSet, getDataColumns());
    super.init();
  }

}
