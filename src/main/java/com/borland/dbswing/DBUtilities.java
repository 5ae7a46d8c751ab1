/* Helpers of the data-aware widgets: the window around a component and message text wrapped for dialogs. */
package com.borland.dbswing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import javax.swing.SwingUtilities;

public class DBUtilities {
  private static final int WRAP = 80;

  /** The text with each line longer than 80 characters broken at spaces. */
  public static String getWrappedText(String text) {
    if (text == null)
      return null;
    StringBuilder out = new StringBuilder();
    for (String line : text.split("\n", -1)) {
      if (out.length() > 0)
        out.append('\n');
      int col = 0;
      for (String word : line.split(" ", -1)) {
        if (col > 0 && col + 1 + word.length() > WRAP) {
          out.append('\n');
          col = 0;
        }
        else if (col > 0 || out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
          out.append(' ');
          col++;
        }
        out.append(word);
        col += word.length();
      }
    }
    return out.toString();
  }

  public static Frame getFrame(Component c) {
    if (c instanceof Frame)
      return (Frame)c;
    return c == null ? null : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, c);
  }

  public static Dialog getDialog(Component c) {
    if (c instanceof Dialog)
      return (Dialog)c;
    return c == null ? null : (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, c);
  }
}
