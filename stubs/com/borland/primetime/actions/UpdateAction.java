/*
 * Stand-in for the IDE framework's action base: a Swing action with short and long text, a
 * mnemonic and a small icon, whose enabled state is refreshed by update(source) before it is shown.
 */
package com.borland.primetime.actions;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class UpdateAction extends AbstractAction {
  public UpdateAction() {
  }

  public UpdateAction(String shortText) {
    setShortText(shortText);
  }

  public UpdateAction(String shortText, char mnemonic, String longText) {
    this(shortText);
    setMnemonic(mnemonic);
    setLongText(longText);
  }

  public UpdateAction(String shortText, char mnemonic, String longText, Icon smallIcon) {
    this(shortText, mnemonic, longText);
    setSmallIcon(smallIcon);
  }

  public void actionPerformed(ActionEvent e) {
  }

  /** Refreshes the enabled state and texts for the given source; the default keeps them. */
  public void update(Object source) {
  }

  public String getShortText() {
    return (String) getValue(Action.NAME);
  }

  public void setShortText(String text) {
    putValue(Action.NAME, text);
  }

  public String getLongText() {
    return (String) getValue(Action.SHORT_DESCRIPTION);
  }

  public void setLongText(String text) {
    putValue(Action.SHORT_DESCRIPTION, text);
  }

  public Icon getSmallIcon() {
    return (Icon) getValue(Action.SMALL_ICON);
  }

  public void setSmallIcon(Icon icon) {
    putValue(Action.SMALL_ICON, icon);
  }

  public char getMnemonic() {
    Object m = getValue(Action.MNEMONIC_KEY);
    return m == null ? 0 : (char) ((Integer) m).intValue();
  }

  public void setMnemonic(char mnemonic) {
    putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(mnemonic)));
  }
}
