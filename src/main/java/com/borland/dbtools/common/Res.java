/*
 * Loads the package's string-array resource bundle once, when the class loads, and looks up its
 * strings by integer index.
 */
package com.borland.dbtools.common;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res
{
  public static final StringArrayResourceBundle bundle = (StringArrayResourceBundle)ResourceBundle.getBundle("com.borland.dbtools.common.ResTable");
}
