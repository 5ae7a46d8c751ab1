/*
 * Stand-in for the IDE framework's tree with type-ahead search: a JTree that selects the next row
 * starting with the typed text.
 */
package com.borland.primetime.ui;

import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

public class SearchTree extends JTree {
  private int preserveMode;
  private boolean defaultTooltipEnabled;

  public SearchTree() {
    addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent e) {
        char c = e.getKeyChar();
        if (!Character.isLetterOrDigit(c) || e.isControlDown() || e.isAltDown()) {
          return;
        }
        int start = Math.max(0, getLeadSelectionRow() + 1);
        TreePath p = getNextMatch(String.valueOf(c), start % Math.max(1, getRowCount()), Position.Bias.Forward);
        if (p != null) {
          setSelectionPath(p);
          scrollPathToVisible(p);
        }
      }
    });
  }

  public void setPreserveMode(int mode) {
    preserveMode = mode;
  }

  public void setDefaultTooltipEnabled(boolean enabled) {
    defaultTooltipEnabled = enabled;
    javax.swing.ToolTipManager.sharedInstance().registerComponent(this);
  }

  public void enableDragDrop(boolean enable) {
  }

  public void autoscroll(java.awt.Point p) {
  }
}
