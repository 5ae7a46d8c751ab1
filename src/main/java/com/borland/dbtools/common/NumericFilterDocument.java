/*
 * Accepts only decimal digits: an insertion goes through only if every character is in NUMBERS.
 * Otherwise the whole insertion, including a pasted string, is dropped with a beep.
 */
package com.borland.dbtools.common;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericFilterDocument extends PlainDocument {

  public static final String NUMBERS = "0123456789";

  public NumericFilterDocument() {
  }

  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
    // A null string skips the check and goes straight to the superclass.
    if (str != null) {
      for (int i = 0; i < str.length(); i++) {
        String c = String.valueOf(str.charAt(i));
        if (NUMBERS.indexOf(c) == -1) {
          Toolkit.getDefaultToolkit().beep();
          return;
        }
      }
    }
    super.insertString(offset, str, a);
  }

}
