/* Stand-in for the outside data-set library's metadata helper; lists the sample JDBC URLs known here. */
package com.borland.dx.sql.metadata;

import java.util.Enumeration;
import java.util.Vector;

public class MetaData {
  /** URLs of the data sources this machine offers (ODBC sources: none here). */
  public static Enumeration getURLs() {
    return new Vector().elements();
  }
}
