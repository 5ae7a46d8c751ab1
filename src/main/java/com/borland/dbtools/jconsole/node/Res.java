/*
 * Loads the node package's string table once, when the class initializes, and looks labels up by
 * integer index; the cast requires the bundle to resolve to a StringArrayResourceBundle.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {

  public static final StringArrayResourceBundle bundle =
      (StringArrayResourceBundle)ResourceBundle.getBundle("com.borland.dbtools.jconsole.node.ResTable");

  static String getString(int key) {
    return bundle.getString(key);
  }
}
