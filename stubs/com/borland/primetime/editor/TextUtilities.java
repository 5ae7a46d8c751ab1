/*
 * Stand-in for the IDE framework's text helpers.
 */
package com.borland.primetime.editor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

public class TextUtilities {
  /** The column (from 0) of offset characters into the line, with tabs expanded. */
  public static int getTabbedTextPosition(Object editor, Element line, int tabSize, int offset)
      throws BadLocationException {
    String text = ((JTextComponent) editor).getDocument().getText(line.getStartOffset(), offset);
    int column = 0;
    for (int i = 0; i < text.length(); i++) {
      column = text.charAt(i) == '\t' ? (column / tabSize + 1) * tabSize : column + 1;
    }
    return column;
  }
}
