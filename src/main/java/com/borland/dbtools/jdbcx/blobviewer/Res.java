/*
 * Loads this package's ResTable as a string-array bundle; BlobViewerFrame uses bundle directly
 * both for plain lookups and for formatting with a column name.
 */
package com.borland.dbtools.jdbcx.blobviewer;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {
  public static final StringArrayResourceBundle bundle = (StringArrayResourceBundle) ResourceBundle.getBundle("com.borland.dbtools.jdbcx.blobviewer.ResTable");
  static String getString(int result) {
    return bundle.getString(result);
  }
}
