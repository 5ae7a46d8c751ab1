/*
 * Holds a table and column pair for grouping, comparing and printing, where an empty table name
 * means unqualified.
 */
package com.borland.dbtools.jdbcx.common;

public class GroupByInfo {
  String table;
  String column;

  public boolean equals(Object object) {
    boolean isEqual = false;
    if (object instanceof GroupByInfo) {
      GroupByInfo other = (GroupByInfo) object;
      if (this.getColumn().equals(other.getColumn())) {
        // If one of these doesn't have a table specified use the other
        // otherwise use both
        if ((this.getTable().length() <= 0) || (other.getTable().length() <= 0)) {
          isEqual = true;
        } else {
          isEqual = this.getTable().equals(other.getTable());
        }
      }
    }
    return isEqual;
  }

  public String toString() {
    String returnString = getColumn();
    // Qualifies with the table only when one is set, giving "ORDERS.ID" or just "ID".
    if (getTable().length() > 0) {
      returnString = getTable()+"."+returnString;
    }
    return returnString;
  }

  public String getTable() { return table; }
  public String getColumn() { return column; }

  public GroupByInfo(String table, String column) {
    this.column = column;
    this.table  = table;
  }


}
