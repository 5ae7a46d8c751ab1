/*
 * Lays out a "New Name:" label and a text field sized for a typical name, and exposes the field's
 * text as the panel's name.
 */
package com.borland.dbtools.jconsole.panel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RenamePanel extends JPanel {
  private JLabel label;
  private GridBagLayout layout;
  private JTextField nameField = new JTextField();

  /**
   * Measures a fixed sample sentence in the panel's font and adds 20 pixels, keeping the field's
   * own preferred height. It runs after buildLayout and is skipped if buildLayout throws.
   */
  private void sizeNameField(){
    FontRenderContext frc = new FontRenderContext(null, false, false);
    Font font = getFont();
    Rectangle2D r =  font.getStringBounds("This is a long enough DataSourceName", frc);
    nameField.setPreferredSize(new Dimension((int)r.getWidth() + 20, nameField.getPreferredSize().height));
  }

  private void buildLayout() throws Exception {
    this.label.setText(Res.getString(87));
    this.setLayout(layout);
    this.add(nameField,
             new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 0, 0, 10), 0, 0));
    this.add(label,
             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                    new Insets(0, 10, 0, 0), 0, 0));
  }

  /**
   * Overrides Component.getName and setName, so callers of either on this panel get the edited
   * text, not a component name.
   */
  public String getName() {
    return nameField.getText();
  }

  /**
   * Selects the whole new text so typing replaces it; a null name fails at the length call.
   */
  public void setName(String seriesName) {
    nameField.setText(seriesName);
    nameField.setSelectionStart(0);
    nameField.setSelectionEnd(seriesName.length());
  }

  public RenamePanel() {
    this.layout = new GridBagLayout();
    this.label = new JLabel();
    try {
      buildLayout();
      sizeNameField();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
