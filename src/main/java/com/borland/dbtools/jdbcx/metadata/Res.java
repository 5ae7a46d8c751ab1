/*
 * Loads the ResTable bundle once, at class initialization, and exposes it together with a
 * package-level getString shortcut for numbered display strings.
 */
package com.borland.dbtools.jdbcx.metadata;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {
  public static final StringArrayResourceBundle bundle = (StringArrayResourceBundle) ResourceBundle.getBundle("com.borland.dbtools.jdbcx.metadata.ResTable");

  static String getString(int n) {
    return bundle.getString(n);
  }
}
