/*
 * Holds the shared string table for the viewers, loaded once through ResourceBundle.getBundle by
 * base name and looked up by integer index.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res
{
  public static final StringArrayResourceBundle bundle =
            (StringArrayResourceBundle)ResourceBundle.getBundle( "com.borland.dbtools.jdbcx.dbviewers.ResTable");

  static String getString(int key)
  {
    return bundle.getString(key);
  }
}
