/*
 * Describes mirror metadata. Rows are keyed by OBJECT_TYPE from slot 1 and master-linked to the
 * data source object keys, and loading is left to the driver's mirror fetch.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class MirrorMetaDataType
    extends ValueMetaDataType {

  static String[] getNameColumns() {
    return new String[] {
        "NAME"};
  }

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row) {
    if (scope == null) {
      scope = nullScope;
    }
    copyValue(scope.getDataSourceObject(), row, "OBJECT_TYPE");
    // row only has OBJECT_TYPE, so this write takes effect only on rows that also carry NAME.
    copySchemaValue(scope.getSchemaName(), row, "NAME");
  }

  String[] getDataColumns() {
    return new String[] {
        "OBJECT_TYPE"};
  }

  String[] getMasterColumns() {
    return DataSourceObjectMetaDataType.getKeyColumns();
  }

  public void fetchMetaData(MetaDataScope scope) {
    driver.fetchMirrors(dataSet, row);
  }

  MirrorMetaDataType(MetaDataCache cache) {
    this.cache = cache;
    typeName = "MIRROR";
    dataSet = new MirrorDataSet(cache, typeName);
    row = new DataRow(dataSet, getDataColumns());
    super.init();
  }

}
