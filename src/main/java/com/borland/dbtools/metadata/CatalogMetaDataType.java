/*
 * Describes catalog metadata. It copies the scope's catalog name into TABLE_CAT, asks the driver
 * to fetch catalogs into a CatalogDataSet, and keys rows by TABLE_CAT alone, with no parent
 * columns.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.ReadWriteRow;

public class CatalogMetaDataType extends ValueMetaDataType
{
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row)
  {
    copyValue(scope.getCatalogName(), row, "TABLE_CAT");
  }

  public void fetchMetaData(MetaDataScope scope)
  {
    driver.fetchCatalogs(dataSet, row);
  }

  String[] getColumnNames()
  {
    return null;
  }

  String[] getParentColumns()
  {
    return null;
  }

  static String[] getKeyColumns()
  {
    String[] retval = { "TABLE_CAT" };
    return retval;
  }

  CatalogMetaDataType(MetaDataCache cache)
  {
    this.cache = cache;
    typeName = "SCHEMA";
    dataSet = new CatalogDataSet(cache);
    // The row stays null, so fetchCatalogs receives no filter row.
    row = null;
    init();
  }

}
