/*
 * Stand-in for the IDE framework's switch-node action: goes to the next open node.
 */
package com.borland.primetime.ide;

public class SwitchNodeAction {
  public static final BrowserAction ACTION_SwitchNode = BrowserNavigate.ACTION_NextOpenNode;
}
