/*
 * Stand-in for the IDE framework's browser listener: window, project, node and viewer events.
 */
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;

public interface BrowserListener {
  void browserOpened(Browser browser);
  void browserActivated(Browser browser);
  void browserDeactivated(Browser browser);
  void browserClosing(Browser browser) throws com.borland.primetime.util.VetoException;
  void browserClosed(Browser browser);
  void browserProjectActivated(Browser browser, Project project);
  void browserProjectClosed(Browser browser, Project project);
  void browserNodeActivated(Browser browser, Node node);
  void browserNodeClosed(Browser browser, Node node);
  void browserViewerActivated(Browser browser, Node node, NodeViewer viewer);
  void browserViewerDeactivating(Browser browser, Node node, NodeViewer viewer) throws com.borland.primetime.util.VetoException;
}
