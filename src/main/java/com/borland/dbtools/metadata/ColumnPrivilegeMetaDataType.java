/*
 * Describes column privilege metadata. The scope fills schema, table name and table object type,
 * and the driver fetches privileges into a ColumnPrivilegeDataSet using that row. Parent columns
 * come from TableObjectMetaDataType, so these rows sit under a table object.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.SortDescriptor;

public class ColumnPrivilegeMetaDataType extends ValueMetaDataType
{
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row)
  {
    copySchemaValue(scope.getSchemaName(), row, "TABLE_SCHEM");
    copyValue(scope.getSchemaObjectName(), row, "TABLE_NAME");
    copyValue(scope.getTableObject(), row, "TABLE_OBJECT_TYPE");
  }

  public void fetchMetaData(MetaDataScope scope)
  {
    driver.fetchColumnPrivileges(dataSet, row);
  }

  String[] getColumnNames()
  {
    String[] retval = { "TABLE_SCHEM", "TABLE_NAME", "TABLE_OBJECT_TYPE" };
    return retval;
  }

  String[] getParentColumns()
  {
    return TableObjectMetaDataType.getRootColumns();
  }

  static String[] getKeyColumns()
  {
    String[] retval = { "TABLE_SCHEM", "TABLE_NAME"};
    return retval;
  }

  ColumnPrivilegeMetaDataType(MetaDataCache cache)
  {
    // typeName is assigned before the data set is built because its constructor receives it.
    typeName = "COLUMN_PRIVILEGES";
    this.cache = cache;
    dataSet = new ColumnPrivilegeDataSet(cache, typeName);
    // Sorts by all seven columns, so the rows for one table group together by column, grantee,
    // privilege and grantor.
    sort = new SortDescriptor("ColumnPrivilegeIndex", new String[] { "TABLE_SCHEM", "TABLE_NAME", "TABLE_OBJECT_TYPE", "COLUMN_NAME", "GRANTEE", "PRIVILEGE", "GRANTOR"}, null, null, 0);
    row = new DataRow(dataSet, getColumnNames());
    init();
  }
}
