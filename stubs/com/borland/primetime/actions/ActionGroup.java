/*
 * Stand-in for the IDE framework's action group: an ordered list of actions and nested groups
 * that the host shows as a menu, a toolbar, a popup or a submenu. Run as an action it runs its
 * default action.
 */
package com.borland.primetime.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;

public class ActionGroup extends UpdateAction {
  private final List actions = new ArrayList();
  private boolean popup;
  private int defaultAction = -1;

  public ActionGroup() {
  }

  public ActionGroup(String shortText) {
    super(shortText);
  }

  public ActionGroup(String shortText, char mnemonic) {
    this(shortText);
    setMnemonic(mnemonic);
  }

  public ActionGroup(String shortText, char mnemonic, boolean popup) {
    this(shortText, mnemonic);
    this.popup = popup;
  }

  public ActionGroup(String shortText, char mnemonic, String longText) {
    super(shortText, mnemonic, longText);
  }

  public void add(Action action) {
    actions.add(action);
  }

  public void remove(Action action) {
    actions.remove(action);
  }

  public void removeAll() {
    actions.clear();
  }

  public Action[] getActions() {
    return (Action[]) actions.toArray(new Action[0]);
  }

  public int getActionCount() {
    return actions.size();
  }

  public Action getAction(int index) {
    return (Action) actions.get(index);
  }

  public boolean isPopup() {
    return popup;
  }

  public void setPopup(boolean popup) {
    this.popup = popup;
  }

  public int getDefaultAction() {
    return defaultAction;
  }

  public void setDefaultAction(int index) {
    defaultAction = index;
  }

  public void actionPerformed(ActionEvent e) {
    if (defaultAction >= 0 && defaultAction < getActionCount()) {
      getActions()[defaultAction].actionPerformed(e);
    }
  }
}
