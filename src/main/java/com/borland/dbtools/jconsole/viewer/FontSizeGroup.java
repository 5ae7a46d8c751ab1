/*
 * Groups the increase, decrease and reset font-size actions under the magnifier icon.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.actions.ActionGroup;

class FontSizeGroup extends ActionGroup {
  private final EditorStatusView owner;

  FontSizeGroup(EditorStatusView view, String name) {
    super(name);
    owner = view;
    this.setSmallIcon(EditorStatusView.getMagnifyIcon());
    // The order of these adds sets the indexes 0, 1 and 2, and FontSizeButton's default of 0
    // depends on it.
    this.add(EditorStatusView.getIncreaseFontSizeAction(owner));
    this.add(EditorStatusView.getDecreaseFontSizeAction(owner));
    this.add(EditorStatusView.getResetFontSizeAction(owner));
  }
}
