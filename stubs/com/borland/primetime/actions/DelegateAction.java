/*
 * Stand-in for the IDE framework's delegate action: it does nothing itself but forwards to the
 * action the focused DelegateHandler gives for it (the focus owner and its parents are asked,
 * then the source of the event).
 */
package com.borland.primetime.actions;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import javax.swing.Action;
import javax.swing.Icon;

public class DelegateAction extends UpdateAction {
  public DelegateAction(String shortText, char mnemonic, String longText) {
    super(shortText, mnemonic, longText);
  }

  public DelegateAction(String shortText, char mnemonic, String longText, Icon icon) {
    super(shortText, mnemonic, longText, icon);
  }

  /** The action the focused handler (or the source and its parents) binds to this delegate. */
  public Action findDelegate(Object source) {
    Action action = findIn(KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner());
    if (action == null && source instanceof Component) {
      action = findIn((Component) source);
    }
    if (action == null && source instanceof DelegateHandler) {
      action = ((DelegateHandler) source).getAction(this);
    }
    return action;
  }

  private Action findIn(Component c) {
    for (; c != null; c = c.getParent()) {
      if (c instanceof DelegateHandler) {
        Action action = ((DelegateHandler) c).getAction(this);
        if (action != null) {
          return action;
        }
      }
    }
    return null;
  }

  public void actionPerformed(ActionEvent e) {
    Action action = findDelegate(e.getSource());
    if (action != null) {
      if (action instanceof UpdateAction) {
        ((UpdateAction) action).update(e.getSource());
      }
      if (action.isEnabled()) {
        action.actionPerformed(e);
      }
    }
  }

  public void update(Object source) {
    Action action = findDelegate(source);
    if (action instanceof UpdateAction) {
      ((UpdateAction) action).update(source);
    }
    setEnabled(action != null && action.isEnabled());
  }
}
