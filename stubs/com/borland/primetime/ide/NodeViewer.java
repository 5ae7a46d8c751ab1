/*
 * Stand-in for the IDE framework's node viewer: one content tab (and an optional structure pane)
 * for an open node.
 */
package com.borland.primetime.ide;

import javax.swing.JComponent;

public interface NodeViewer {
  Context getContext();
  String getViewerTitle();
  String getViewerDescription();
  JComponent getViewerComponent();
  JComponent getStructureComponent();
  void viewerActivated(boolean activated);
  void browserActivated();
  void releaseViewer();
}
