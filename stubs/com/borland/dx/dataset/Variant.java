/*
 * Stand-in for the outside data-set library's typed value holder. A Variant holds one value of a
 * data type named by an int code (the codes the project's files use as literals), or a null.
 */
package com.borland.dx.dataset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.TimeZone;

public class Variant implements Cloneable, java.io.Serializable {
  public static final int ASSIGNED_NULL = 0;
  public static final int UNASSIGNED_NULL = 1;
  public static final int BYTE = 2;
  public static final int SHORT = 3;
  public static final int INT = 4;
  public static final int LONG = 5;
  public static final int FLOAT = 6;
  public static final int DOUBLE = 7;
  public static final int BIGDECIMAL = 10;
  public static final int BOOLEAN = 11;
  public static final int INPUTSTREAM = 12;
  public static final int DATE = 13;
  public static final int TIME = 14;
  public static final int TIMESTAMP = 15;
  public static final int STRING = 16;
  public static final int OBJECT = 17;
  public static final int BYTE_ARRAY = 18;

  private static final String[] NAMES = {
    "ASSIGNED_NULL", "UNASSIGNED_NULL", "BYTE", "SHORT", "INT", "LONG", "FLOAT", "DOUBLE",
    null, null, "BIGDECIMAL", "BOOLEAN", "INPUTSTREAM", "DATE", "TIME", "TIMESTAMP", "STRING",
    "OBJECT", "BYTE_ARRAY"
  };

  private int type;
  private int setType = UNASSIGNED_NULL;
  private Object value;

  public Variant() {
    this(UNASSIGNED_NULL);
  }

  public Variant(int type) {
    this.type = type;
  }

  public static String typeName(int type) {
    return type >= 0 && type < NAMES.length && NAMES[type] != null ? NAMES[type] : "Unknown";
  }

  public static int typeId(String name) {
    for (int i = 0; i < NAMES.length; i++)
      if (NAMES[i] != null && NAMES[i].equalsIgnoreCase(name))
        return i;
    if ("Integer".equalsIgnoreCase(name))
      return INT;
    if ("Bytes".equalsIgnoreCase(name) || "Binary".equalsIgnoreCase(name))
      return BYTE_ARRAY;
    return -1;
  }

  /** Offset of this machine's time zone from GMT now, in milliseconds. */
  public static long getTimeZoneOffset() {
    return TimeZone.getDefault().getOffset(System.currentTimeMillis());
  }

  public int getType() { return type; }
  public int getSetType() { return setType; }
  public boolean isNull() { return value == null; }
  public boolean isAssignedNull() { return value == null && setType == ASSIGNED_NULL; }
  public boolean isUnassignedNull() { return value == null && setType != ASSIGNED_NULL; }

  public void setAssignedNull() { value = null; setType = ASSIGNED_NULL; }
  public void setUnassignedNull() { value = null; setType = UNASSIGNED_NULL; }

  /** Sets the value, converted to this Variant's type (the type of the value when none). */
  public void setObject(Object o) {
    if (o == null) {
      setAssignedNull();
      return;
    }
    if (type == UNASSIGNED_NULL || type == ASSIGNED_NULL)
      type = typeOf(o);
    value = convert(type, o);
    setType = type;
  }

  /** Sets type and value together. */
  public void setVariant(int type, Object o) {
    this.type = type;
    setObject(o);
  }

  public void setVariant(Variant v) {
    this.type = v.type;
    this.value = v.value;
    this.setType = v.setType;
  }

  public void setString(String s) { setTyped(STRING, s); }
  public void setInt(int i) { setTyped(INT, Integer.valueOf(i)); }
  public void setLong(long l) { setTyped(LONG, Long.valueOf(l)); }
  public void setShort(short s) { setTyped(SHORT, Short.valueOf(s)); }
  public void setByte(byte b) { setTyped(BYTE, Byte.valueOf(b)); }
  public void setBoolean(boolean b) { setTyped(BOOLEAN, Boolean.valueOf(b)); }
  public void setDouble(double d) { setTyped(DOUBLE, Double.valueOf(d)); }
  public void setFloat(float f) { setTyped(FLOAT, Float.valueOf(f)); }
  public void setBigDecimal(BigDecimal d) { setTyped(BIGDECIMAL, d); }
  public void setDate(Date d) { setTyped(DATE, d); }
  public void setTime(Time t) { setTyped(TIME, t); }
  public void setTimestamp(Timestamp t) { setTyped(TIMESTAMP, t); }
  public void setByteArray(byte[] b, int len) {
    byte[] copy = new byte[len];
    System.arraycopy(b, 0, copy, 0, len);
    setTyped(BYTE_ARRAY, copy);
  }
  public void setInputStream(InputStream in) { setTyped(INPUTSTREAM, in); }

  private void setTyped(int t, Object o) {
    if (type == UNASSIGNED_NULL || type == ASSIGNED_NULL)
      type = t;
    setObject(o);
  }

  public Object getObject() { return value instanceof byte[] && type == INPUTSTREAM ? new ByteArrayInputStream((byte[])value) : value; }
  public Object getValue() { return value; }
  public String getString() { return toString(value); }
  public int getInt() { return value == null ? 0 : ((Number)convert(INT, value)).intValue(); }
  public long getLong() { return value == null ? 0 : ((Number)convert(LONG, value)).longValue(); }
  public short getShort() { return value == null ? 0 : ((Number)convert(SHORT, value)).shortValue(); }
  public byte getByte() { return value == null ? 0 : ((Number)convert(BYTE, value)).byteValue(); }
  public double getDouble() { return value == null ? 0 : ((Number)convert(DOUBLE, value)).doubleValue(); }
  public float getFloat() { return value == null ? 0 : ((Number)convert(FLOAT, value)).floatValue(); }
  public boolean getBoolean() { return value != null && ((Boolean)convert(BOOLEAN, value)).booleanValue(); }
  public BigDecimal getBigDecimal() { return (BigDecimal)convert(BIGDECIMAL, value); }
  public Date getDate() { return (Date)convert(DATE, value); }
  public Time getTime() { return (Time)convert(TIME, value); }
  public Timestamp getTimestamp() { return (Timestamp)convert(TIMESTAMP, value); }
  public byte[] getByteArray() { return (byte[])convert(BYTE_ARRAY, value); }
  public InputStream getInputStream() { return value == null ? null : new ByteArrayInputStream(getByteArray()); }

  /** The value converted to the type named (from whatever type it holds). */
  public int getAsInt() { return getInt(); }
  public long getAsLong() { return getLong(); }
  public float getAsFloat() { return getFloat(); }
  public double getAsDouble() { return getDouble(); }
  public BigDecimal getAsBigDecimal() { return getBigDecimal(); }
  /** Sets this to the value of v converted to the type named. */
  public void setAsDate(Variant v) { setVariant(DATE, convert(DATE, v)); }
  public void setAsTime(Variant v) { setVariant(TIME, convert(TIME, v)); }
  public void setAsTimestamp(Variant v) { setVariant(TIMESTAMP, convert(TIMESTAMP, v)); }

  public Object clone() {
    Variant v = new Variant(type);
    v.setVariant(this);
    return v;
  }

  public boolean equals(Object o) {
    if (!(o instanceof Variant))
      return false;
    Variant v = (Variant)o;
    return compare(value, v.value) == 0;
  }

  public int hashCode() {
    return value == null ? 0 : value.hashCode();
  }

  public String toString() {
    return getString();
  }

  // --- conversions shared by rows and data sets ---

  /** The type code that fits a Java value. */
  public static int typeOf(Object o) {
    if (o instanceof String) return STRING;
    if (o instanceof Integer) return INT;
    if (o instanceof Long) return LONG;
    if (o instanceof Short) return SHORT;
    if (o instanceof Byte) return BYTE;
    if (o instanceof Boolean) return BOOLEAN;
    if (o instanceof Double) return DOUBLE;
    if (o instanceof Float) return FLOAT;
    if (o instanceof BigDecimal) return BIGDECIMAL;
    if (o instanceof Timestamp) return TIMESTAMP;
    if (o instanceof Date) return DATE;
    if (o instanceof Time) return TIME;
    if (o instanceof byte[]) return BYTE_ARRAY;
    if (o instanceof InputStream) return INPUTSTREAM;
    return OBJECT;
  }

  /** The text of a value as the rows show it (empty for null). */
  public static String toString(Object o) {
    if (o == null)
      return "";
    if (o instanceof byte[])
      return new String((byte[])o);
    return o.toString();
  }

  /** Converts a Java value to the Java class of a data type; Strings are parsed. */
  public static Object convert(int type, Object o) {
    if (o instanceof Variant)
      o = ((Variant)o).getValue();
    if (o == null)
      return null;
    try {
      switch (type) {
        case STRING:
          return o instanceof String ? o : toString(o);
        case INT:
          return o instanceof Integer ? o : Integer.valueOf(o instanceof Number ? ((Number)o).intValue() : o instanceof Boolean ? (((Boolean)o) ? 1 : 0) : Integer.parseInt(o.toString().trim()));
        case LONG:
          return o instanceof Long ? o : Long.valueOf(o instanceof Number ? ((Number)o).longValue() : o instanceof java.util.Date ? ((java.util.Date)o).getTime() : Long.parseLong(o.toString().trim()));
        case SHORT:
          return o instanceof Short ? o : Short.valueOf(o instanceof Number ? ((Number)o).shortValue() : Short.parseShort(o.toString().trim()));
        case BYTE:
          return o instanceof Byte ? o : Byte.valueOf(o instanceof Number ? ((Number)o).byteValue() : Byte.parseByte(o.toString().trim()));
        case DOUBLE:
          return o instanceof Double ? o : Double.valueOf(o instanceof Number ? ((Number)o).doubleValue() : Double.parseDouble(o.toString().trim()));
        case FLOAT:
          return o instanceof Float ? o : Float.valueOf(o instanceof Number ? ((Number)o).floatValue() : Float.parseFloat(o.toString().trim()));
        case BIGDECIMAL:
          return o instanceof BigDecimal ? o : new BigDecimal(o.toString().trim());
        case BOOLEAN:
          if (o instanceof Boolean) return o;
          if (o instanceof Number) return Boolean.valueOf(((Number)o).intValue() != 0);
          return Boolean.valueOf(o.toString().trim().equalsIgnoreCase("true"));
        case DATE:
          if (o instanceof Date) return o;
          if (o instanceof java.util.Date) return new Date(((java.util.Date)o).getTime());
          return Date.valueOf(o.toString().trim());
        case TIME:
          if (o instanceof Time) return o;
          if (o instanceof java.util.Date) return new Time(((java.util.Date)o).getTime());
          return Time.valueOf(o.toString().trim());
        case TIMESTAMP:
          if (o instanceof Timestamp) return o;
          if (o instanceof java.util.Date) return new Timestamp(((java.util.Date)o).getTime());
          String s = o.toString().trim();
          return s.length() <= 10 ? new Timestamp(Date.valueOf(s).getTime()) : Timestamp.valueOf(s);
        case BYTE_ARRAY:
        case INPUTSTREAM:
          if (o instanceof byte[]) return o;
          if (o instanceof InputStream) return readAll((InputStream)o);
          if (o instanceof java.sql.Blob) {
            java.sql.Blob b = (java.sql.Blob)o;
            return b.getBytes(1, (int)b.length());
          }
          return o.toString().getBytes();
        default:
          return o;
      }
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  static byte[] readAll(InputStream in) throws java.io.IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(buf)) > 0)
      out.write(buf, 0, n);
    return out.toByteArray();
  }

  /** Orders two values of one column; nulls first. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static int compare(Object a, Object b) {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    if (a instanceof Number && b instanceof Number && !(a instanceof BigDecimal) && !(b instanceof BigDecimal))
      return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
    if (a instanceof byte[] && b instanceof byte[])
      return java.util.Arrays.compare((byte[])a, (byte[])b);
    if (a instanceof Comparable && a.getClass() == b.getClass())
      return ((Comparable)a).compareTo(b);
    return a.toString().compareTo(b.toString());
  }
}
