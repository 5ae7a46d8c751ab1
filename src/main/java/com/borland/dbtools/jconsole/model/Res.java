/*
 * Loads the model package's string table once, when the class initializes, and looks strings up by
 * their index in ResTable; getString and getText are two names for the same lookup.
 */
package com.borland.dbtools.jconsole.model;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {

  public static final StringArrayResourceBundle bundle =
      (StringArrayResourceBundle)ResourceBundle.getBundle("com.borland.dbtools.jconsole.model.ResTable");

  static String getString(int key) {
    return bundle.getString(key);
  }

  static String getText(int key) {
    return bundle.getString(key);
  }
}
