/*
 * Stand-in for the IDE framework's virtual-file-system address, over java.io.File (only the
 * "file" protocol).
 */
package com.borland.primetime.vfs;

import java.io.File;

public class Url {
  private final File file;

  public Url(File file) {
    this.file = file.getAbsoluteFile();
  }

  public File getFileObject() {
    return file;
  }

  /** The file's path, with forward slashes. */
  public String getFile() {
    return file.getPath().replace(File.separatorChar, '/');
  }

  public String getName() {
    return file.getName();
  }

  /** The text after the last dot of the name, or "" when there is none. */
  public String getFileExtension() {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1);
  }

  public Url getParent() {
    File parent = file.getParentFile();
    return parent == null ? null : new Url(parent);
  }

  public Url getRelativeUrl(String relative) {
    return new Url(new File(file, relative));
  }

  public boolean equals(Object o) {
    return o instanceof Url && ((Url) o).file.equals(file);
  }

  public int hashCode() {
    return file.hashCode();
  }

  public String toString() {
    return "file:" + getFile();
  }
}
