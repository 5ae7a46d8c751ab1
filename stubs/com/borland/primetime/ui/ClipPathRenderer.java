/*
 * Stand-in for the IDE framework's list renderer for paths: shows a long path shortened in the
 * middle.
 */
package com.borland.primetime.ui;

import java.awt.Component;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ClipPathRenderer extends DefaultListCellRenderer {
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
    String text = value == null ? "" : value.toString();
    if (text.length() > 60) {
      text = text.substring(0, 25) + "..." + text.substring(text.length() - 32);
    }
    return super.getListCellRendererComponent(list, text, index, selected, focus);
  }
}
