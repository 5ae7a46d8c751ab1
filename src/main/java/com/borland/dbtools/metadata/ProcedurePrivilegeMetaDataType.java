/*
 * Describes procedure privileges, keyed like procedure columns by schema, procedure name and the
 * slot 5 procedure object. They are master-linked to procedure objects, with loading left to the
 * driver.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.SortDescriptor;

public class ProcedurePrivilegeMetaDataType
  extends ValueMetaDataType {

  static String[] getPrivilegeKeys() {
    return new String[] {
        "PROCEDURE_SCHEM", "PROCEDURE_NAME", "PRIVILEGE"};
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

  String[] getMasterColumns() {
    return ProcedureObjectMetaDataType.getProcedureObjectKeys();
  }

  public void fetchMetaData(MetaDataScope scope) {
    driver.fetchProcedurePrivileges(dataSet, row, new String[] {"PROCEDURE_OBJECT_TYPE"});
  }

  ProcedurePrivilegeMetaDataType(MetaDataCache cache) {
    typeName = "PROCEDURE_PRIVILEGES";
    this.cache = cache;
    dataSet = new ProcedurePrivilegeDataSet(cache, typeName);
    // The sort orders each procedure's privileges by grantee, privilege and grantor after the key
    // columns; acquireEntry applies it to every view this type opens.
    sort = new SortDescriptor("ProcedurePrivilegeIndex",
        new String[] {"PROCEDURE_SCHEM", "PROCEDURE_NAME", "PROCEDURE_OBJECT_TYPE",
        "GRANTEE", "PRIVILEGE", "GRANTOR"},
        null, null, 0);
    row = new DataRow(dataSet, getDataColumns());
    super.init();
  }

}
