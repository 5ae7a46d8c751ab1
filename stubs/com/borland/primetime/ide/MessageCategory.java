/*
 * Stand-in for the IDE framework's message category: names one tab of the message pane.
 */
package com.borland.primetime.ide;

public class MessageCategory {
  private final String title;

  public MessageCategory(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public String toString() {
    return title;
  }
}
