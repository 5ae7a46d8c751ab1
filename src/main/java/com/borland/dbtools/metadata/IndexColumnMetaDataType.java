/*
 * Describes index columns keyed by table schema, table name and index name, which copyScopeTo
 * takes from a scope. Its own fetchMetaData does not fill its IndexInfoDataSet. Instead,
 * IndexMetaDataType gets this type from the cache under INDEX_COLUMNS and passes the data set to
 * driver.fetchIndexes.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Meta data for database index columns
 */
public class IndexColumnMetaDataType extends ValueMetaDataType {

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow currentRow) {
    copySchemaValue(scope.getSchemaName(), currentRow, "TABLE_SCHEM");
    copyValue(scope.getSchemaObjectName(), currentRow, "TABLE_NAME");
    copyValue(scope.getTableObjectName(), currentRow, "INDEX_NAME");
  }

    public void fetchMetaData(MetaDataScope newScope) {
    // DOES NOTHING
  }

  String[] getColumnNames() {
    return new String[]{"TABLE_SCHEM", "TABLE_NAME", "INDEX_NAME"};
  }

  String[] getParentColumnNames() {
    // The parent key is IndexMetaDataType.defaultColumnNames, the same three names this type uses
    // as columns.
    return IndexMetaDataType.defaultColumnNames();
  }

  static String[] defaultColumnNames() {
    return new String[]{"TABLE_SCHEM", "TABLE_NAME", "INDEX_NAME"};
  }

  // The constructor
  IndexColumnMetaDataType(MetaDataCache initCache) {
    // The fields are set before the DataRow is built over the data set, and init runs last.
    cache = initCache;
    typeName = "INDEX_COLUMNS";
    dataSet = new IndexInfoDataSet(cache); // database INDEX_COLUMNS
    row = new DataRow(dataSet, getColumnNames());
    init();
  }
}
