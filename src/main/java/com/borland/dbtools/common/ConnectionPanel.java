/*
 * Builds a connection form from a DatabaseInfo: driver and URL fields from an EditDatabasePanel,
 * plus user name, password and a read-only extended-properties field edited through a separate
 * editor. setDatabaseInfo creates the inner panel and lays everything out, so it must run before
 * setDialog, saveChanges or the driver and URL getters. The choose-existing button opens the
 * browse dialog and copies the picked entry into the shared DatabaseInfo and the fields.
 * saveChanges writes the fields back into that object.
 */
package com.borland.dbtools.common;

import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;
import com.borland.dbtools.jdbcx.dbviewers.ExtendedPropsEditor2;
import com.borland.dbtools.jdbcx.dialogs.EditDatabasePanel;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ConnectionPanel extends JPanel {

  /**
   * Null until setDialog; without it the extended-properties editor is not opened.
   */
  Dialog owner;
  EditDatabasePanel databasePanel;
  DatabaseInfo databaseInfo;

  void onChooseExisting(ActionEvent e) {
    BrowseUrlDialog dialog = new BrowseUrlDialog(owner);
    dialog.setLocationRelativeTo(this);
    dialog.show();
    // Read right after show returns; null means the user cancelled or closed the dialog.
    DatabaseInfo dbi = dialog.getSelectedDatabaseInfo();
    if (dbi != null) {
      // The password is not copied, so the user still has to type it.
      databaseInfo.setURL(dbi.getURL());
      databaseInfo.setDriver(dbi.getDriver());
      databaseInfo.setExtendedProperties(dbi.getExtendedProperties());
      databaseInfo.setUserName(dbi.getUserName());
      databasePanel.getDriverComboBox().setSelectedItem(databaseInfo.getDriver());
      databasePanel.getUrlTextField().setText(databaseInfo.getURL());
      userNameField.setText(databaseInfo.getUserName());
      extPropsField.setText(databaseInfo.getStringifiedExtendedProperties());
      // Sends focus to the first field still to fill: user name when the chosen entry has none,
      // otherwise password.
      if (databaseInfo.getUserName().length() == 0)
          userNameField.requestFocus();
      else
          passwordField.requestFocus();
    }
  }

  void onEditExtendedProps(ActionEvent e) {
    ExtendedPropsEditor2 editor = owner != null ? new ExtendedPropsEditor2(owner) : null;
    if (editor != null) {
      // Saves driver and URL edits into the shared object first, so the editor works on current
      // values.
      databasePanel.saveChanges();
      editor.setDatabase(databaseInfo);
      editor.setLocationRelativeTo(this);
      editor.show();
      // Refreshes the display from the shared object after the editor closes.
      extPropsField.setText(databaseInfo.getStringifiedExtendedProperties());
    }
  }

  private ImageIcon icon;
  {
    // Runs before any constructor body, loading the icon relative to this class's package.
    icon = new ImageIcon(this.getClass().getResource("image/dotdotdot.gif"));
  }

  public void setDatabaseInfo(DatabaseInfo databaseInfo) {
    this.databaseInfo = databaseInfo;
    databasePanel = new EditDatabasePanel(databaseInfo, false);
    this.setLayout(borderLayout);
    mainPanel.setLayout(mainLayout);
    credentialsPanel.setLayout(credentialsLayout);
    userNameLabel.setText(Res.bundle.getString(72));
    // Each mnemonic is the first character of its own resource string.
    userNameLabel.setDisplayedMnemonic(Res.bundle.getString(40).charAt(0));
    userNameLabel.setLabelFor(userNameField);
    passwordLabel.setText(Res.bundle.getString(49));
    passwordLabel.setDisplayedMnemonic(Res.bundle.getString(7).charAt(0));
    passwordLabel.setLabelFor(passwordField);
    extPropsLabel.setText(Res.bundle.getString(65));
    extPropsLabel.setDisplayedMnemonic(Res.bundle.getString(17).charAt(0));
    extPropsLabel.setLabelFor(editorButton);
    // Disabled so extended properties change only through the editor button.
    extPropsField.setEnabled(false);
    editorButton.setIcon(icon);
    editorButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onEditExtendedProps(e);
      }
    });
    // Enabled only if the registry has entries when the layout is built; later registry changes do
    // not update it.
    chooseExistingButton.setEnabled(DatabaseRegistry.getDatabases().length > 0);
    chooseExistingButton.setMnemonic(Res.bundle.getString(36).charAt(0));
    chooseExistingButton.setText(Res.bundle.getString(54));
    chooseExistingButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onChooseExisting(e);
      }
    });
    this.add(mainPanel, BorderLayout.CENTER);
    // Grid rows are the choose button, then the driver and URL panel, then the credentials panel.
    mainPanel.add(chooseExistingButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
    mainPanel.add(databasePanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(credentialsPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    credentialsPanel.add(userNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    credentialsPanel.add(userNameField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
    credentialsPanel.add(passwordLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    credentialsPanel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 4, 0, 0), 0, 0));
    credentialsPanel.add(extPropsLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    // Inner panel keeps the text field stretching while the editor button stays its own size to
    // the right.
    credentialsPanel.add(panel, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
    panel.add(extPropsField, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(editorButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
  }

  public void saveChanges() {
    databasePanel.saveChanges();
    // User name and password are taken from the fields only here, after the inner panel saves its
    // own fields.
    databaseInfo.setUserName(getUserName());
    databaseInfo.setPassword(getPassword());
  }

  public void setDialog(Dialog dialog) {
    this.owner = dialog;
    databasePanel.setDialog(dialog);
  }

  public JLabel getPasswordLabel() { return passwordLabel; }

  public JLabel getUserLabel() { return userNameLabel; }

  public JButton getChooseExistingButton() { return chooseExistingButton; }

  public JTextField getUrlTextField() { return databasePanel.getUrlTextField(); }

  public JComboBox getDriverComboBox() { return databasePanel.getDriverComboBox(); }

  /**
   * Converts the field's char array into a String.
   */
  public String getPassword() { return new String(passwordField.getPassword()); }

  public String getUserName() { return userNameField.getText(); }

  //component declarations
  JPanel credentialsPanel = new JPanel();
  JPanel mainPanel = new JPanel();
  BorderLayout borderLayout = new BorderLayout();
  GridBagLayout mainLayout = new GridBagLayout();
  GridBagLayout credentialsLayout = new GridBagLayout();
  JLabel userNameLabel = new JLabel();
  JTextField userNameField = new JTextField();
  JLabel passwordLabel = new JLabel();
  JPasswordField passwordField = new JPasswordField();
  JLabel extPropsLabel = new JLabel();
  JTextField extPropsField = new JTextField();
  JButton editorButton = new JButton();
  JButton chooseExistingButton = new JButton();
}
