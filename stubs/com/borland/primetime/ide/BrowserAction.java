/*
 * Stand-in for the IDE framework's browser action: an action that runs against the browser window
 * that holds the event's source.
 */
package com.borland.primetime.ide;

import com.borland.primetime.actions.UpdateAction;
import java.awt.event.ActionEvent;
import javax.swing.Icon;

public abstract class BrowserAction extends UpdateAction {
  public BrowserAction() {
  }

  public BrowserAction(String shortText) {
    super(shortText);
  }

  public BrowserAction(String shortText, char mnemonic, String longText) {
    super(shortText, mnemonic, longText);
  }

  public BrowserAction(String shortText, char mnemonic, String longText, Icon icon) {
    super(shortText, mnemonic, longText, icon);
  }

  public abstract void actionPerformed(Browser browser);

  /** Enabled by default; subclasses narrow it. */
  public void update(Browser browser) {
    setEnabled(true);
  }

  public void actionPerformed(ActionEvent e) {
    Browser browser = Browser.findBrowser(e.getSource());
    if (browser != null) {
      actionPerformed(browser);
    }
  }

  public void update(Object source) {
    Browser browser = Browser.findBrowser(source);
    if (browser != null) {
      update(browser);
    }
  }
}
