/*
 * Titles by index: 0 for logs, 1 for SQL buffers; {0} takes the one-based number.
 */
package com.borland.dbtools.jconsole.editor;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {
  public ResTable() {
    super.strings =  new String [] {
      "Log {0}",
      "Buffer {0}"
    };
  }
}
