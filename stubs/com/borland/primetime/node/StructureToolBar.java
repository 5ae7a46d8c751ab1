/*
 * Stand-in for the IDE framework's structure-pane toolbar.
 */
package com.borland.primetime.node;

import javax.swing.JToolBar;

public class StructureToolBar extends JToolBar {
  public boolean isShouldBeShown() {
    return getComponentCount() > 0;
  }
}
