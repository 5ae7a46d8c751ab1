/*
 * Stand-in for the IDE's help viewer: keeps its settings and shows a topic's page, the file under
 * the default help base at the topic's path, in a dialog; without that file it says that help is
 * not available.
 */
package com.borland.primetime.help.viewer;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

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
    // a topic is a page's path under the help base, maybe with an #anchor
    String path = topic.replaceFirst("#.*", "");
    File page = defaultHelpBase == null ? null : new File(defaultHelpBase, path);
    if (page != null && page.isFile() && !GraphicsEnvironment.isHeadless()) {
      try {
        JEditorPane pane = new JEditorPane(new URL(page.toURI() + topic.substring(path.length())));
        pane.setEditable(false);
        JDialog dialog = new JDialog(parent instanceof Window ? (Window)parent : null, helpTitle);
        dialog.getContentPane().add(new JScrollPane(pane));
        dialog.setSize(640, 480);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return;
      }
      catch (IOException e) {
        message = "The help page " + page + " cannot be read: " + e.getMessage();
      }
    }
    if (GraphicsEnvironment.isHeadless())
      System.err.println(message);
    else
      JOptionPane.showMessageDialog(parent, message, helpTitle, JOptionPane.INFORMATION_MESSAGE);
  }
}
