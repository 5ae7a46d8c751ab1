/*
 * Stand-in for the IDE framework's help topic.
 */
package com.borland.primetime.help;

public class HelpTopic {
  public String getTopicPath() {
    return null;
  }
}
