/*
 * Options panel with one check box, preset from the stored display-all-UDTs preference; save
 * writes the box's state back to Preferences every time it is called.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.jdbcx.common.Preferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CreateTableOptions extends JPanel {
  JCheckBox allUdtsCheckBox;
  GridBagLayout gridLayout = new GridBagLayout();

  void buildUi() throws Exception {
    allUdtsCheckBox.setSelected(Preferences.getDisplayAllUdts());
    allUdtsCheckBox.setText(Res.bundle.getString(29));
    allUdtsCheckBox.setMnemonic(Res.bundle.getString(53).charAt(0));
    setLayout(gridLayout);
    add(allUdtsCheckBox,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
    // The empty panel in row 1 takes all extra height, which pins the check box to the top of the
    // panel.
    add(new JPanel(),
        new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  public void save() {
    Preferences.setDisplayAllUdts(allUdtsCheckBox.isSelected());
  }

  /**
   * Build errors are printed rather than thrown, so the panel is always constructed.
   */
  public CreateTableOptions() {
    allUdtsCheckBox = new JCheckBox();
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
