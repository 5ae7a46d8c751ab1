/*
 * Loads the metadata package's string table once; getString and getText fetch entries by index,
 * bundle.format fills their placeholders.
 */
package com.borland.dbtools.metadata;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {
  public final static StringArrayResourceBundle bundle = (StringArrayResourceBundle) ResourceBundle.getBundle("com.borland.dbtools.metadata.ResTable");
  static String getString(int key) { return bundle.getString(key); }
  static String getText(int key) { return bundle.getString(key); }
}
