/*
 * Describes database-level privileges. The scope's user name and data source object fill GRANTEE
 * and OBJECT_TYPE, and the driver fetches privileges into a DatabasePrivilegeDataSet. Rows are keyed
 * by PRIVILEGE and hang under UserObjectMetaDataType's root columns.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class DatabasePrivilegeMetaDataType extends ValueMetaDataType
{
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row)
  {
    copySchemaValue(scope.getUserName(), row, "GRANTEE");
    copySchemaValue(scope.getDataSourceObject(), row, "OBJECT_TYPE");
  }

  public void fetchMetaData(MetaDataScope scope)
  {
    // The flag is true only when the data source object is exactly ROLE; a null data source object
    // makes equals throw.
    driver.fetchDatabasePrivileges(dataSet, row, 
      scope.getDataSourceObject().equals("ROLE"));
  }

  String[] getColumnNames()
  {
    String[] retval = { "GRANTEE", "OBJECT_TYPE" };
    return retval;
  }

  String[] getParentColumns()
  {
    return UserObjectMetaDataType.getRootColumns();
  }

  static String[] getKeyColumns()
  {
    String[] retval = { "PRIVILEGE" };
    return retval;
  }

  DatabasePrivilegeMetaDataType(MetaDataCache cache)
  {
    typeName = "DATABASE_PRIVILEGES";
    this.cache = cache;
    dataSet = new DatabasePrivilegeDataSet(cache);
    row = new DataRow(dataSet, getColumnNames());
    init();
  }

}
