/*
 * Groups a table's columns under one node labelled with a fixed bundle string; the array is kept
 * as passed.
 */
package com.borland.dbtools.jdbcx.metadata;

public class FieldGroupInfo implements GetDatabase{
  TableInfo tableInfo;
  ColumnInfo[] fieldsArray;

  public String toString() {
    return Res.bundle.getString(4);
  }

  public ColumnInfo[] getFieldsArray() {
    return fieldsArray;
  }

  public DatabaseInfo getDatabaseInfo() {
    return tableInfo.getDatabaseInfo();
  }

  public FieldGroupInfo(TableInfo table, ColumnInfo[] fields) {
    super();
    tableInfo = table;
    fieldsArray = fields;
  }

}
