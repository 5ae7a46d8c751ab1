/*
 * The privileges on columns, as DatabaseMetaData.getColumnPrivileges gives them, the column first.
 */
package com.borland.dbtools.metadata;

class ColumnPrivilegeDataSet
    extends LoadTargetDataSet {

  ColumnPrivilegeDataSet(MetaDataCache cache, String typeName) {
    super(cache, typeName);
    addColumns(16, new String[] {"COLUMN_NAME", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE", "TABLE_OBJECT_TYPE"});
    open();
  }
}
