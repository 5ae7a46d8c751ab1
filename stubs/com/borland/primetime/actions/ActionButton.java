/*
 * Stand-in for the IDE framework's action button: a button for an action; for a group with
 * actions it pops up the group, else it runs the action. update(source) runs before each use.
 */
package com.borland.primetime.actions;

import java.awt.event.ActionEvent;
import javax.swing.Action;
import javax.swing.JButton;

public class ActionButton extends JButton {
  private final Object source;
  private final Action buttonAction;
  private boolean showText = false;
  private boolean showIcon = true;

  public ActionButton(Object source, Action action) {
    this.source = source;
    this.buttonAction = action;
    setFocusable(false);
    refresh();
    addActionListener(e -> run());
    action.addPropertyChangeListener(e -> refresh());
  }

  private void run() {
    if (buttonAction instanceof UpdateAction) {
      ((UpdateAction) buttonAction).update(source);
    }
    if (buttonAction instanceof ActionGroup && ((ActionGroup) buttonAction).getActionCount() > 0) {
      new ActionPopupMenu(source, (ActionGroup) buttonAction).show(this, 0, getHeight());
    } else if (buttonAction.isEnabled()) {
      buttonAction.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null));
    }
  }

  private void refresh() {
    setText(showText ? (String) buttonAction.getValue(Action.NAME) : null);
    setIcon(showIcon ? (javax.swing.Icon) buttonAction.getValue(Action.SMALL_ICON) : null);
    setToolTipText((String) buttonAction.getValue(Action.SHORT_DESCRIPTION));
  }

  public Action getButtonAction() {
    return buttonAction;
  }

  public void setShowText(boolean showText) {
    this.showText = showText;
    refresh();
  }

  public void setShowIcon(boolean showIcon) {
    this.showIcon = showIcon;
    refresh();
  }
}
