/*
 * Stand-in for the IDE framework's help topic inside a help book.
 */
package com.borland.primetime.help;

public class ZipHelpTopic extends HelpTopic {
  private final ZipHelpBook book;
  private final String page;

  public ZipHelpTopic(ZipHelpBook book, String page) {
    this.book = book;
    this.page = page;
  }

  public String getTopicPath() {
    return (book == null ? "" : book.getArchive() + "/") + page;
  }
}
