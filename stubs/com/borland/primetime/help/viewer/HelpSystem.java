/*
 * Stand-in for the IDE's help viewer: keeps its settings but has no help pages, so showing a
 * topic only says that help is not available.
 */
package com.borland.primetime.help.viewer;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

public class HelpSystem {
  private static String defaultHelpBase;
  private static String bookList;
  private static String helpTitle = "Help";
  private static boolean runningWithJBuilder;

  public static void setDefaultHelpBase(String base) { defaultHelpBase = base; }
  public static void setBookList(String books) { bookList = books; }
  public static void setHelpTitle(String title) { helpTitle = title; }
  public static void setRunningWithJBuilder(boolean b) { runningWithJBuilder = b; }

  public static void showHelp(String topic) {
    showHelp(topic, null);
  }

  public static void showHelp(String topic, Component parent) {
    String message = "No help pages are available for " + topic + ".";
    if (GraphicsEnvironment.isHeadless())
      System.err.println(message);
    else
      JOptionPane.showMessageDialog(parent, message, helpTitle, JOptionPane.INFORMATION_MESSAGE);
  }
}
