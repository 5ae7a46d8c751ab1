package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.actions.ActionGroup;

class FontSizeGroup extends ActionGroup {
  private final EditorStatusView owner;

  FontSizeGroup(EditorStatusView owner0, String name) {
    super(name);
    owner = owner0;
    this.setSmallIcon(EditorStatusView.getMagnifyIcon());
    this.add(EditorStatusView.getIncreaseFontSizeAction(owner));
    this.add(EditorStatusView.getDecreaseFontSizeAction(owner));
    this.add(EditorStatusView.getResetFontSizeAction(owner));
  }
}
