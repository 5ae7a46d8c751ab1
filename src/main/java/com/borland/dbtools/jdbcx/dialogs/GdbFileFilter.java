/*
 * Limits a file chooser to directories and to files ending in .gdb, in any letter case.
 */
package com.borland.dbtools.jdbcx.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class GdbFileFilter extends FileFilter {

  public String getDescription() {
    return Res.bundle.getString(10);
  }

  public boolean accept(File f) {
    return f.isDirectory() || f.toString().toLowerCase().endsWith(".gdb");
  }
}
