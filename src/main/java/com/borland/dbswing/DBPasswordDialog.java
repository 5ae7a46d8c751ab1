/* Modal dialog asking for a user name and a password; either may be required before OK is accepted. */
package com.borland.dbswing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DBPasswordDialog extends JDialog {
  private final JTextField userField = new JTextField(20);
  private final JPasswordField passwordField = new JPasswordField(20);
  private boolean okPressed;
  private boolean userNameRequired = true;
  private boolean passwordRequired = true;

  public DBPasswordDialog(Frame owner, String title) {
    super(owner, title, true);
    buildUi();
  }

  public DBPasswordDialog(Dialog owner, String title) {
    super(owner, title, true);
    buildUi();
  }

  public DBPasswordDialog(String title, Frame owner) {
    this(owner, title);
  }

  public DBPasswordDialog(Component owner, String title) {
    this(DBUtilities.getFrame(owner), title);
  }

  private void buildUi() {
    JPanel fields = new JPanel(new GridBagLayout());
    fields.add(new JLabel("User name:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 8, 4, 4), 0, 0));
    fields.add(userField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 4, 8), 0, 0));
    fields.add(new JLabel("Password:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 8, 4, 4), 0, 0));
    fields.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 8), 0, 0));
    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk();
      }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okPressed = false;
        dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
    pack();
  }

  void onOk() {
    if (userNameRequired && userField.getText().length() == 0 || passwordRequired && passwordField.getPassword().length == 0) {
      JOptionPane.showMessageDialog(this, "Please enter a user name and password.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    okPressed = true;
    dispose();
  }

  public boolean isOKPressed() { return okPressed; }
  public String getUserName() { return userField.getText(); }
  public void setUserName(String name) { userField.setText(name == null ? "" : name); }
  public String getPassword() { return new String(passwordField.getPassword()); }
  public void setPassword(String password) { passwordField.setText(password == null ? "" : password); }
  public void setUserNameRequired(boolean r) { userNameRequired = r; }
  public void setPasswordRequired(boolean r) { passwordRequired = r; }
}
