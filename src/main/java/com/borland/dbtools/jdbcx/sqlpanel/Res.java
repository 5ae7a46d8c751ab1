/*
 * Exposes the string table loaded from ResTable as one static bundle, and offers a package-level
 * helper that fetches a string by its integer index.
 */
package com.borland.dbtools.jdbcx.sqlpanel;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {
  public Res() {
  }

  public static final StringArrayResourceBundle bundle =
      (StringArrayResourceBundle)ResourceBundle.
      getBundle("com.borland.dbtools.jdbcx.sqlpanel.ResTable");
  static String getString(int i) {
    return bundle.getString(i);
  }
}
