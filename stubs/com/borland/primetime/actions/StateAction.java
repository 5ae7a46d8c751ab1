/*
 * Stand-in for the IDE framework's toggle action: a check-box action whose state belongs to a
 * target (the browser, an editor...).
 */
package com.borland.primetime.actions;

import java.awt.event.ActionEvent;

public abstract class StateAction extends UpdateAction {
  public StateAction(String shortText) {
    super(shortText);
  }

  public abstract boolean getState(Object target);

  public abstract void setState(Object target, boolean state);

  public void actionPerformed(ActionEvent e) {
    setState(e.getSource(), !getState(e.getSource()));
  }
}
