/*
 * Filename filter that LogViewer uses to find its numbered log files. prefixLength is passed
 * separately and must equal the prefix's length for the digit check to line up.
 */
package com.borland.dbtools.common;

import java.io.File;
import java.io.FilenameFilter;

// Accepts names made of the prefix followed by exactly ten digits
class LogFileFilter implements FilenameFilter {
  private final String prefix;
  private final int prefixLength;

  public boolean accept(File dir, String name) {
    boolean accepted = false;
    // With prefix "x.log" and length 5, "x.log0000000042" (15 characters) is accepted, while
    // "x.log42" or "x.log00000000ab" are rejected.
    if (name.startsWith(this.prefix) && name.length() == this.prefixLength + 10) {
      accepted = true;

      for(int index = this.prefixLength; index < this.prefixLength + 10; ++index) {
        char ch = name.charAt(index);
        if (ch < '0' || ch > '9') {
          return false;
        }
      }
    }

    return accepted;
  }

  LogFileFilter(String prefix, int prefixLength) {
    this.prefix = prefix;
    this.prefixLength = prefixLength;
  }
}
