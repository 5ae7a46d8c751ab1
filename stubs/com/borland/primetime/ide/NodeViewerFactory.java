/*
 * Stand-in for the IDE framework's viewer factory, registered with Browser.registerNodeViewerFactory.
 */
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;

public interface NodeViewerFactory {
  boolean canDisplayNode(Node node);
  NodeViewer createNodeViewer(Context context);
}
