/*
 * Reports which known library archives sit on the class path and their implementation versions.
 * getImplementationVersions walks libraryTable and asks findClassPathEntry for a class-path file
 * name starting with each row's prefix. For each match it loads the row's class and reads its
 * package's implementation version, falling back to resource string 60 when none is found. Rows
 * are returned in table order as pairs of archive name and version.
 */
package com.borland.dbtools.common;

import com.borland.jb.io.FileUtil;

import java.io.File;
import java.util.Vector;

public class DbVersion {
  private final static String[][] libraryTable = {
      {"com.borland.datastore.DataStore", "jds"},
      {"com.borland.dx.dataset.StorageDataSet", "dx"},
      {"com.borland.dbswing.JdbSlider", "dbswing"},
      {"com.borland.datastore.jdbc.RResultMetaData", "jdsremote"},
      {"com.borland.dbtools.dsserver.Server", "jdsserver"},
      {"com.borland.dbtools.common.DbVersion", "dbtools"}
  };
  /**
   * Class-path elements, split on first use and then reused by every later lookup.
   */
  private static String[] searchPath = null;

  /**
   * Returns only the file name of the first class-path element whose name starts with prefix, so
   * "lib/dx.jar" yields "dx.jar". Returns null when nothing matches.
   */
  private static String findClassPathEntry(String prefix) {
    String path = null;
    if (searchPath == null) {
      searchPath = FileUtil.getSearchPathElements(FileUtil.getClassPath());
    }
    for (String search : searchPath) {
      File searchElement = new File(search);
      if (searchElement.getName().startsWith(prefix)) {
        path = searchElement.getName();
        break;
      }
    }
    return path;
  }

  public static String[][] getImplementationVersions() {
    String version;
    Vector pathStrings = new Vector();
    Vector versions = new Vector();
    for (String[] element : libraryTable) {
      String jar = findClassPathEntry(element[1]);
      if (jar != null) {
        version = null;
        try {
          String classString = element[0];
          // Loads the class first, because Package.getPackage only finds packages that a loaded
          // class has already defined.
          Class.forName(classString);
          Package classPackage = Package.getPackage(classString.substring(0, classString.lastIndexOf('.')));
          if (classPackage != null) {
            version = classPackage.getImplementationVersion();
          }
        }
        catch (Exception s) {
        }
        pathStrings.addElement(jar);
        // Any exception above leaves version null, so the row still appears, with the fallback
        // string.
        versions.addElement(version == null ? Res.bundle.getString(60) : version);
      }
    }
    // Copies the parallel vectors into an n-by-2 array, one row per archive found.
    String[][] ret = new String[pathStrings.size()][2];
    for (int i = 0; i < pathStrings.size(); i++) {
      ret[i][0] = pathStrings.elementAt(i).toString();
      ret[i][1] = versions.elementAt(i).toString();
    }
    return ret;
  }
}
