/*
 * Loads the ResTable bundle once, when the class is initialized, and hands out its strings to this
 * package by integer id.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {
  public static final StringArrayResourceBundle bundle;
  static {
    bundle = (StringArrayResourceBundle)ResourceBundle.getBundle("com.borland.dbtools.jconsole.panel.ResTable");
  }
  static String getString(int id) {
    return bundle.getString(id);
  }
}
