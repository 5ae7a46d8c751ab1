/*
 * Limits the tnsnames.ora browse dialog to directories, so the user can move between folders, and
 * to files named tnsnames.ora in any letter case.
 */
package com.borland.dbtools.jdbcx.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class TnsNamesFileFilter extends FileFilter {
  public String getDescription() {
    return Res.getMessage(32);
  }

  public boolean accept(File f) {
    if (f.isDirectory() || f.getName().toLowerCase().equals("tnsnames.ora")) {
      return true;
    }
    return false;
  }
}
