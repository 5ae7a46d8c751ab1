package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.SortDescriptor;

/**
 * Defines the TABLE_PRIVILEGES level. It fetches grants through the driver's fetchTablePrivileges
 * and keeps them in a TablePrivilegeDataSet. The dataset is ordered by a named sort over table
 * identity followed by GRANTEE, PRIVILEGE and GRANTOR. Its three local columns match
 * TableObjectMetaDataType's root columns exactly.
 */
public class TablePrivilegeMetaDataType
    extends ValueMetaDataType {
  /**
   * TABLE_OBJECT_TYPE comes from the scope's table object, so a privilege row is tied to a
   * specific object within the table.
   */
  public void copyScopeTo(MetaDataScope metaDataScope,
                          ReadWriteRow destinationRow) {
    copySchemaValue(metaDataScope.getSchemaName(), destinationRow,
                    "TABLE_SCHEM");
    copyValue(metaDataScope.getSchemaObjectName(), destinationRow,
              "TABLE_NAME");
    copyValue(metaDataScope.getTableObject(), destinationRow,
              "TABLE_OBJECT_TYPE");
  }

  public void fetchMetaData(MetaDataScope scope) {
    driver.fetchTablePrivileges(dataSet, row);
  }

  String[] getLocalColumns() {
    return new String[] {"TABLE_SCHEM",
        "TABLE_NAME",
        "TABLE_OBJECT_TYPE"};
  }

  String[] getParentColumns() {
    return TableObjectMetaDataType.getRootColumns();
  }

  static String[] getRootColumns() {
    return new String[] {"TABLE_SCHEM",
        "TABLE_NAME"};
  }

  TablePrivilegeMetaDataType(MetaDataCache cache) {
    typeName = "TABLE_PRIVILEGES";
    this.cache = cache;
    dataSet = new TablePrivilegeDataSet(cache, typeName);

    // The sort puts the three table-identity columns first, so a table's privileges are grouped
    // together. Within a table they are ordered by grantee, then privilege, then grantor. It is
    // assigned before init(), which runs once all fields are in place.
    sort = new SortDescriptor("TablePrivilegeIndex", (new String[] {
                                         "TABLE_SCHEM", "TABLE_NAME",
                                         "TABLE_OBJECT_TYPE", "GRANTEE",
                                         "PRIVILEGE", "GRANTOR"}), null, null,
                              0);
    row = new DataRow(dataSet, getLocalColumns());
    init();
  }

}
