/*
 * Shows read-only, wrapping message text styled like a label: a text area that takes the label
 * font and colors and never takes focus. Every constructor chains to the one taking only lineWrap,
 * which sets wrapping and the border. updateUI reapplies the whole look, so it also holds after a
 * look-and-feel change.
 */
package com.borland.dbtools.common;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class MessageLabel extends JTextArea {

  boolean initialized = false;

  private Border border;
  /**
   * -1 keeps the label font as it is; any other value is passed to deriveFont as a style.
   */
  private int fontStyle = -1;

  public void updateUI() {
    super.updateUI();
    Font f = UIManager.getFont("Label.font");
    if (fontStyle != -1)
      f = f.deriveFont(fontStyle);
    setFont(f);
    setEditable(false);
    setBorder(border);
    setBackground(UIManager.getColor("Label.background"));
    setForeground(UIManager.getColor("Label.foreground"));
    setRequestFocusEnabled(false);
  }

  public boolean isFocusTraversable() {
    return false;
  }

  public MessageLabel(int fontStyle) {
    this(true, fontStyle);
  }

  public MessageLabel(boolean lineWrap, int fontStyle) {
    this(lineWrap);
    this.fontStyle = fontStyle;
    updateUI();
  }

  public MessageLabel(boolean lineWrap) {
    setLineWrap(lineWrap);
    // Japanese text is wrapped by character, not by word, and gets a small right margin.
    if ("ja".equals(System.getProperty("user.language"))) {
      setWrapStyleWord(false);
      border = new EmptyBorder(0, 0, 0, 4);
    }
    else {
      setWrapStyleWord(lineWrap);
    }
    // Called again here because the updateUI call made while JTextArea is being constructed runs
    // before this class's fields are initialized.
    updateUI();
  }

  public MessageLabel() {
    this(true);
  }
}
