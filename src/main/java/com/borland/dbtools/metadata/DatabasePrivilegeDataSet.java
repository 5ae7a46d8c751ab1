/*
 * The database-wide privileges of users and roles, the privilege first.
 */
package com.borland.dbtools.metadata;

class DatabasePrivilegeDataSet
    extends LoadTargetDataSet {

  DatabasePrivilegeDataSet(MetaDataCache cache) {
    super(cache, "DATABASE_PRIVILEGE_TABLE");
    addColumns(16, new String[] {"PRIVILEGE", "GRANTEE", "IS_GRANTABLE", "OBJECT_TYPE"});
    open();
  }
}
