/*
 * Accepts the non-directory entries of a folder that belong to one datastore, matching names
 * case-insensitively against the base name and prefixes built by the constructor.
 */
package com.borland.dbtools.dsx;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files that belong to a JDS datastore file: the .jds file
 * itself and its log and status files.
 */
class JdsFileFilter implements FilenameFilter {
  String statusPrefix;
  String logBPrefix;
  String logAPrefix;
  String baseName;
  String fileName;

  public boolean accept(File file, String name) {
    File f = null;
    boolean matchFound = false;

    f = new File(file, name);
    if (!f.isDirectory()) {
      // Lowercased to match the lowercased base name and prefixes.
      name = name.toLowerCase();
      if (name.equals(fileName)  ||
          name.startsWith(logAPrefix)     ||
          name.startsWith(logBPrefix)     ||
          name.startsWith(statusPrefix)) {

        matchFound = true;

      } else {
        matchFound = false;

      }
    }

    return matchFound;
  }

  /**
   * Builds the base name and the prefixes of the log and status files.
   * @param jdsName String
   */
  public JdsFileFilter(String jdsName) {

    fileName = jdsName.toLowerCase();
    baseName = fileName;

    // For Data.JDS the base is data and the prefixes are data_loga_, data_logb_ and data_status_;
    // another name (a backup, a.jds_backup) is its own base.
    if (baseName.endsWith(".jds"))
      baseName = baseName.substring(0, baseName.length() - 4);
    logAPrefix = baseName + "_loga_";
    logBPrefix = baseName + "_logb_";
    statusPrefix = baseName + "_status_";
  }
}
