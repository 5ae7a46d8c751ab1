/*
 * Shows one line of text in a label, pushed right by a label of blank spaces on the west side;
 * setText replaces the placeholder text set during layout.
 */
package com.borland.dbtools.jconsole.panel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessagePanel extends JPanel {
  JLabel textLabel;
  JLabel spacerLabel;
  BorderLayout layout = new BorderLayout();

  private void buildLayout() throws Exception {
    this.setLayout(layout);
    spacerLabel.setText("          ");
    textLabel.setText("Text");
    this.add(spacerLabel, BorderLayout.WEST);
    this.add(textLabel, BorderLayout.CENTER);
  }

  public void setText(String text) {
    textLabel.setText(text);
  }


  /**
   * Both labels must exist before buildLayout sets their text.
   */
  public MessagePanel() {
    spacerLabel = new JLabel();
    textLabel = new JLabel();
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
