/* Stand-in for the outside utility library's file helpers: the class path, its elements, and making folders. */
package com.borland.jb.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
  public static String getClassPath() {
    return System.getProperty("java.class.path", "");
  }

  public static String[] getSearchPathElements(String path) {
    List<String> out = new ArrayList<String>();
    for (String s : path.split(File.pathSeparator))
      if (s.length() > 0)
        out.add(s);
    return out.toArray(new String[out.size()]);
  }

  /** Makes the folders of a file path (its parent folders). */
  public static void makeSubDirs(String fileName) {
    File parent = new File(fileName).getAbsoluteFile().getParentFile();
    if (parent != null)
      parent.mkdirs();
  }
}
