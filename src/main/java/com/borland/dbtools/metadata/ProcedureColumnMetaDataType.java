/*
 * Describes procedure columns keyed by schema, procedure name and the slot 5 procedure object.
 * They are master-linked to procedure objects on those same three columns, and loading is left to
 * the driver.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class ProcedureColumnMetaDataType
  extends ValueMetaDataType {

  static String[] getProcedureColumnKeys() {
    return new String[] {
        "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME"};
  }

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row) {
    copySchemaValue(scope.getSchemaName(), row, "PROCEDURE_SCHEM");
    copyValue(scope.getSchemaObjectName(), row, "PROCEDURE_NAME");
    copyValue(scope.getProcedureObject(), row, "PROCEDURE_OBJECT_TYPE");
  }

  String[] getDataColumns() {
    return new String[] {
        "PROCEDURE_SCHEM", "PROCEDURE_NAME", "PROCEDURE_OBJECT_TYPE"};
  }

  public void fetchMetaData(MetaDataScope scope) {
    // The driver gets the key row plus a column list that names PROCEDURE_OBJECT_TYPE.
    driver.fetchProcedureColumns(dataSet, row, new String[] {"PROCEDURE_OBJECT_TYPE"});
  }

  String[] getMasterColumns() {
    return ProcedureObjectMetaDataType.getProcedureObjectKeys();
  }

  ProcedureColumnMetaDataType(MetaDataCache cache) {
    typeName = "PROCEDURE_COLUMN";
    this.cache = cache;
    dataSet = new ProcedureColumnDataSet(cache);
    row = new DataRow(dataSet, getDataColumns());
    super.init();
  }

}
