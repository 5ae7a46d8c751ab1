package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Defines the SCHEMA_OBJECT level, which groups objects by schema (OBJECT_SCHEM) and object type
 * (OBJECT_TYPE). Its parent columns are the schema level's TABLE_SCHEM, which pairs with its local
 * OBJECT_SCHEM.
 */
public class SchemaObjectMetaDataType
    extends ObjectMetaDataType {
  /**
   * Unlike the role, schema and user levels, this does not replace a null scope, so scope must be
   * non-null.
   */
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow destinationRow) {
    copySchemaValue(scope.getSchemaName(), destinationRow,
                    "OBJECT_SCHEM");
    copyValue(scope.getSchemaObject(), destinationRow,
              "OBJECT_TYPE");
  }

  String[] getLocalColumns() {
    return new String[] {"OBJECT_SCHEM"};
  }

  String[] getParentColumns() {
    return SchemaMetaDataType.getRootColumns();
  }

  static String[] getRootColumns() {
    return new String[] {"OBJECT_SCHEM",
        "OBJECT_TYPE"};
  }

  SchemaObjectMetaDataType(MetaDataCache cache) {
    typeName = "SCHEMA_OBJECT";
    this.cache = cache;
    dataSet = new SchemaObjectDataSet(cache);
    row = new DataRow(dataSet, getLocalColumns());
    init();
  }

}
