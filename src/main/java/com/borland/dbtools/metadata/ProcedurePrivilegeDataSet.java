/*
 * The privileges on procedures, one row per grantee and privilege.
 */
package com.borland.dbtools.metadata;

class ProcedurePrivilegeDataSet
    extends LoadTargetDataSet {

  ProcedurePrivilegeDataSet(MetaDataCache cache, String typeName) {
    super(cache, typeName);
    addColumns(16, new String[] {"GRANTEE", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "GRANTOR", "PRIVILEGE", "IS_GRANTABLE", "PROCEDURE_OBJECT_TYPE"});
    open();
  }
}
