/*
 * A grouping node for a table's foreign keys that holds only its TableInfo and a fixed bundle
 * label.
 */
package com.borland.dbtools.jdbcx.metadata;

public class ForeignKeyGroup implements GetDatabase {
  TableInfo tableInfo;

  public String toString(){
    return Res.bundle.getString(36);
  }
  public TableInfo getTableInfo(){
    return tableInfo;
  }
  public DatabaseInfo getDatabaseInfo(){
    return tableInfo.getDatabaseInfo();
  }
  public ForeignKeyGroup(TableInfo newTableInfo){
    super();
    tableInfo = newTableInfo;
  }
}
