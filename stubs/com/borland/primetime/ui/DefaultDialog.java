/*
 * Stand-in for the IDE framework's dialog base, over the project's own DefaultDialog (owner frame
 * found from the parent; Enter, Escape and F1 press the default, cancel and help buttons; centered
 * when shown). A dialog shown before it was sized is packed first.
 */
package com.borland.primetime.ui;

import java.awt.Component;

public class DefaultDialog extends com.borland.dbtools.common.DefaultDialog {
  public DefaultDialog(Component parent, String title, boolean modal) {
    super(parent, title, modal);
  }

  public void show() {
    if (getWidth() == 0) {
      pack();
    }
    super.show();
  }
}
