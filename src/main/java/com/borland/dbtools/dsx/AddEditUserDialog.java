/*
 * Lets the user add a user to a DataStore or edit an existing user's rights, with each checkbox
 * tied to one bit of an int rights mask. The constructor records the mode and store and calls
 * buildUi, which lays out the fields and buttons and, in edit mode, locks the name and password
 * fields. A caller editing a user then calls setUser to load the name and mask, which also becomes
 * the baseline that onOk compares against. onOk writes the change to the store, and isSaved tells
 * the caller whether that succeeded before the dialog closed.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class AddEditUserDialog extends DefaultDialog
{

  /**
   * Set by setRights from the 1 bit of the loaded mask; onOk asks for an administrator password
   * only when this is false and the admin box is checked.
   */
  private boolean fullRights;
  /**
   * True only after onOk finished without an exception; Cancel and failed saves leave it false.
   */
  private boolean saved;
  private DataStore dataStore;
  /**
   * Fixed at construction; it chooses the title, the help topic, which fields are enabled and
   * which branch of onOk runs.
   */
  private boolean editing;
  /**
   * The mask passed to setUser, kept so onOk can tell which bits were added or removed; it stays 0
   * if setUser is never called.
   */
  private int originalRights;
  JCheckBox selectCheck;
  JCheckBox deleteCheck;
  JCheckBox insertCheck;
  JCheckBox updateCheck;
  JCheckBox createCheck;
  JCheckBox dropCheck;
  JCheckBox adminCheck;
  JCheckBox connectCheck;
  GridBagLayout rightsLayout;
  JPanel rightsPanel;
  JPasswordField confirmField;
  JLabel confirmLabel;
  JPasswordField passwordField;
  JLabel passwordLabel;
  JTextField nameField;
  JLabel nameLabel;
  GridBagLayout fieldsLayout;
  JPanel fieldsPanel;
  JButton okButton;
  JButton cancelButton;
  JButton helpButton;
  ButtonStrip buttonStrip;
  BorderLayout borderLayout;
  JPanel contentPanel = new JPanel();

  /**
   * Checks in order that the name is non-empty, the password is non-empty and the password equals
   * its confirmation; the first failure shows one error and returns false. Only the add path of
   * onOk calls this.
   */
  private boolean validateInput()
  {
    String user = nameField.getText();
    String pass = new String(passwordField.getPassword());
    String confirm = new String(confirmField.getPassword());

    if (user.length() == 0)
    {
      JOptionPane.showMessageDialog(this, Res.bundle.getString(1),
                                    Res.bundle.getString(322),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }

    if (pass.length() == 0)
    {
      JOptionPane.showMessageDialog(this,
                                    Res.bundle.getString(29),
                                    Res.bundle.getString(322),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }

    if (!pass.equals(confirm))
    {
      JOptionPane.showMessageDialog(this,
                                    Res.bundle.getString(161),
                                    Res.bundle.getString(322),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  /**
   * Each checkbox reflects bits of the mask; for example 0x42 checks connect (2) and insert (0x40)
   * and leaves create, drop, update, delete and select clear. The 1 bit is also recorded in
   * fullRights.
   */
  private void setRights(final int rights)
  {
    connectCheck.setSelected( (rights & 2) != 0);
    adminCheck.setSelected( (rights & 1) != 0);
    createCheck.setSelected( (rights & 8) != 0);
    dropCheck.setSelected( (rights & 0x10) != 0);
    updateCheck.setSelected( (rights & 0x20) != 0);
    insertCheck.setSelected( (rights & 0x40) != 0);
    deleteCheck.setSelected( (rights & 0x80) != 0);
    selectCheck.setSelected( (rights & 0x100) != 0);
    fullRights = (rights & 1) != 0;
  }

  /**
   * Rebuilds the mask from the boxes starting at 0, so bits no box represents are never included;
   * for example connect and select checked gives 2 | 0x100 = 0x102.
   */
  private int getRights()
  {
    int rights = 0;

    if (connectCheck.isSelected())
      rights |= 2;

    if (adminCheck.isSelected())
      rights |= 1;

    if (createCheck.isSelected())
      rights |= 8;

    if (dropCheck.isSelected())
      rights |= 0x10;

    if (updateCheck.isSelected())
      rights |= 0x20;

    if (insertCheck.isSelected())
      rights |= 0x40;

    if (deleteCheck.isSelected())
      rights |= 0x80;

    if (selectCheck.isSelected())
      rights |= 0x100;

    return rights;
  }

  void onHelp(ActionEvent e)
  {
    // Edit and add modes open different help topics.
    Help.invoke(this, editing ? 28 : 27);
  }

  void onCancel(ActionEvent e)
  {
    dispose();
  }

  void onOk(ActionEvent e)
  {
    try
    {
      // The canonical path of the store's file is the key passed to credentials.lookup in the
      // older edit path and in the add path; resolving it can throw, which ends in the handler
      // below.
      String fileName = new File( dataStore.
                                 getFileName()).getCanonicalPath();

      if (editing)
      {
        String adminPass = null;

        // Prompts only when admin is being added to a user who did not have full rights; a null
        // password ends onOk with nothing written and the dialog still open.
        if (!fullRights && adminCheck.isSelected()) //giving admin rights?
        {
          StartupPasswordDialog dlg = new StartupPasswordDialog(this);
          dlg.setLocationRelativeTo(this);
          dlg.show();
          adminPass = dlg.getPassword();
          if (adminPass == null)
            return;
        }

        // Stores at version 720896 or later get separate grant and revoke calls; older stores
        // receive the whole new mask and adminPass through changeRights.
        if ( dataStore.getVersion() >= 720896)
        {
          int newRights = getRights();

          // If any bit was added, the full new mask is granted; if any bit was removed, just
          // those are revoked. Example: original 0x62 and new 0x42 add nothing, so
          // revoke gets 0x62 & ~0x42 = 0x20.
          if ( (newRights & ~originalRights) != 0)
            dataStore.
                grant(nameField.getText(), newRights,
                      false);
          if ( (~newRights & originalRights) != 0)
            dataStore.
                revoke(nameField.getText(), originalRights & ~newRights,
                       false,
                       true);

          // Commit runs only when the mask actually changed, so pressing OK with no change writes
          // nothing.
          if (newRights != originalRights)
            dataStore.commit();
        }
        else
        {
          dataStore.
              changeRights(DataStoreExplorerController.credentials.lookup(fileName),
                           nameField.getText(), adminPass, getRights());
        }
      }
      else
      {
        // Validation applies only when adding; a failure returns with nothing written and the
        // dialog still open.
        if (!validateInput())
          return;

        dataStore.addUser(
            DataStoreExplorerController.credentials.lookup(fileName),
            nameField.getText(),
            new String(passwordField.getPassword()), getRights());
      }
    }
    catch (Exception ex)
    {
      // The error goes to DBExceptionHandler and the dialog stays open with saved still false, so
      // the user can correct the input and retry.
      DBExceptionHandler.handleException(null, this, ex, true);
      return;
    }

    // Reached only after the store calls returned normally.
    saved = true;
    dispose();
  }

  void buildUi() throws Exception
  {
    // The name stays fixed in edit mode because onOk uses the field's text as the user whose
    // rights are changed.
    if (editing)
    {
      nameField.setEnabled(false);

      // The password cannot be changed here; show a mask instead
      passwordField.setEnabled(false);
      confirmField.setEnabled(false);
      passwordField.setText("*****");
      confirmField.setText("*****");
    }

    rightsPanel.setBorder(BorderFactory.createTitledBorder(Res.bundle.getString(190)));
    rightsPanel.setLayout(rightsLayout);
    // This BorderLayout is replaced by a GridBagLayout below before any child is added to
    // contentPanel.
    contentPanel.setLayout(borderLayout);

    helpButton.setText(Res.bundle.getString(300));
    // Each button's listener forwards its event to the matching handler on the enclosing dialog.
    helpButton.addActionListener(new ActionListener()
                                 {
      private final AddEditUserDialog dialog = AddEditUserDialog.this;

      public void actionPerformed(ActionEvent e)
      {
        dialog.onHelp(e);
      }
    });

    cancelButton.setText(Res.bundle.getString(119));
    cancelButton.addActionListener(new ActionListener()
                                   {
      private final AddEditUserDialog dialog = AddEditUserDialog.this;

      public void actionPerformed(ActionEvent e)
      {
        dialog.onCancel(e);
      }
    });

    okButton.setText(Res.bundle.getString(27));
    okButton.addActionListener(new ActionListener()
                               {
      private final AddEditUserDialog dialog = AddEditUserDialog.this;

      public void actionPerformed(ActionEvent e)
      {
        dialog.onOk(e);
      }
    });

    // Starting mask for a new user, applied through setRights; setUser replaces it when editing.
    setRights(121);

    fieldsPanel.setLayout(fieldsLayout);
    // Each mnemonic is the first character of its resource string.
    nameLabel.setDisplayedMnemonic(Res.bundle.getString(
        372).
                                   charAt(0));
    nameLabel.setLabelFor(nameField);
    nameLabel.setText(Res.bundle.getString(224));
    passwordLabel.setDisplayedMnemonic(Res.bundle.getString(219).
                                       charAt(0));
    passwordLabel.setLabelFor(passwordField);
    passwordLabel.setText(Res.bundle.getString(279));
    confirmLabel.setDisplayedMnemonic(Res.bundle.getString(38).
                                      charAt(0));
    confirmLabel.setLabelFor(confirmField);
    confirmLabel.setText(Res.bundle.getString(133));
    connectCheck.setText(Res.bundle.getString(241));
    connectCheck.setMnemonic(Res.bundle.getString(185).
                             charAt(0));
    adminCheck.setText(Res.bundle.getString(140));
    adminCheck.setMnemonic(Res.bundle.getString(334).
                           charAt(0));
    dropCheck.setText(Res.bundle.getString(120));
    dropCheck.setMnemonic(Res.bundle.getString(218).charAt(0));
    createCheck.setText(Res.bundle.getString(58));
    createCheck.setMnemonic(Res.bundle.getString(144).
                            charAt(0));
    updateCheck.setText(Res.bundle.getString(154));
    updateCheck.setMnemonic(Res.bundle.getString(357).
                            charAt(0));
    insertCheck.setText(Res.bundle.getString(264));
    insertCheck.setMnemonic(Res.bundle.getString(109).
                            charAt(0));
    deleteCheck.setText(Res.bundle.getString(79));
    deleteCheck.setMnemonic(Res.bundle.getString(271).
                            charAt(0));
    selectCheck.setText(Res.bundle.getString(305));
    selectCheck.setMnemonic(Res.bundle.getString(159).
                            charAt(0));
    getContentPane().add(contentPanel);
    contentPanel.setLayout(new GridBagLayout());
    buttonStrip.add(okButton, null);
    buttonStrip.add(cancelButton, null);
    buttonStrip.add(helpButton, null);

    contentPanel.add(fieldsPanel,
                     new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.NORTH,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(8, 8, 0, 8), 0, 0));
    // An empty filler panel stretches vertically and shares the extra height with the fields row
    // and the button row, all three having weighty 1.
    contentPanel.add(new JPanel(),
                     new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.VERTICAL,
                                            new Insets(0, 0, 0, 0), 0, 0));
    contentPanel.add(buttonStrip,
                     new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.SOUTH,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(4, 8, 4, 8), 0, 0));
    fieldsPanel.add(nameLabel,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(0, 0, 0, 0), 0, 0));
    fieldsPanel.add(nameField,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(1, 0, 0, 0), 0, 0));
    fieldsPanel.add(passwordLabel,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(4, 0, 0, 0), 0, 0));
    fieldsPanel.add(passwordField,
                    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(1, 0, 0, 0), 0, 0));
    fieldsPanel.add(confirmLabel,
                    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(4, 0, 0, 0), 0, 0));
    fieldsPanel.add(confirmField,
                    new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(1, 0, 0, 0), 0, 0));
    fieldsPanel.add(rightsPanel,
                    new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(0, 0, 0, 0), 0, 0));
    // The rights boxes form two columns of four, with connect, admin, drop and create on the left
    // and update, insert, delete and select on the right; only the top row carries horizontal
    // weight.
    rightsPanel.add(connectCheck,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    rightsPanel.add(adminCheck,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    rightsPanel.add(dropCheck,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    rightsPanel.add(createCheck,
                    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    rightsPanel.add(updateCheck,
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    rightsPanel.add(insertCheck,
                    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    rightsPanel.add(deleteCheck,
                    new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
    rightsPanel.add(selectCheck,
                    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));

    this.setDefaultButton(okButton);
    this.setCancelButton(cancelButton);
    this.setHelpButton(helpButton);
  }

  /**
   * Call after construction: it overrides the default mask set in buildUi and records privs as
   * originalRights, the baseline for onOk's grant and revoke.
   */
  void setUser(String user, final int privs)
  {
    nameField.setText(user);
    setRights(privs);
    originalRights = privs;
  }

  /**
   * Lets the caller, once the modal dialog closes, tell a successful OK from Cancel or a failed
   * save.
   */
  boolean isSaved()
  {
    return saved;
  }

  /**
   * All components are created before buildUi, which configures and lays them out; contentPanel
   * comes from its field initializer, which runs before this body.
   */
  public AddEditUserDialog(Dialog parent,
                           final boolean editing,
                           final DataStore jds)
  {
    super(parent, Res.bundle.getString(editing ? 330 : 93),
          true);
    this.borderLayout = new BorderLayout();
    this.buttonStrip = new ButtonStrip();
    this.helpButton = new JButton();
    this.cancelButton = new JButton();
    this.okButton = new JButton();
    this.fieldsPanel = new JPanel();
    this.fieldsLayout = new GridBagLayout();
    this.nameLabel = new JLabel();
    this.nameField = new JTextField();
    this.passwordLabel = new JLabel();
    this.passwordField = new JPasswordField();
    this.confirmLabel = new JLabel();
    this.confirmField = new JPasswordField();
    this.rightsPanel = new JPanel();
    this.rightsLayout = new GridBagLayout();
    this.connectCheck = new JCheckBox();
    this.adminCheck = new JCheckBox();
    this.dropCheck = new JCheckBox();
    this.createCheck = new JCheckBox();
    this.updateCheck = new JCheckBox();
    this.insertCheck = new JCheckBox();
    this.deleteCheck = new JCheckBox();
    this.selectCheck = new JCheckBox();

    saved = false;
    fullRights = false;
    this.editing = editing;
    this.dataStore = jds;

    // A failure in buildUi is only printed, and pack is then skipped.
    try
    {
      buildUi();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
