package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Defines the USER_ROLES level, which lists role grants under a user object. Its local GRANTEE and
 * OBJECT_TYPE pair in order with UserObjectMetaDataType's NAME and OBJECT_TYPE. fetchMetaData
 * tells the driver whether the scope's data source object is a role rather than a user.
 */
public class UserRolesMetaDataType
    extends ValueMetaDataType {
  public void copyScopeTo(MetaDataScope metaDataScope,
                          ReadWriteRow destinationRow) {
    copySchemaValue(metaDataScope.getUserName(), destinationRow,
                    "GRANTEE");
    copySchemaValue(metaDataScope.getDataSourceObject(), destinationRow,
                    "OBJECT_TYPE");
  }

  public void fetchMetaData(MetaDataScope metaDataScope) {
    // equals is called on getDataSourceObject(), so scope and its data source object must be
    // non-null. For example, a value of "ROLE" passes true and any other value passes false.
    driver.fetchUserRoles(dataSet, row, (metaDataScope.getDataSourceObject().
                                         equals("ROLE")));
  }

  String[] getLocalColumns() {
    return new String[] {"GRANTEE", "OBJECT_TYPE"};
  }

  String[] getParentColumns() {
    return UserObjectMetaDataType.getRootColumns();
  }

  static String[] getRootColumns() {
    return new String[] {"NAME"};
  }

  UserRolesMetaDataType(MetaDataCache cache) {
    typeName = "USER_ROLES";
    this.cache = cache;
    dataSet = new UserRolesDataSet(cache);
    row = new DataRow(dataSet, getLocalColumns());
    init();
  }

}
