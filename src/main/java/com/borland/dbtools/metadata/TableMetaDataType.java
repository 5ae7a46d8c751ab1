package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Defines a table metadata level whose type name comes from the caller. It fetches tables through
 * the driver and keys rows by TABLE_SCHEM and TABLE_NAME. Its local columns TABLE_SCHEM and
 * TABLE_TYPE pair in order with the schema-object root columns OBJECT_SCHEM and OBJECT_TYPE.
 */
public class TableMetaDataType
    extends ValueMetaDataType {
  /**
   * scope must be non-null, because no nullScope fallback is applied.
   */
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow destinationRow) {
    copySchemaValue(scope.getSchemaName(), destinationRow,
                    "TABLE_SCHEM");
    copyValue(scope.getSchemaObject(), destinationRow,
              "TABLE_TYPE");
    copyValue(scope.getSchemaObjectName(), destinationRow,
              "TABLE_NAME");
  }

  public void fetchMetaData(MetaDataScope scope) {
    String[] exclude = null;
    // When names are not schema-qualified, TABLE_SCHEM is excluded. Otherwise exclude stays null
    // and nothing is named.
    if (!cache.metaDataProperties.supportsSchemas) {
      exclude = new String[] {"TABLE_SCHEM"};
    }
    driver.fetchTables(dataSet, row, exclude);

  }

  String[] getLocalColumns() {
    return new String[] {"TABLE_SCHEM",
        "TABLE_TYPE"};
  }

  String[] getParentColumns() {
    return SchemaObjectMetaDataType.getRootColumns();
  }

  static String[] getRootColumns() {
    return new String[] {"TABLE_SCHEM",
        "TABLE_NAME"};
  }

  /**
   * The caller-supplied typeName is passed on to TableDataSet2, so each instance gets its own
   * dataset.
   */
  TableMetaDataType(MetaDataCache cache, String typeName) {
    this.typeName = typeName;
    this.cache = cache;
    dataSet = new TableDataSet2(cache, typeName);
    row = new DataRow(dataSet, getLocalColumns());
    init();
  }

}
