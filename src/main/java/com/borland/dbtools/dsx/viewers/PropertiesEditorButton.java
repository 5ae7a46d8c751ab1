/*
 * A JButton that discards every setText call, so it always stays without a label.
 */
package com.borland.dbtools.dsx.viewers;

import javax.swing.JButton;

class PropertiesEditorButton extends JButton {

  PropertiesEditorButton(String text) {
    super(text);
  }

  // Ignore setText so that no text shows up in the button.
  public void setText(String text) {
  }


}
