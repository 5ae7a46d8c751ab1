package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Defines the TABLE_OBJECT level, which sits under a table and is keyed by TABLE_SCHEM, TABLE_NAME
 * and TABLE_OBJECT_TYPE. Its local columns TABLE_SCHEM and TABLE_NAME match the table level's root
 * columns name for name. It has no fetchMetaData of its own.
 */
public class TableObjectMetaDataType
    extends ObjectMetaDataType {

  /**
   * Only the schema and table name are copied, and a null scope is not substituted.
   */
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow destinationRow) {
    copySchemaValue(scope.getSchemaName(), destinationRow, "TABLE_SCHEM");
    copyValue(scope.getSchemaObjectName(), destinationRow, "TABLE_NAME");
  }

  String[] getLocalColumns() {
    return new String[] {"TABLE_SCHEM", "TABLE_NAME"};
  }

  String[] getParentColumns() {
    return TableMetaDataType.getRootColumns();
  }

  static String[] getRootColumns() {
    return new String[] {"TABLE_SCHEM", "TABLE_NAME", "TABLE_OBJECT_TYPE"};
  }

  TableObjectMetaDataType(MetaDataCache cache) {

    typeName = "TABLE_OBJECT";
    this.cache = cache;
    dataSet = new TableObjectDataSet(cache);

    row = new DataRow(this.dataSet, getLocalColumns());
    init();
  }

}
