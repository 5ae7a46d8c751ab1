/*
 * A grouping node for a table's indexes that holds only its TableInfo and a fixed bundle label.
 */
package com.borland.dbtools.jdbcx.metadata;

public class IndexGroupInfo implements GetDatabase {

  TableInfo tableInfo;

  public String toString(){
    return Res.bundle.getString(6);
  }

  public TableInfo getTableInfo(){
    return tableInfo;
  }

  public DatabaseInfo getDatabaseInfo(){

    return tableInfo.getDatabaseInfo();
  }

  public IndexGroupInfo(TableInfo newTableInfo) {
    super();
    tableInfo = newTableInfo;
  }

}
