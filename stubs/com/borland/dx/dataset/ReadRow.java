/*
 * Stand-in for the outside data-set library's read access to one row: typed getters by column name
 * or ordinal over the values that a subclass holds.
 */
package com.borland.dx.dataset;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class ReadRow {
  /** The columns of this row, in ordinal order. */
  public abstract Column[] getColumns();

  /** The stored value at an ordinal (null for a null). */
  protected abstract Object value(int ordinal);

  /** Whether the value at an ordinal was set to null (not just never set). */
  protected boolean assignedNull(int ordinal) {
    return false;
  }

  public int getColumnCount() { return getColumns().length; }
  public int columnCount() { return getColumnCount(); }

  public Column getColumn(int ordinal) { return getColumns()[ordinal]; }

  public Column getColumn(String name) {
    Column c = hasColumn(name);
    if (c == null)
      DataSetException.throwException(DataSetException.UNKNOWN_COLUMN_NAME, "Column not found: " + name);
    return c;
  }

  public Column hasColumn(String name) {
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++)
      if (cols[i].getColumnName() != null && cols[i].getColumnName().equalsIgnoreCase(name))
        return cols[i];
    return null;
  }

  public int ordinal(String name) {
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++)
      if (cols[i].getColumnName() != null && cols[i].getColumnName().equalsIgnoreCase(name))
        return i;
    DataSetException.throwException(DataSetException.UNKNOWN_COLUMN_NAME, "Column not found: " + name);
    return -1;
  }

  public String[] getColumnNames(int count) {
    Column[] cols = getColumns();
    String[] names = new String[Math.min(count, cols.length)];
    for (int i = 0; i < names.length; i++)
      names[i] = cols[i].getColumnName();
    return names;
  }

  private Object typed(int ordinal, int type) {
    return Variant.convert(type, value(ordinal));
  }

  public boolean isNull(int ordinal) { return value(ordinal) == null; }
  public boolean isNull(String name) { return isNull(ordinal(name)); }
  public boolean isAssignedNull(int ordinal) { return value(ordinal) == null && assignedNull(ordinal); }
  public boolean isUnassignedNull(int ordinal) { return value(ordinal) == null && !assignedNull(ordinal); }

  public Object getObject(int ordinal) { return value(ordinal); }
  public Object getObject(String name) { return getObject(ordinal(name)); }

  public String getString(int ordinal) {
    Object v = value(ordinal);
    Column c = getColumns()[ordinal];
    if (v != null && c.getFormatter() != null) {
      Variant var = new Variant(c.getDataType());
      var.setObject(v);
      return c.getFormatter().format(var);
    }
    return Variant.toString(v);
  }
  public String getString(String name) { return getString(ordinal(name)); }

  public String format(int ordinal) { return getString(ordinal); }
  public String format(String name) { return getString(name); }

  public int getInt(int ordinal) { Object v = typed(ordinal, Variant.INT); return v == null ? 0 : ((Integer)v).intValue(); }
  public int getInt(String name) { return getInt(ordinal(name)); }
  public long getLong(int ordinal) { Object v = typed(ordinal, Variant.LONG); return v == null ? 0 : ((Long)v).longValue(); }
  public long getLong(String name) { return getLong(ordinal(name)); }
  public short getShort(int ordinal) { Object v = typed(ordinal, Variant.SHORT); return v == null ? 0 : ((Short)v).shortValue(); }
  public short getShort(String name) { return getShort(ordinal(name)); }
  public byte getByte(int ordinal) { Object v = typed(ordinal, Variant.BYTE); return v == null ? 0 : ((Byte)v).byteValue(); }
  public byte getByte(String name) { return getByte(ordinal(name)); }
  public double getDouble(int ordinal) { Object v = typed(ordinal, Variant.DOUBLE); return v == null ? 0 : ((Double)v).doubleValue(); }
  public double getDouble(String name) { return getDouble(ordinal(name)); }
  public float getFloat(int ordinal) { Object v = typed(ordinal, Variant.FLOAT); return v == null ? 0 : ((Float)v).floatValue(); }
  public float getFloat(String name) { return getFloat(ordinal(name)); }
  public boolean getBoolean(int ordinal) { Object v = typed(ordinal, Variant.BOOLEAN); return v != null && ((Boolean)v).booleanValue(); }
  public boolean getBoolean(String name) { return getBoolean(ordinal(name)); }
  public BigDecimal getBigDecimal(int ordinal) { return (BigDecimal)typed(ordinal, Variant.BIGDECIMAL); }
  public BigDecimal getBigDecimal(String name) { return getBigDecimal(ordinal(name)); }
  public Date getDate(int ordinal) { return (Date)typed(ordinal, Variant.DATE); }
  public Date getDate(String name) { return getDate(ordinal(name)); }
  public Time getTime(int ordinal) { return (Time)typed(ordinal, Variant.TIME); }
  public Time getTime(String name) { return getTime(ordinal(name)); }
  public Timestamp getTimestamp(int ordinal) { return (Timestamp)typed(ordinal, Variant.TIMESTAMP); }
  public Timestamp getTimestamp(String name) { return getTimestamp(ordinal(name)); }
  public byte[] getByteArray(int ordinal) { return (byte[])typed(ordinal, Variant.BYTE_ARRAY); }
  public byte[] getByteArray(String name) { return getByteArray(ordinal(name)); }
  public InputStream getInputStream(int ordinal) {
    byte[] b = getByteArray(ordinal);
    return b == null ? null : new java.io.ByteArrayInputStream(b);
  }
  public InputStream getInputStream(String name) { return getInputStream(ordinal(name)); }

  public void getVariant(int ordinal, Variant v) {
    int type = getColumns()[ordinal].getDataType();
    Object o = value(ordinal);
    if (o == null) {
      if (assignedNull(ordinal))
        v.setAssignedNull();
      else
        v.setUnassignedNull();
      return;
    }
    v.setVariant(type > Variant.UNASSIGNED_NULL ? type : Variant.typeOf(o), o);
  }

  public void getVariant(String name, Variant v) { getVariant(ordinal(name), v); }

  public Variant[] getVariants() {
    Variant[] vs = new Variant[getColumnCount()];
    for (int i = 0; i < vs.length; i++) {
      vs[i] = new Variant();
      getVariant(i, vs[i]);
    }
    return vs;
  }

  /** Copies the values of the columns both rows have, by name, into dest. */
  public void copyTo(ReadWriteRow dest) {
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++) {
      Column d = dest.hasColumn(cols[i].getColumnName());
      if (d != null)
        dest.setObject(d.getColumnName(), value(i));
    }
  }

  /** Copies the named columns of source into the named columns of dest, pair by pair. */
  public static void copyTo(String[] sourceColumns, ReadRow source, String[] destColumns, ReadWriteRow dest) {
    for (int i = 0; i < sourceColumns.length; i++)
      dest.setObject(destColumns[i], source.getObject(sourceColumns[i]));
  }

  /** True when every column of this row holds the same value in other. */
  public boolean equals(ReadRow other) {
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++)
      if (Variant.compare(value(i), other.getObject(cols[i].getColumnName())) != 0)
        return false;
    return true;
  }
}
