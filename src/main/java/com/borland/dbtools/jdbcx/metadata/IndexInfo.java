/*
 * Describes one index of a table: its name, uniqueness, filter condition and columns in index
 * order. Columns are added by name and matched against the table's loaded fields, so those fields
 * must be set first. Unlike the other nodes, getDatabaseInfo returns null rather than failing when
 * no table is set.
 */
package com.borland.dbtools.jdbcx.metadata;

public class IndexInfo implements GetDatabase {
  IndexedColumn[] indexedColumns = new IndexedColumn[0];
  boolean unique;
  String filterCondition;
  String name;
  TableInfo tableInfo;

  public String toString() {
    return getName();
  }

  public void setFilterCondition(String filter) {
    filterCondition = filter;
  }

  public String getFilterCondition() {
    return filterCondition;
  }

  public IndexedColumn[] getIndexedColumns() {
    return indexedColumns;
  }

  /**
   * Returns without adding anything if there is no table, the table has no fields, or no field
   * name matches exactly (equals is case-sensitive). The first match wins, and the array grows by
   * one, keeping the order of calls.
   */
  public void addColumn(String newFieldName, int direction) {
    if (tableInfo == null) {
      return;
    }
    if (tableInfo == null || tableInfo.getFields() == null)
      return;
    ColumnInfo field = null;
    for (int i = 0; i < tableInfo.getFields().length; i++) {
      if (tableInfo.getFields()[i].getFieldName().equals(newFieldName)) {
        field = tableInfo.getFields()[i];
        break;
      }
    }
    if (field == null)
      return;
    int newIndex = indexedColumns.length + 1;
    IndexedColumn[] newindices = new IndexedColumn[newIndex];
    for (int i = 0; i < newIndex - 1; i++) {
      newindices[i] = indexedColumns[i];
    }
    newindices[newIndex - 1] = new IndexedColumn(field, direction);
    indexedColumns = newindices;
  }

  public void setTableInfo(TableInfo newTableInfo) {
    tableInfo = newTableInfo;
  }

  public TableInfo getTableInfo() {
    return tableInfo;
  }

  public void setUnique(boolean unique) {
    this.unique = unique;
  }

  public boolean getUnique() {
    return unique;
  }

  public void setName(String newName) {
    name = newName;
  }

  public String getName() {
    return name;
  }

  public DatabaseInfo getDatabaseInfo() {
    return tableInfo != null ? tableInfo.getDatabaseInfo() : null;
  }

}
