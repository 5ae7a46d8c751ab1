/*
 * Vetoes the OK button of a dialog by returning false.
 */
package com.borland.dbtools.common;

public interface DialogValidator {
  public boolean validateDialog();
}
