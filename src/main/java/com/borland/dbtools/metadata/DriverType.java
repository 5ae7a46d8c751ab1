/*
 * Builds SQL text for a database driver. Subclasses supply driver-specific DDL and privilege
 * statements. This base class turns JDBC column values into SQL literals and writes quoted schema,
 * table and constraint names into a FastStringBuffer. Literals are delimited with quoteChar and
 * identifiers with quoteString, so the two kinds of quoting are set independently. Every method
 * appends to a buffer the caller owns, so callers can chain the pieces of one statement in order,
 * and JDBC or stream failures surface as MetaDataException.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.jb.util.FastStringBuffer;
import com.borland.jb.util.Hex;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;

public abstract class DriverType {
  /**
   * When true, appendTableName puts a non-empty schema and a dot before the table name.
   */
  boolean schemaQualified;
  /**
   * Delimiter for string, binary and date literals in appendColumnValue; a quoteChar inside a text
   * value is doubled.
   */
  char quoteChar = '\'';
  /**
   * Delimiter written on both sides of identifiers; null leaves names bare.
   */
  String quoteString = null;
  int driverType;

  /**
   * Looks up the type info stored under the boxed SQL type code; a code with no entry yields null.
   */
  public ColumnTypeInfo getTypeInfo(Hashtable typeHash, int sqlType) {
    return (ColumnTypeInfo)typeHash.get(new Integer(sqlType));
  }

  /**
   * By default, procedure generation is refused with a MetaDataException; drivers that can build
   * procedures override this.
   */
  public void makeProcedure(ReadRow row, DataSet procArguments, FastStringBuffer newProcedure) {
    throw new MetaDataException(Res.bundle.getString(12));
  }

  /**
   * Appends the value of column arg, read as JDBC type type, as an SQL literal, and returns false
   * when the column is SQL NULL. Numeric getters return primitives, so those cases check wasNull,
   * while object types test the returned reference. A type not listed appends nothing and still
   * returns true, and any SQLException is rethrown as MetaDataException.
   */
  boolean appendColumnValue(ResultSet result, int arg, int type, FastStringBuffer buf) {
    try {
      switch(type) {
      case Types.TINYINT:
        byte vvv = result.getByte(arg);
        if(result.wasNull()) return false;
        buf.append( Byte.toString(vvv ));
        break;
      case Types.SMALLINT:
        short vv = result.getShort(arg);
        if(result.wasNull()) return false;
        buf.append(Short.toString( vv ));
        break;
      case Types.BIT:
      case Types.INTEGER:
        int v = result.getInt(arg);
        if(result.wasNull()) return false;
        buf.append(Integer.toString( v ));
        break;
      case Types.BIGINT:
        long lv = result.getLong(arg);
        if(result.wasNull()) return false;
        buf.append(Long.toString( lv ));
        break;
      case Types.FLOAT:
        double fv = result.getDouble(arg);
        if(result.wasNull()) return false;
        buf.append(Double.toString( fv ));
        break;
      case Types.REAL:
        float fv2 = result.getFloat(arg);
        if(result.wasNull()) return false;
        buf.append(Float.toString( fv2 ));
        break;
      case Types.DOUBLE:
        double dv = result.getDouble(arg);
        if(result.wasNull()) return false;
        buf.append(Double.toString( dv ));
        break;
      case Types.BOOLEAN:
        boolean bv = result.getBoolean(arg);
        if(result.wasNull()) return false;
        buf.append(new Boolean( bv ).toString());
        break;
      case Types.NUMERIC:
      case Types.DECIMAL:
        BigDecimal s = result.getBigDecimal(arg);
        if(s == null) return false;
        buf.append(s.toString());
        break;
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.OTHER:
      case Types.LONGVARBINARY:
      case Types.JAVA_OBJECT:
      case Types.DISTINCT:
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.BLOB:
      {
        // Binary-like values become a hex literal X'...'. Each byte yields two characters from
        // Hex.chars, high four bits first, so a byte of 167 adds Hex.chars[10] then Hex.chars[7].
        InputStream in = result.getBinaryStream( arg );
        if(in == null) return false;
        // Tries to rewind the stream; an IOException from reset is ignored and reading continues
        // from the current position.
        try{in.reset();}catch(IOException e){}
        buf.append('X');
        buf.append(quoteChar);
        try{
          int b;
          while((b = in.read()) > -1) {
            buf.append( Hex.chars[(b>>4)&0xff] );
            buf.append( Hex.chars[b&0x0f]); // do the least significant 4 bits
          }
        }
        catch(java.io.IOException e) {
          throw new MetaDataException(e);
        }
        buf.append(quoteChar);
        break;
      }
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case Types.DATALINK:
      case Types.CLOB:
      case Types.REF:
        // Doubles every quoteChar inside the text. With quoteChar ' the value O'Brien is copied as
        // O' plus an extra ', loc moves to 2, and then the tail Brien follows, giving 'O''Brien'.
        String STRING = result.getString( arg );
        if(STRING == null) return false;
        buf.append(quoteChar);
        int loc = 0;
        int quote;
        // copy up to and including each quote, then double it
        while((quote = STRING.indexOf(quoteChar, loc)) > -1) {
          buf.append(STRING.subSequence(loc, quote+1));
          buf.append(quoteChar);
          loc = quote + 1;
        }
        // Copies whatever follows the last quote, or the whole string when it had none.
        if(loc < STRING.length()) {
          buf.append(STRING.substring(loc, STRING.length()));
        }
        buf.append(quoteChar);
        if(result.wasNull()) return false;
        break;
      case Types.CHAR: {
        String schar = result.getString(arg);
        if(schar == null) return false;
        // Every character is written, each one doubled when it equals quoteChar.
        buf.append(quoteChar);
        for(int i = 0; i < schar.length(); ++i) {
          char chhh = schar.charAt(i);
          if(chhh == quoteChar) {
            buf.append( chhh ); // double the char if necessary
          }
          buf.append( chhh );
        }
        buf.append(quoteChar);
        break;
      }
      case Types.DATE:
        java.sql.Date date = result.getDate(arg);
        if(date == null) return false;
        // Date, time and timestamp values use JDBC escape syntax such as {d 'yyyy-mm-dd'}, with
        // the text from the value's toString.
        buf.append("{d ");
        buf.append(quoteChar );
        buf.append(date.toString());
        buf.append(quoteChar );
        buf.append("}");
        break;
      case Types.TIME:
        java.sql.Time time = result.getTime(arg);
        if(time == null) return false;
        buf.append("{t ");
        buf.append(quoteChar );
        buf.append(time.toString());
        buf.append(quoteChar );
        buf.append("}");
        if(result.wasNull()) return false;
        break;
      case Types.TIMESTAMP:
        java.sql.Timestamp ts = result.getTimestamp(arg);
        if(ts == null) return false;
        buf.append("{ts ");
        buf.append(quoteChar );
        buf.append(ts.toString());
        buf.append(quoteChar );
        buf.append("}");
        if(result.wasNull()) return false;
        break;
      }
      return true;
    }
    catch(SQLException e) {
      throw new MetaDataException(e);
    }
  }

  /**
   * Writes schema.table, with both parts going through appendQuotedName. With quoteString " this
   * gives "S"."T", or just "T" when schemaQualified is false or the schema is null or empty.
   */
  public final void appendTableName(FastStringBuffer buf,
                                    String schema, String table) {
    if(schemaQualified && schema != null && schema.length() > 0) {
      appendQuotedName(buf, schema);
      buf.append(".");
    }
    appendQuotedName(buf, table);
  }

  public final void appendQuotedName(FastStringBuffer buf, String name) {
    if(quoteString != null) buf.append(quoteString);
    buf.append(name);
    if(quoteString != null) buf.append(quoteString);
  }

  /**
   * Unlike appendQuotedName, this writes nothing for a null or empty name and adds a trailing
   * space after a real one, ready for the next keyword.
   */
  public void appendConstraintName(FastStringBuffer buf, String name) {
    if(name != null && name.length() > 0) {
      if (quoteString!=null) buf.append(quoteString);
      buf.append(name);
      if (quoteString!=null) buf.append(quoteString);
      buf.append(' ');
    }
  }

  public final boolean isDriver(int driverType) {
    return this.driverType == driverType;
  }

  public abstract void getRoleGrants(FastStringBuffer buf,
                                     boolean addGrantStatements);
  public abstract void getDatabasePrivileges(FastStringBuffer buf,
                                             boolean addGrantStatements);
  public abstract void getProcedurePrivileges(FastStringBuffer buf);
  public abstract void getRoles(FastStringBuffer buf);
  public abstract void getUsers(FastStringBuffer buf);
  public abstract void createIndex(FastStringBuffer buf,
                                   String schema, String table,
                                   String INDEX_NAME, DataSet rown, boolean unique);
  public abstract void dropIndex(FastStringBuffer buf, String schema,
 String table,
                                 String INDEX_NAME);
  public abstract boolean supportsVarCharWithoutPrecision();
  /**
   * By default every column type is accepted; subclasses reject the types they cannot read.
   */
  public boolean supportsRetrieval(int columnType) {
    return true;
  }
  public boolean isInterbase() {
    return false;
  }
}
