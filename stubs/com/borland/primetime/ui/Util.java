/*
 * Stand-in for the IDE framework's UI helpers.
 */
package com.borland.primetime.ui;

import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

public class Util {
  public static JButton createBrowseButton() {
    return new JButton("...");
  }

  public static Border createDefaultEmptyBorder() {
    return BorderFactory.createEmptyBorder(8, 8, 8, 8);
  }

  /** Lets the host paint during a long start; the stand-in's events run on the event thread. */
  public static void pumpEvents(Object unused) {
  }

  /** The history with value first, without repeats, at most max entries. */
  public static String[] updateHistoryArray(String[] history, String value, int max) {
    List list = new ArrayList();
    list.add(value);
    for (int i = 0; history != null && i < history.length && list.size() < max; i++) {
      if (!history[i].equals(value)) {
        list.add(history[i]);
      }
    }
    return (String[]) list.toArray(new String[0]);
  }
}
