/*
 * Stand-in for the IDE framework's window actions.
 */
package com.borland.primetime.ide;

public class BrowserWindow {
  public static final BrowserAction ACTION_BrowserExit = new BrowserAction("Exit", 'x', "Close the window") {
    public void actionPerformed(Browser browser) {
      browser.closeBrowser();
    }
  };
}
