/*
 * Describes a column by name, type and constraint array; the constructor and setters store the
 * given objects and array by reference, without copying.
 */
package com.borland.dbtools.common;

public class ColumnDesc {

  public ColumnDesc() {}

  public ColumnDesc(String name, ColumnType columnType, ColumnConstraint constraints[]) {
    this.name = name;
    this.columnType = columnType;
    this.constraints = constraints;
  }

  public void setName(String name) { this.name = name; }
  public String getName() { return name; }
  public void setColumnType(ColumnType columnType) { this.columnType = columnType; }
  public ColumnType getColumnType() { return columnType; }
  public void setColumnConstraints(ColumnConstraint constraints[]) { this.constraints = constraints; }
  public ColumnConstraint[] getColumnConstraints() { return constraints; }

  String name;
  ColumnType columnType;
  ColumnConstraint constraints[];
}
