/*
 * The kinds of object under a data source (SCHEMA, USER, ROLE, ...), one row each.
 */
package com.borland.dbtools.metadata;

class DataSourceObjectDataSet
    extends LoadTargetDataSet {

  DataSourceObjectDataSet(MetaDataCache cache) {
    super(cache, "DATASOURCE_OBJECT_TABLE");
    addColumns(16, new String[] {"OBJECT_TYPE"});
    open();
  }
}
