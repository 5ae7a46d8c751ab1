/*
 * Options panel holding one check box for the display-and-sort-by-schema preference, initialized
 * from Preferences when it is built.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.jdbcx.common.Preferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class DisplayPanel extends JPanel {
  JCheckBox schemaCheckBox;
  GridBagLayout gridLayout = new GridBagLayout();


  void buildUi() throws Exception {
    schemaCheckBox.setText(Res.bundle.getString(34));
    schemaCheckBox.setSelected(Preferences.getDisplayAndSortBySchema());
    setLayout(gridLayout);
    add(schemaCheckBox,
               new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
  }

  /**
   * Writes the preference only when the box differs from the stored value, so an untouched box
   * never triggers a store.
   */
  public void save() {
    if(schemaCheckBox.isSelected() !=  Preferences.getDisplayAndSortBySchema())
      Preferences.setDisplayAndSortBySchema(schemaCheckBox.isSelected());
  }

  /**
   * Build errors are printed rather than thrown, so the panel is always constructed.
   */
  public DisplayPanel() {
    schemaCheckBox = new JCheckBox();
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
