/*
 * Defines the SCHEMA metadata level, whose rows hold TABLE_SCHEM and OBJECT_TYPE. fetchMetaData
 * reads the cache's metaDataProperties. When supportsSchemas is true it asks the driver for the
 * schema list. Otherwise it synthesizes one row from the connected userName. copyScopeTo writes
 * a scope's data source object and schema name into a row, and getRootColumns exposes TABLE_SCHEM
 * as the key that the schema-object level uses as its parent.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class SchemaMetaDataType
    extends ValueMetaDataType {

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow destinationRow) {
    // Null scopes fall back to nullScope, as in the role and user levels.
    if (scope == null) {
      scope = MetaDataType.nullScope;
    }
    copyValue(scope.getDataSourceObject(), destinationRow, "OBJECT_TYPE");

    copySchemaValue(scope.getSchemaName(), destinationRow,
                    "TABLE_SCHEM");

  }

  public void fetchMetaData(MetaDataScope scope) {
    if (cache.metaDataProperties.supportsSchemas) {
      // OBJECT_TYPE is handed to the driver as an excluded column. The only value the shown code
      // gives it is the constant "SCHEMA", in the branch below.
      String[] exclude = new String[] {"OBJECT_TYPE"};
      driver.fetchSchemas(dataSet, row, exclude);
    }
    else {
      // Not schema qualified: add a single row holding the user name, the schema value
      // copySchemaValue writes
      if (dataSet.getLongRowCount() < 1) {
        dataSet.insertRow(false);
        dataSet.setString("TABLE_SCHEM",
                                           cache.metaDataProperties.userName);
        dataSet.setString("OBJECT_TYPE", "SCHEMA");
        dataSet.post();
      }
    }
  }

  String[] getLocalColumns() {
    return new String[] {"OBJECT_TYPE"};
  }

  String[] getParentColumns() {
    return DataSourceObjectMetaDataType.getKeyColumns();
  }

  static String[] getRootColumns() {
    return new String[] {"TABLE_SCHEM"};
  }

  SchemaMetaDataType(MetaDataCache cache) {
    this.cache = cache;
    typeName = "SCHEMA";
    dataSet = new SchemaDataSet(cache);
    row = new DataRow(dataSet, getLocalColumns());
    init();
  }
}
