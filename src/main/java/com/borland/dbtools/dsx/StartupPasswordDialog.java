/*
 * Asks for a single password, showing a message line, a labelled password field and OK and Cancel
 * buttons. Both buttons send their events to actionPerformed, which marks the password confirmed
 * only for OK and then disposes the dialog. The caller reads getPassword after the dialog closes,
 * and a null result means the user did not confirm. The constructor creates the components first;
 * initComponents then lays them out in one grid column: message, label, field, a stretching filler
 * and the button row.
 */
package com.borland.dbtools.dsx;

import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.MessageLabel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class StartupPasswordDialog extends DefaultDialog implements ActionListener
{
  private boolean passwordConfirmed = false;
  JPasswordField passwordField;
  JButton cancelButton;
  JButton okButton;
  JPanel buttonPanel;
  MessageLabel messageLabel;
  JLabel passwordLabel;
  JPanel mainPanel = new JPanel();

  void initComponents()
    throws Exception
  {
    this.getContentPane().add(mainPanel);
    mainPanel.setLayout(new GridBagLayout());
    buttonPanel.setLayout(new GridBagLayout());

    passwordLabel.setText(Res.bundle.getString(304));
    passwordLabel.setDisplayedMnemonic(Res.bundle.getString(284).charAt(0));
    passwordLabel.setLabelFor(passwordField);

    // Doubles the label's preferred width and keeps its height, so 60 by 16 becomes 120 by 16.
    Dimension size = passwordLabel.getPreferredSize();
    passwordLabel.setPreferredSize(new Dimension((int)(2 * size.getWidth()),(int)size.getHeight()));

    messageLabel.setText(Res.bundle.getString(181));

    okButton.setText(Res.bundle.getString(27));
    okButton.addActionListener(this);

    cancelButton.setText(Res.bundle.getString(119));
    cancelButton.addActionListener(this);

    // add inputs
    mainPanel.add(
      messageLabel,
      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));

    mainPanel.add(
      passwordLabel,
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));

    mainPanel.add(
      passwordField,
      new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 8, 0, 8), 0, 0));

    // This empty panel is the only row with vertical weight, so extra height goes to it and the
    // buttons stay at the bottom.
    mainPanel.add(
      new JPanel(),
      new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    mainPanel.add(
      buttonPanel,
      new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 8, 8), 0, 0));

    // buttonPanel contents
    buttonPanel.add(
      new JPanel(),
      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    // The empty panel in column 0 holds all the horizontal weight, which pushes OK and Cancel to
    // the right edge; Cancel sits 4 pixels after OK.
    buttonPanel.add(
      okButton,
      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    buttonPanel.add(
      cancelButton,
      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));

    setDefaultButton(okButton);
    setCancelButton(cancelButton);
  }

  /**
   * Builds a String from the field's characters only when OK was pressed; otherwise returns null,
   * whatever the field holds.
   */
  public String getPassword()
  {
    String password = null;

    if(passwordConfirmed)
    {
      password = new String(passwordField.getPassword());
    }

    return password;
  }

  public void actionPerformed(ActionEvent evt)
  {
    if(evt.getSource() == okButton)
    {
      passwordConfirmed = true;
    }

    dispose();
  }


  /**
   * Unlike mainPanel, these fields have no initializers, so they must be created before
   * initComponents runs. Otherwise it would throw a NullPointerException, which the catch below
   * would only print.
   */
  public StartupPasswordDialog(Dialog parent)
  {
    super(parent,Res.bundle.getString(330),true);

    passwordField = new JPasswordField();
    messageLabel = new MessageLabel();
    passwordLabel = new JLabel();
    buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    try
    {
      initComponents();
      this.pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

  }

}
