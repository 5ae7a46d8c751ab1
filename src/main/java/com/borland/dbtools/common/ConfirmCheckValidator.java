/*
 * Dialog validator that passes only while the given check box is ticked, as used when accepting
 * license terms.
 */
package com.borland.dbtools.common;

import javax.swing.JCheckBox;

class ConfirmCheckValidator implements DialogValidator {
  private final JCheckBox checkBox;

  public boolean validateDialog() {
    return this.checkBox.isSelected();
  }

  ConfirmCheckValidator(JCheckBox checkBox) {
    this.checkBox = checkBox;
  }
}
