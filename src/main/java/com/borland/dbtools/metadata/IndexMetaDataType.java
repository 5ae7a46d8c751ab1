/*
 * Describes the indexes of a table, keyed by table schema, table name and table-object type. For a
 * table scope, fetchMetaData passes its IndexTargetDataSet, its row and the INDEX_COLUMNS type's
 * IndexInfoDataSet to driver.fetchIndexes. Other scopes fetch nothing.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Meta data for database indexes
 */
public class IndexMetaDataType extends ValueMetaDataType {

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow currentRow) {
    copySchemaValue(scope.getSchemaName(), currentRow, "TABLE_SCHEM");
    copyValue(scope.getSchemaObjectName(), currentRow, "TABLE_NAME");
    copyValue(scope.getTableObject(), currentRow, "TABLE_OBJECT_TYPE");
    copyValue(scope.getTableObjectName(), currentRow, "INDEX_NAME");
  }

    public void fetchMetaData(MetaDataScope newScope) {
    if(newScope.getSchemaObject().equals("TABLE")) {
      // The cast requires the cache to hold an IndexColumnMetaDataType under INDEX_COLUMNS.
      IndexInfoDataSet indexInfo = (IndexInfoDataSet)((IndexColumnMetaDataType)cache.getMetaDataTypes().get("INDEX_COLUMNS")).dataSet;
      driver.fetchIndexes((IndexTargetDataSet)dataSet, indexInfo, row);
    }
  }

  String[] getColumnNames() {
    return new String[]{"TABLE_SCHEM", "TABLE_NAME", "TABLE_OBJECT_TYPE"};
  }

  String[] getParentColumnNames() {
    return TableObjectMetaDataType.getRootColumns();
  }

  /**
   * The third name is INDEX_NAME rather than TABLE_OBJECT_TYPE; IndexColumnMetaDataType uses this
   * list as its parent key.
   */
  static String[] defaultColumnNames() {
    return new String[]{"TABLE_SCHEM", "TABLE_NAME", "INDEX_NAME"};
  }

  // The constructor
  IndexMetaDataType(MetaDataCache initCache) {
    cache = initCache;
    typeName = "INDEXES";
    dataSet = new IndexTargetDataSet(cache); // database indexes
    row = new DataRow(dataSet, getColumnNames());
    init();
  }
}
