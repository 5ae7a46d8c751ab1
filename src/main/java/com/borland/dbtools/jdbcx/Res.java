/*
 * Loads the package's ResTable once as a string-array bundle and looks up its strings by integer
 * index, such as 37 for the about dialog title.
 */
package com.borland.dbtools.jdbcx;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {
  public static final StringArrayResourceBundle bundle = (StringArrayResourceBundle) ResourceBundle.getBundle("com.borland.dbtools.jdbcx.ResTable");
  static String getString(int result) {
    return bundle.getString(result);
  }
}
