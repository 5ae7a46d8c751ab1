/*
 * Two-row form with labelled user and password fields, whose text is exposed through plain getters
 * and setters.
 */
package com.borland.dbtools.jconsole.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UserPasswordPanel extends JPanel
{
  private GridBagLayout layout;

  private JTextField userField;
  private JPasswordField passwordField;

  private JLabel userLabel = new JLabel();
  private JLabel passwordLabel;

  /**
   * Labels sit in grid column 0 and fields in column 1. Only the fields have a horizontal weight
   * of 1.0, so any extra width goes to them and they stretch to fill it.
   */
  private void layoutComponents() throws Exception
  {
    userLabel.setText(Res.getString(68));
    this.setLayout(layout);
    passwordLabel.setText(Res.getString(90));
    // The preferred size is 160 by 21 pixels; the password field, in the same grid column, is
    // stretched to that column's width.
    userField.setPreferredSize(new Dimension(160, 21));
    this.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(0, 5, 0, 5), 0, 0));
    this.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(0, 5, 0, 5), 0, 0));
    this.add(userField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 5), 0, 0));

    this.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 5), 0, 0));
  }

  public UserPasswordPanel()
  {
    // Every component and the layout must exist before layoutComponents runs, because it uses each
    // of them; only userLabel comes from a field initializer.
    passwordLabel = new JLabel();
    userField = new JTextField();
    this.passwordField = new JPasswordField();
    layout = new GridBagLayout();

    try
    {
      layoutComponents();
    }
    catch (Exception e)
    {
      // A layout failure is printed, and the panel may be left partly built.
      e.printStackTrace();
    }
  }

  public void setPassword(String password)
  {
    passwordField.setText(password);
  }

  /**
   * Returns the password as a String, not as a char array.
   */
  public String getPassword()
  {
    return passwordField.getText();
  }

  public void setUser(String user)
  {
    userField.setText(user);
  }

  public String getUser()
  {
    return userField.getText();
  }
}
