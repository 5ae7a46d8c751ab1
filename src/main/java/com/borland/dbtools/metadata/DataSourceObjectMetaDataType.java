/*
 * Describes data source object types through a single OBJECT_TYPE column filled from the scope's
 * data source object. The key and the parent link are both that column, and this class defines no
 * fetchMetaData of its own.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class DataSourceObjectMetaDataType extends ObjectMetaDataType
{
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row)
  {
    copyValue(scope.getDataSourceObject(), row, "OBJECT_TYPE");
  }

  String[] getColumnNames()
  {
    String[] retval = { "OBJECT_TYPE" };
    return retval;
  }

  String[] getParentColumns()
  {
    return getKeyColumns();
  }

  static String[] getKeyColumns()
  {
    String[] retval = { "OBJECT_TYPE" };
    return retval;
  }

  DataSourceObjectMetaDataType(MetaDataCache cache)
  {
    typeName = "DATASOURCE_OBJECT";
    this.cache = cache;
    dataSet = new DataSourceObjectDataSet(cache);
    row = new DataRow(dataSet, getColumnNames());
    init();
  }
}
