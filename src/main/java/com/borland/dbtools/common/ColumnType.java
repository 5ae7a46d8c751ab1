/*
 * Describes a column type by name with optional precision and scale. The public constructors
 * default missing precision and scale to zero and always mark both as present; only code in this
 * package can build a type whose flags are false.
 */
package com.borland.dbtools.common;

public class ColumnType {

  public ColumnType(String name) {
    this(name, 0, 0, true, true);
  }

  public ColumnType(String name, int precision) {
    this(name, precision, 0, true, true);
  }

  public ColumnType(String name, int precision, int scale) {
    this(name, precision, scale, true, true);
  }

  /**
   * The only constructor that sets hasPrecision or hasScale to false, and it is package-private.
   */
  ColumnType(String name, int precision, int scale, boolean hasPrecision, boolean hasScale) {
    this.name = name;
    this.precision = precision;
    this.scale = scale;
    this.hasPrecision = hasPrecision;
    this.hasScale = hasScale;
  }

  public String getName() { return name; }
  public int getPrecision() { return precision; }
  public int getScale() { return scale; }
  public boolean getHasPrecision() { return hasPrecision; }
  public boolean getHasScale() { return hasScale; }

  String name;
  int precision;
  int scale;
  boolean hasPrecision;
  boolean hasScale;
}
