/* The start of a stream's path in the directory tree (the path separator). */
package com.borland.dbtools.dsx;

class DirectoryPath {
  static String getPrefix() {
    return String.valueOf(DirectoryTreeModel.getPathSeparator());
  }
}
