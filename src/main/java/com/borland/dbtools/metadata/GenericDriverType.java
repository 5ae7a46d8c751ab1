package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataSet;
import com.borland.jb.util.FastStringBuffer;

/**
 * Defines a DriverType that reports VARCHAR as usable without a precision. Every SQL-building hook
 * it overrides (role grants, privileges, roles, users, index create and drop) has an empty body,
 * so the buffer passed in is returned unchanged.
 */
class GenericDriverType
    extends DriverType {

  public boolean supportsVarCharWithoutPrecision() {
    return true;
  }

  public void getRoleGrants(FastStringBuffer fsb, boolean inheritAdminOption) {}

  public void getDatabasePrivileges(FastStringBuffer sql, boolean isOracle) {}

  public void getProcedurePrivileges(FastStringBuffer sql) {}

  public void getRoles(FastStringBuffer fsb) {}

  public void getUsers(FastStringBuffer sql) {}

  public void createIndex(FastStringBuffer sql, String schema,
                          String objectName, String indexName, DataSet ds,
                          boolean unique) {}

  public void dropIndex(FastStringBuffer fsb, String schema,
                        String objectName, String indexName) {}

}
