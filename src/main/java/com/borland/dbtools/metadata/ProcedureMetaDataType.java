/*
 * Describes procedures keyed by schema and the slot 3 schema object kind, master-linked to schema
 * objects, with loading left to the driver.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class ProcedureMetaDataType
  extends ValueMetaDataType {

  static String[] getProcedureKeys() {
    return new String[] {
        "PROCEDURE_SCHEM", "PROCEDURE_NAME"};
  }

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row) {
    copySchemaValue(scope.getSchemaName(), row, "PROCEDURE_SCHEM");
    copyValue(scope.getSchemaObject(), row, "PROCEDURE_OBJECT_TYPE");
  }

  String[] getDataColumns() {
    return new String[] {
        "PROCEDURE_SCHEM", "PROCEDURE_OBJECT_TYPE"};
  }

  String[] getMasterColumns() {
    return SchemaObjectMetaDataType.getRootColumns();
  }

  public void fetchMetaData(MetaDataScope scope) {
    String[] ops = null;
    // Without schema support, copySchemaValue fills PROCEDURE_SCHEM with the user name, and the
    // column list given to the driver then also names PROCEDURE_SCHEM.
    if (cache.metaDataProperties.supportsSchemas) {
      ops = new String[] {"PROCEDURE_OBJECT_TYPE"};
    }
    else {
      ops = new String[] {"PROCEDURE_SCHEM", "PROCEDURE_OBJECT_TYPE"};
    }
    driver.fetchProcedures(dataSet, row, ops);
  }

  ProcedureMetaDataType(MetaDataCache cache) {
    typeName = "PROCEDURE";
    this.cache = cache;
    dataSet = new ProcedureDataSet(cache);
    row = new DataRow(dataSet, getDataColumns());
    super.init();
  }

}
