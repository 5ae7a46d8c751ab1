/*
 * Stand-in for the IDE framework's lowered status-bar border.
 */
package com.borland.primetime.ui;

import javax.swing.border.BevelBorder;

public class LowBorder extends BevelBorder {
  public LowBorder() {
    super(LOWERED);
  }
}
