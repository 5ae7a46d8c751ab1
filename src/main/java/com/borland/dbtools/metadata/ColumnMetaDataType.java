/*
 * Describes column metadata. The scope's schema, object name, table object and table object name
 * fill TABLE_SCHEM, TABLE_NAME, TABLE_OBJECT_TYPE and COLUMN_NAME, then the driver fetches columns
 * into a ColumnDataSet using the filter row.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.SortDescriptor;

public class ColumnMetaDataType extends ValueMetaDataType
{
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row)
  {
    copySchemaValue(scope.getSchemaName(), row, "TABLE_SCHEM");
    copyValue(scope.getSchemaObjectName(), row, "TABLE_NAME");
    copyValue(scope.getTableObject(), row, "TABLE_OBJECT_TYPE");
    copyValue(scope.getTableObjectName(), row, "COLUMN_NAME");
  }

  public void fetchMetaData(MetaDataScope scope)
  {
    driver.fetchColumns(dataSet, row);
  }

  /**
   * The filter row is built on these three fields, while the key adds COLUMN_NAME to pick out one
   * column within a table.
   */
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
    String[] retval = {"TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME"};
    return retval;
  }

  ColumnMetaDataType(MetaDataCache cache)
  {
    this.cache = cache;
    typeName = "COLUMN";
    dataSet = new ColumnDataSet(cache);
    // Orders rows by schema, then table name, both ascending.
    sort = new SortDescriptor("MoveIndex", new String[] { "TABLE_SCHEM", "TABLE_NAME"}, new boolean[] {false, false}, null, 16);
    row = new DataRow(dataSet, getColumnNames());
    init();
  }
}
