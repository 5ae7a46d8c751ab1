/*
 * Stand-in for the IDE framework's navigation actions between the open nodes of a browser.
 */
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;

public class BrowserNavigate {
  private static void step(Browser browser, int delta) {
    Node[] nodes = browser.getOpenNodes();
    if (nodes.length == 0) {
      return;
    }
    int i = java.util.Arrays.asList(nodes).indexOf(browser.getActiveNode());
    browser.setActiveNode(nodes[((i + delta) % nodes.length + nodes.length) % nodes.length], true);
  }

  public static final BrowserAction ACTION_NextOpenNode = new BrowserAction("Next Node") {
    public void actionPerformed(Browser browser) {
      step(browser, 1);
    }
  };
  public static final BrowserAction ACTION_PreviousOpenNode = new BrowserAction("Previous Node") {
    public void actionPerformed(Browser browser) {
      step(browser, -1);
    }
  };
  public static final BrowserAction ACTION_NavigateBack = ACTION_PreviousOpenNode;
  public static final BrowserAction ACTION_NavigateForward = ACTION_NextOpenNode;
}
