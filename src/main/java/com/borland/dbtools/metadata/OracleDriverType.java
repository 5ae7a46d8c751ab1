/*
 * Looks up column type info by JDBC type, and falls back to the NUMERIC entry when there is no
 * DECIMAL entry.
 */
package com.borland.dbtools.metadata;

import java.sql.Types;
import java.util.Hashtable;

public class OracleDriverType extends GenericDriverType {

  public ColumnTypeInfo getTypeInfo(Hashtable info, int type) {
    ColumnTypeInfo ti = (ColumnTypeInfo) info.get(new Integer(type));
    if (ti == null && type == Types.DECIMAL) {
      ti = getTypeInfo(info, Types.NUMERIC);
    }
    return ti;
  }

}
