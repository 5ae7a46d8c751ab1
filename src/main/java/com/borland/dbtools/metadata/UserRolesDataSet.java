/*
 * The roles granted to users and roles, the role first.
 */
package com.borland.dbtools.metadata;

class UserRolesDataSet
    extends LoadTargetDataSet {

  UserRolesDataSet(MetaDataCache cache) {
    super(cache, "USER_ROLES_TABLE");
    addColumns(16, new String[] {"ROLE_NAME", "GRANTEE", "IS_GRANTABLE", "OBJECT_TYPE"});
    open();
  }
}
