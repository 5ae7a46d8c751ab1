/*
 * Stand-in for the IDE framework's text viewer component: holds the text view of a viewer.
 */
package com.borland.primetime.viewer;

import java.awt.BorderLayout;
import javax.swing.JPanel;

public class TextViewerComponent extends JPanel {
  private final TextView view;

  public TextViewerComponent(TextView view) {
    super(new BorderLayout());
    this.view = view;
    add(view, BorderLayout.CENTER);
  }

  public TextView getFocusedView() {
    return view;
  }
}
