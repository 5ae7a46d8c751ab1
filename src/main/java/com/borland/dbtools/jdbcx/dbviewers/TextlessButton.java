/*
 * The label given to the constructor is also dropped, because JButton's constructor sets it
 * through setText.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import javax.swing.JButton;

// A button whose label is never changed by setText
class TextlessButton extends JButton {
  public void setText(String s) {}

	  TextlessButton(String text) {
	    super(text);
	  }
}
