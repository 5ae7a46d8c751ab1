/*
 * Loads the ResTable bundle once, when Res is first used, and turns numeric codes into this
 * package's UI text.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

/**
 * Resources definitions for this package
 */
public class Res {

  /* The resource table */
  public static final StringArrayResourceBundle bundle = (StringArrayResourceBundle) ResourceBundle.getBundle("com.borland.dbtools.jdbcx.dialogs.ResTable");

  /**
   * The codes passed here match the index comments in ResTable.
   */
  static String getMessage(int code) {
    return bundle.getString(code);
  }
}
