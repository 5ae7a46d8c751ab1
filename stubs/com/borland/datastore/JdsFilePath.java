/*
 * Part of the store stand-in: an H2 file system ("jds:") that keeps an H2 database in the store's
 * own file. H2 names its data file NAME.mv.db; for the database NAME# this maps that to the file
 * NAME itself (such as data.jds), and H2's side files to the store's status files (data_status_*).
 */
package com.borland.datastore;

import org.h2.store.fs.FilePath;
import org.h2.store.fs.FilePathWrapper;

public class JdsFilePath extends FilePathWrapper {
  static final String SCHEME = "jds";
  private static boolean registered;

  static synchronized void register() {
    if (!registered) {
      FilePath.register(new JdsFilePath());
      registered = true;
    }
  }

  /** The H2 database path for a store file. */
  static String databasePath(String storeFile) {
    return SCHEME + ":" + new java.io.File(storeFile).getAbsolutePath() + "#";
  }

  public String getScheme() {
    return SCHEME;
  }

  /** The real path, keeping this file system's own name for the file (H2 names the database by it). */
  public FilePath toRealPath() {
    java.io.File f = new java.io.File(name.substring(SCHEME.length() + 1)).getAbsoluteFile();
    try {
      java.io.File dir = f.getParentFile() == null ? null : f.getParentFile().getCanonicalFile();
      return getPath(SCHEME + ":" + (dir == null ? f.getPath() : new java.io.File(dir, f.getName()).getPath()));
    }
    catch (java.io.IOException e) {
      return this;
    }
  }

  protected FilePath unwrap(String fileName) {
    String p = fileName.substring(SCHEME.length() + 1);
    int hash = p.lastIndexOf('#');
    if (hash >= 0) {
      String store = p.substring(0, hash);
      String suffix = p.substring(hash + 1);
      if (suffix.equals(".mv.db"))
        p = store;
      else if (suffix.length() > 0) {
        String base = store.toLowerCase().endsWith(".jds") ? store.substring(0, store.length() - 4) : store;
        p = base + "_status_" + suffix.substring(1).replace('.', '_');
      }
    }
    return FilePath.get(p);
  }
}
