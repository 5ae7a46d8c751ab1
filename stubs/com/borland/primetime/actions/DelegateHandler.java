/*
 * Stand-in for the IDE framework's delegate handler: a component that supplies the action a
 * delegate action stands for while it (or a child) has the focus.
 */
package com.borland.primetime.actions;

import javax.swing.Action;

public interface DelegateHandler {
  Action getAction(DelegateAction delegate);
}
