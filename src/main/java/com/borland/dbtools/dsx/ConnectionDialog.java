/*
 * Shows a modal dialog that wraps a ConnectionPanel bound to the given DatabaseInfo, with OK,
 * Cancel and Help buttons along the bottom. The caller builds it, shows it, and reads isOK() once
 * it has closed. Only OK sets the confirmed flag and asks the panel to save its changes before
 * disposing. Cancel disposes without saving, so isOK() stays false.
 */
package com.borland.dbtools.dsx;

import com.borland.dbtools.common.ConnectionPanel;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ConnectionDialog extends DefaultDialog {
  ConnectionPanel connectionPanel;
  /**
   * Starts false and is set only by onOk, so any close that does not go through OK reports false.
   */
  boolean confirmed;
  GridBagLayout gridLayout;
  GridBagLayout spareLayout;
  JButton helpButton;
  JButton cancelButton;
  JButton okButton;
  BorderLayout mainLayout;
  Frame owner;
  DatabaseInfo databaseInfo;
  JPanel buttonPanel;
  JPanel mainPanel ;

  public ConnectionDialog(Frame owner, DatabaseInfo databaseInfo) {
    // The true argument makes the dialog modal, so showing it blocks the caller until one of the
    // buttons disposes it.
    super(owner, Res.bundle.getString(114), true);
    this.mainPanel = new JPanel();
    this.buttonPanel = new JPanel();
    this.mainLayout = new BorderLayout();
    this.okButton = new JButton();
    this.cancelButton = new JButton();
    this.helpButton = new JButton();
    this.spareLayout = new GridBagLayout();
    this.gridLayout = new GridBagLayout();
    this.confirmed = false;
    this.databaseInfo = databaseInfo;
    this.owner = owner;

    // Layout failures are printed rather than thrown, so the constructor always returns a dialog,
    // which may be only partly built.
    try  {
      buildLayout();
      pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isOK() {
    return confirmed;
  }

  void buildLayout() throws Exception {
    connectionPanel = new ConnectionPanel();
    connectionPanel.setDatabaseInfo(databaseInfo);
    // The panel is given a reference back to this dialog as well as the connection data it edits.
    connectionPanel.setDialog(this);

    mainPanel.setLayout(mainLayout);

    okButton.setText(Res.bundle.getString(27));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk(e);
      }
    });

    cancelButton.setText(Res.bundle.getString(119));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel(e);
      }
    });

    helpButton.setText(Res.bundle.getString(300));
    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onHelp(e);
      }
    });

    getContentPane().setLayout(new GridBagLayout());
    // The main panel fills the whole content pane, inside an 8-pixel margin on every side.
    getContentPane().add(mainPanel,      new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.add(connectionPanel,       new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // This empty filler has weighty 1 and takes all spare height, which keeps the connection panel
    // at the top and the buttons at the bottom.
    mainPanel.add(new JPanel(),            new GridBagConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(buttonPanel,      new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.setLayout(new GridBagLayout());
    // This filler has weightx 1 and takes all spare width, which pushes the three buttons to the
    // right edge.
    buttonPanel.add(new JPanel(),          new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(okButton,   new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The 4-pixel left inset spaces Cancel and Help away from the button before them.
    buttonPanel.add(cancelButton,   new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
    buttonPanel.add(helpButton,   new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));

    setDefaultButton(okButton);
    setCancelButton(cancelButton);
    setHelpButton(helpButton);
  }

  /**
   * The flag is set before saving, so isOK() is already true while the panel writes its changes.
   */
  void onOk(ActionEvent e) {
    confirmed = true;
    connectionPanel.saveChanges();
    dispose();
  }

  void onCancel(ActionEvent e) {
    // Only disposes, leaving confirmed false and the panel's edits unsaved.
    dispose();
  }

  void onHelp(ActionEvent e) {
    // Passes this dialog as the parent of the help call.
    Help.invoke(this, 22);
  }
}
