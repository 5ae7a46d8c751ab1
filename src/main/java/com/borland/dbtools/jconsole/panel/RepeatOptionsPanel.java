/*
 * Panel holding a repeat-interval field and two checkboxes, which are read through package-level
 * getters. The constructor creates the components, lays them out on a grid, and then widens the
 * interval field to fit a nine-digit number in the panel's font.
 */
package com.borland.dbtools.jconsole.panel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class RepeatOptionsPanel extends JPanel
{
  /**
   * Sets the width to the measured width of "800000000" plus 20 pixels and keeps the field's
   * preferred height, so only the width is fixed. It runs after layoutComponents and measures with
   * the panel's current font.
   */
  private void sizeIntervalField()
  {
    FontRenderContext frc = new FontRenderContext(null, false, false);
    Font font = getFont();
    
    Rectangle2D rect = font.getStringBounds("800000000", frc);

    Dimension size = new Dimension(
      (int) rect.getWidth() + 20, intervalField.getPreferredSize().height);

    intervalField.setPreferredSize(size);
  }

  GridBagLayout layout;
  JLabel intervalLabel = new JLabel();
  JCheckBox secondOptionBox;
  JCheckBox firstOptionBox;
  JTextField intervalField;
  
  private void layoutComponents()
    throws Exception
  {
    this.setLayout(layout);
    intervalField.setToolTipText(Res.getString(23));
    intervalLabel.setText(Res.getString(9));
    firstOptionBox.setToolTipText(Res.getString(110));
    firstOptionBox.setText(Res.getString(8));
    secondOptionBox.setText(Res.getString(44));
    // The label is in grid column 1 and the field in column 2 on row 0. Both checkboxes start in
    // column 1 and span two columns, so they line up under the label.
    this.add(intervalField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(0, 0, 0, 0), 0, 0));
    this.add(intervalLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(firstOptionBox, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(secondOptionBox, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
  
  /**
   * Empty text means an interval of 0; any other text must parse as a long, or a
   * NumberFormatException reaches the caller.
   */
  long getIntervalMillis()
  {
    String text = intervalField.getText();

    return (text == null || text.length() == 0) ? 0 : Long.parseLong(text);
  }

  boolean isSecondOptionSelected()
  {
    return secondOptionBox.isSelected();
  }
  
  boolean isFirstOptionSelected()
  {
    return firstOptionBox.isSelected();
  }

  public RepeatOptionsPanel()
  {
    // These must be created before layoutComponents, which adds them; only intervalLabel comes
    // from a field initializer.
    layout = new GridBagLayout();
    firstOptionBox = new JCheckBox();
    secondOptionBox = new JCheckBox();
    intervalField = new JTextField();
    
    try
    {
      layoutComponents();
      sizeIntervalField();
    }
    catch (Exception e)
    {
      // A failure is only printed, and the panel may be left without its layout or its sized
      // field.
      e.printStackTrace();
    }
  }
}
