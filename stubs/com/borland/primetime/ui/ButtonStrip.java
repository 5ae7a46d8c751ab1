/*
 * Stand-in for the IDE framework's dialog button row, over the project's own ButtonStrip panel:
 * adds the OK, Cancel and Help buttons.
 */
package com.borland.primetime.ui;

import javax.swing.JButton;

public class ButtonStrip extends com.borland.dbtools.common.ButtonStrip {
  private JButton add(String text) {
    JButton b = new JButton(text);
    add(b);
    return b;
  }

  public JButton createOkButton(boolean add) {
    return add ? add("OK") : new JButton("OK");
  }

  public JButton createCancelButton(boolean add) {
    return add ? add("Cancel") : new JButton("Cancel");
  }

  public JButton createHelpButton(boolean add) {
    return add ? add("Help") : new JButton("Help");
  }
}
