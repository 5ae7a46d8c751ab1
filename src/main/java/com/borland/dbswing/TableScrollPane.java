/* Scroll pane for a data-aware table. */
package com.borland.dbswing;

import java.awt.Component;
import javax.swing.JScrollPane;

public class TableScrollPane extends JScrollPane {
  public TableScrollPane() {
  }

  public TableScrollPane(Component view) {
    super(view);
  }
}
