/*
 * Stand-in for the IDE framework's help viewer: the help books are not part of the project, so
 * it tells which topic would be shown.
 */
package com.borland.primetime.help;

import java.awt.Component;
import javax.swing.JOptionPane;

public class HelpManager {
  public static void showHelp(HelpTopic topic, Component parent) {
    JOptionPane.showMessageDialog(parent, "Help: " + (topic == null ? "" : topic.getTopicPath()), "Help",
        JOptionPane.INFORMATION_MESSAGE);
  }
}
