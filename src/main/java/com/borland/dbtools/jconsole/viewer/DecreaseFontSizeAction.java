/*
 * Browser action that makes the owning EditorStatusView's font smaller by passing -1 to the view's
 * static changeFontSize helper.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

class DecreaseFontSizeAction extends BrowserAction {
  private final EditorStatusView owner;

  public void actionPerformed(Browser b) {
    // The view owns the font state, so this action only supplies the direction.
    EditorStatusView.changeFontSize(owner, -1);
  }

  DecreaseFontSizeAction(EditorStatusView view, String name, char mnemonic, String description) {
    super(name, mnemonic, description);
    owner = view;
  }
}
