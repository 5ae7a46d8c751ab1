/*
 * Stand-in for the IDE framework's virtual file system, over java.io.File.
 */
package com.borland.primetime.vfs;

public class VFS {
  public static boolean exists(Url url) {
    return url.getFileObject().exists();
  }

  public static boolean isDirectory(Url url) {
    return url.getFileObject().isDirectory();
  }

  public static long getLastModified(Url url) {
    return url.getFileObject().lastModified();
  }
}
