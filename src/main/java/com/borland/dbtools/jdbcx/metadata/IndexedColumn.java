/*
 * Pairs a ColumnInfo with an index sort direction code; toString and getDatabaseInfo go through
 * the field, which must not be null.
 */
package com.borland.dbtools.jdbcx.metadata;

public class IndexedColumn implements GetDatabase {
  ColumnInfo field;
  int direction;

  public static int UNKNOWN_ORDER = 3;
  public static int ASCENDING_ORDER = 1;
  public static int DESCENDING_ORDER = 2;

  public String toString() {
    return field.getFieldName();
  }

  public ColumnInfo getField() {
    return field;
  }

  /**
   * Only ASCENDING_ORDER and DESCENDING_ORDER get text; UNKNOWN_ORDER and any other code give an
   * empty string.
   */
  public String getDirectionString() {
    String d = "";
    if (direction == ASCENDING_ORDER) {
      d = Res.bundle.getString(28);
    }
    else if (direction == DESCENDING_ORDER) {
      d = Res.bundle.getString(2);
    }
    return d;
  }

  public int getDirection() {
    return direction;
  }

  public DatabaseInfo getDatabaseInfo() {
    return field.getDatabaseInfo();
  }

  public IndexedColumn(ColumnInfo newField, int newDirection) {
    super();
    field = newField;
    direction = newDirection;
  }

}
