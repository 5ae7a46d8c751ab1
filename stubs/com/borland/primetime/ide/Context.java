/*
 * Stand-in for the IDE framework's viewer context: the browser and the node a viewer shows.
 */
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;

public class Context {
  private final Browser browser;
  private final Node node;

  public Context(Browser browser, Node node) {
    this.browser = browser;
    this.node = node;
  }

  public Browser getBrowser() {
    return browser;
  }

  public Node getNode() {
    return node;
  }
}
