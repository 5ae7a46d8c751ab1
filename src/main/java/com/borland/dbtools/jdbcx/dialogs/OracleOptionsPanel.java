/*
 * Edits the location of the tnsnames.ora file kept in Preferences, through a label, a text field
 * and a browse button. The constructor loads the button icon and then calls buildUi, which fills
 * the field from Preferences.getTnsNames. The browse button opens a file chooser limited by
 * TnsNamesFileFilter and writes the chosen absolute path into the field. The field is the only
 * state, and nothing reaches Preferences until save() is called.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.jdbcx.common.Preferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OracleOptionsPanel extends JPanel {
  JLabel tnsNamesLabel = new JLabel();
  JTextField tnsNamesField = new JTextField();
  JButton browseButton = new JButton();
  private ImageIcon browseIcon;
  GridBagLayout layout = new GridBagLayout();

  /**
   * Starts the chooser on the current field text, so an empty field opens it at its default
   * folder. FILES_ONLY and single selection allow exactly one file to come back.
   */
  void browseTnsNames(ActionEvent e) {
    String path = tnsNamesField.getText();
    JFileChooser chooser = new JFileChooser();
    if (path.length() > 0) {
      chooser.setSelectedFile(new File(path));
    }
    chooser.setDialogTitle(Res.getMessage(55));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setMultiSelectionEnabled(false);
    TnsNamesFileFilter filter = new TnsNamesFileFilter();
    chooser.addChoosableFileFilter(filter);
    // Adding the filter only lists it as a choice, while setFileFilter makes it the one active
    // when the dialog opens.
    chooser.setFileFilter(filter);
    // Cancelling or closing the chooser leaves the field unchanged.
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      if (file != null) {
        String filename = file.getAbsolutePath();
        tnsNamesField.setText(filename);
      }
    }
  }

  /**
   * Grid: label at row 0, field at row 1 taking all spare width, browse button beside it, and an
   * empty panel at row 2 with weighty 1.0 that takes the spare height and keeps the rows at the
   * top.
   */
  void buildUi() throws Exception {
    tnsNamesLabel.setText(Res.getMessage(66));
    // The mnemonic is the first char of message 26. setLabelFor makes it move focus to the text
    // field.
    tnsNamesLabel.setDisplayedMnemonic(Res.getMessage(26).charAt(0));
    tnsNamesLabel.setLabelFor(tnsNamesField);
    this.setLayout(layout);
    browseButton.setIcon(browseIcon);
    browseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        browseTnsNames(ae);
      }
    });
    tnsNamesField.setText(Preferences.getTnsNames());
    this.add(tnsNamesLabel,
             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 0), 0, 0));
    this.add(tnsNamesField,
             new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 8, 0, 0), 0, 0));
    this.add(browseButton,
             new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 4, 0, 8), 0, 0));
    this.add(new JPanel(),
             new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Save the options.
   */
  public void save() {
    // This is the only place the edited path is written back. Closing the panel without calling
    // save discards edits.
    Preferences.setTnsNames(tnsNamesField.getText());
  }

  public OracleOptionsPanel() {
    // The icon is loaded before buildUi because buildUi puts it on the button. Exceptions from
    // buildUi are printed and the constructor still returns.
    browseIcon = new ImageIcon(getClass().getResource("image/dotdotdot.gif"));
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
