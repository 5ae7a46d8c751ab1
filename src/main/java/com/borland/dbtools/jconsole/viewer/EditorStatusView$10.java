package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

class EditorStatusView$10 extends BrowserAction {
  private final EditorStatusView owner;

  public void actionPerformed(Browser b) {
    EditorStatusView.changeFontSize(owner, -1);
  }

  EditorStatusView$10(EditorStatusView owner0, String name, char mnemonic, String description) {
    super(name, mnemonic, description);
    owner = owner0;
  }
}
