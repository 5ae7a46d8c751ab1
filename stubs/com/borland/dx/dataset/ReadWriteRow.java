/* Stand-in for the outside data-set library's row with typed setters by column name or ordinal. */
package com.borland.dx.dataset;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class ReadWriteRow extends ReadRow {
  /** Stores a value, already converted to the column's type, at an ordinal. */
  protected abstract void store(int ordinal, Object value, boolean assignedNull);

  /** Sets a value at an ordinal, converted to the column's data type. */
  public void setObject(int ordinal, Object value) {
    Column c = getColumns()[ordinal];
    int type = c.getDataType();
    Object v = value;
    if (v instanceof Variant)
      v = ((Variant)v).getValue();
    if (v != null && type > Variant.UNASSIGNED_NULL && type != Variant.OBJECT) {
      try {
        v = Variant.convert(type, v);
      }
      catch (RuntimeException e) {
        DataSetException.throwException(DataSetException.INVALID_FORMAT,
            "Cannot set column " + c.getColumnName() + " to " + value + ": " + e.getMessage());
      }
    }
    store(ordinal, v, true);
  }

  public void setObject(String name, Object value) { setObject(ordinal(name), value); }
  public void setString(int ordinal, String v) {
    Column c = getColumns()[ordinal];
    if (v != null && c.getFormatter() != null && c.getDataType() != Variant.STRING) {
      Variant var = new Variant(c.getDataType());
      try {
        c.getFormatter().parse(v, var);
      }
      catch (Exception e) {
        DataSetException.throwException(DataSetException.INVALID_FORMAT, e.getMessage());
      }
      setObject(ordinal, var.getValue());
      return;
    }
    setObject(ordinal, v);
  }
  public void setString(String name, String v) { setString(ordinal(name), v); }
  public void setInt(int ordinal, int v) { setObject(ordinal, Integer.valueOf(v)); }
  public void setInt(String name, int v) { setObject(name, Integer.valueOf(v)); }
  public void setLong(int ordinal, long v) { setObject(ordinal, Long.valueOf(v)); }
  public void setLong(String name, long v) { setObject(name, Long.valueOf(v)); }
  public void setShort(int ordinal, short v) { setObject(ordinal, Short.valueOf(v)); }
  public void setShort(String name, short v) { setObject(name, Short.valueOf(v)); }
  public void setByte(int ordinal, byte v) { setObject(ordinal, Byte.valueOf(v)); }
  public void setByte(String name, byte v) { setObject(name, Byte.valueOf(v)); }
  public void setDouble(int ordinal, double v) { setObject(ordinal, Double.valueOf(v)); }
  public void setDouble(String name, double v) { setObject(name, Double.valueOf(v)); }
  public void setFloat(int ordinal, float v) { setObject(ordinal, Float.valueOf(v)); }
  public void setFloat(String name, float v) { setObject(name, Float.valueOf(v)); }
  public void setBoolean(int ordinal, boolean v) { setObject(ordinal, Boolean.valueOf(v)); }
  public void setBoolean(String name, boolean v) { setObject(name, Boolean.valueOf(v)); }
  public void setBigDecimal(int ordinal, BigDecimal v) { setObject(ordinal, v); }
  public void setBigDecimal(String name, BigDecimal v) { setObject(name, v); }
  public void setDate(int ordinal, Date v) { setObject(ordinal, v); }
  public void setDate(String name, Date v) { setObject(name, v); }
  public void setTime(int ordinal, Time v) { setObject(ordinal, v); }
  public void setTime(String name, Time v) { setObject(name, v); }
  public void setTimestamp(int ordinal, Timestamp v) { setObject(ordinal, v); }
  public void setTimestamp(String name, Timestamp v) { setObject(name, v); }
  public void setByteArray(int ordinal, byte[] v, int length) {
    byte[] b = new byte[length];
    System.arraycopy(v, 0, b, 0, length);
    setObject(ordinal, b);
  }
  public void setByteArray(String name, byte[] v, int length) { setByteArray(ordinal(name), v, length); }
  public void setInputStream(int ordinal, InputStream in) { setObject(ordinal, in); }
  public void setInputStream(String name, InputStream in) { setObject(name, in); }
  public void setVariant(int ordinal, Variant v) { setObject(ordinal, v.isNull() ? null : v.getValue()); }
  public void setVariant(String name, Variant v) { setVariant(ordinal(name), v); }
  public void setAssignedNull(int ordinal) { store(ordinal, null, true); }
  public void setAssignedNull(String name) { setAssignedNull(ordinal(name)); }
  public void setUnassignedNull(int ordinal) { store(ordinal, null, false); }
  public void setUnassignedNull(String name) { setUnassignedNull(ordinal(name)); }

  /** Sets every column to an unassigned null. */
  public void clearValues() {
    for (int i = 0; i < getColumnCount(); i++)
      store(i, null, false);
  }

  /** Sets every column that has a default to it. */
  public void setDefaultValues() {
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++) {
      Object d = cols[i].getDefaultValue();
      if (d != null) {
        String s = d.toString();
        if (cols[i].getDataType() >= Variant.DATE && cols[i].getDataType() <= Variant.TIMESTAMP
            && (s.equalsIgnoreCase("now") || s.equalsIgnoreCase("today")))
          d = new Timestamp(System.currentTimeMillis());
        try {
          setObject(i, d);
        }
        catch (DataSetException e) {
          // a default that does not fit its type is left out
        }
      }
    }
  }
}
