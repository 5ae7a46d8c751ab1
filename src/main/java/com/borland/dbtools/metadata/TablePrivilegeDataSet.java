/*
 * The privileges on tables, as DatabaseMetaData.getTablePrivileges gives them, the grantee first.
 */
package com.borland.dbtools.metadata;

class TablePrivilegeDataSet
    extends LoadTargetDataSet {

  TablePrivilegeDataSet(MetaDataCache cache, String typeName) {
    super(cache, typeName);
    addColumns(16, new String[] {"GRANTEE", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "GRANTOR", "PRIVILEGE", "IS_GRANTABLE", "TABLE_OBJECT_TYPE"});
    open();
  }
}
