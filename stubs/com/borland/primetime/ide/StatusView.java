/*
 * Stand-in for the IDE framework's status bar: one line of text, red for errors.
 */
package com.borland.primetime.ide;

import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class StatusView extends JLabel {
  private boolean error;

  public StatusView() {
    super(" ");
    setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
  }

  public void setText(String text) {
    error = false;
    setForeground(Color.black);
    super.setText(text == null || text.length() == 0 ? " " : text);
  }

  /** success only changes the colour a host may give; the text is shown as is. */
  public void setText(boolean success, String text) {
    setText(text);
  }

  public void setErrorText(String text) {
    setText(text);
    error = true;
    setForeground(Color.red);
  }

  public boolean isErrorText() {
    return error;
  }
}
