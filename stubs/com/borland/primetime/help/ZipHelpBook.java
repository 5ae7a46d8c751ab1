/*
 * Stand-in for the IDE framework's help book: names a help archive.
 */
package com.borland.primetime.help;

public class ZipHelpBook {
  private final String archive;

  public ZipHelpBook(String archive) {
    this.archive = archive;
  }

  public String getArchive() {
    return archive;
  }
}
