/*
 * The schemas of the database, as DatabaseMetaData.getSchemas gives them.
 */
package com.borland.dbtools.metadata;

class SchemaDataSet
    extends LoadTargetDataSet {

  SchemaDataSet(MetaDataCache cache) {
    super(cache, "SCHEMA_TABLE");
    addColumns(16, new String[] {"TABLE_SCHEM", "TABLE_CATALOG", "OBJECT_TYPE"});
    getColumn("OBJECT_TYPE").setHidden(true);
    open();
  }
}
