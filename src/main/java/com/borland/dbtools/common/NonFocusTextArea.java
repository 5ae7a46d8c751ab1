/*
 * Text area that keyboard focus traversal skips, used for read-only terms.
 */
package com.borland.dbtools.common;

import javax.swing.JTextArea;

class NonFocusTextArea extends JTextArea {
  public boolean isFocusTraversable() {
    return false;
  }

  NonFocusTextArea(String text) {
    super(text);
  }
}
