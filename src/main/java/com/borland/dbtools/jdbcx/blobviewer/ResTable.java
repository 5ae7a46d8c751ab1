/*
 * Holds the two blob viewer strings; entry 1 takes the column name as its {0} argument.
 */
package com.borland.dbtools.jdbcx.blobviewer;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {
  public ResTable() {
    super.strings =  new String[] {
/* 0 */ "None",
/* 1 */ "Column: {0}"
    };
  }
}
