/*
 * Loads the ResTable bundle once, when the class is initialised, and looks up viewer strings by
 * position, so Res.getString(49) yields "<Primary Key>".
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {
  public static final StringArrayResourceBundle bundle = 
  			(StringArrayResourceBundle)ResourceBundle.getBundle("com.borland.dbtools.dsx.viewers.ResTable");

  static String getString(int number) {
    return bundle.getString(number);
  }
}
