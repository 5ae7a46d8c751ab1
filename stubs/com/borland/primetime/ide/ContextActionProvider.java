/*
 * Stand-in for the IDE framework's project-tree context menu provider.
 */
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;
import javax.swing.Action;

public interface ContextActionProvider {
  Action getContextAction(Browser browser, Node[] nodes);
}
