/*
 * Describes mirror schedules kept under REF, which holds the scope's mirror name and is
 * master-linked to the mirror NAME column. Each schedule row therefore belongs to one mirror, and
 * loading is left to the driver.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class MirrorScheduleMetaDataType
    extends ValueMetaDataType {

  static String[] getIdColumns() {
    return new String[] {
        "ID"};
  }

  public void copyScopeTo(MetaDataScope scope, ReadWriteRow row) {
    if (scope == null) {
      scope = nullScope;
    }
    // row only has REF, so OBJECT_TYPE reaches only rows that carry that column.
    copyValue(scope.getDataSourceObject(), row, "OBJECT_TYPE");
    copySchemaValue(scope.getSchemaName(), row, "REF");
  }

  String[] getDataColumns() {
    return new String[] {
        "REF"};
  }

  String[] getMasterColumns() {
    return MirrorMetaDataType.getNameColumns();
  }

  public void fetchMetaData(MetaDataScope scope) {
    driver.fetchMirrorSchedule(dataSet, row);
  }

  MirrorScheduleMetaDataType(MetaDataCache cache) {
    this.cache = cache;
    typeName = "MIRROR_SCHEDULE";
    dataSet = new MirrorScheduleDataSet(cache, typeName);
    row = new DataRow(dataSet, getDataColumns());
    super.init();
  }

}
