/*
 * The catalogs of the database, as DatabaseMetaData.getCatalogs gives them.
 */
package com.borland.dbtools.metadata;

class CatalogDataSet
    extends LoadTargetDataSet {

  CatalogDataSet(MetaDataCache cache) {
    super(cache, "CATALOG_TABLE");
    addColumns(16, new String[] {"TABLE_CAT"});
    open();
  }
}
