/*
 * Lets the user set the shared DataStoreExplorerController.openReadOnly flag through one checkbox
 * in a modal dialog. The checkbox starts from the flag's current value. OK copies the checkbox
 * back into the flag and closes, Cancel closes with the flag untouched, and Help opens help topic
 * 20. Each button is wired through an anonymous listener that forwards to the matching handler.
 */
package com.borland.dbtools.dsx;

import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class OptionsDialog
    extends DefaultDialog {
  JCheckBox optionCheckBox;
  GridBagLayout checkPanelLayout;
  JPanel mainPanel = new JPanel();
  JButton okButton;
  JButton cancelButton;
  JButton helpButton;
  JPanel checkPanel;
  JPanel buttonStrip;
  BorderLayout mainLayout;

  /**
   * Builds the components before initComponents uses them, then packs the dialog to their
   * preferred size; any exception is printed and the dialog stays as far as it got.
   */
  public OptionsDialog(Frame owner, String title) {
    super(owner, title, true);
    mainLayout = new BorderLayout();
    buttonStrip = new ButtonStrip();
    checkPanel = new JPanel();
    helpButton = new JButton();
    cancelButton = new JButton();
    okButton = new JButton();
    checkPanelLayout = new GridBagLayout();
    optionCheckBox = new JCheckBox();
    try {
      initComponents();
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void onHelp(ActionEvent ae) {
    Help.invoke(this, 20);
  }

  void onCancel(ActionEvent ae) {
    dispose();
  }

  /**
   * The only place the flag is written, so toggling the box has no effect until OK is pressed.
   */
  void onOk(ActionEvent ae) {
    DataStoreExplorerController.openReadOnly = optionCheckBox.isSelected();
    dispose();
  }

  void initComponents() throws Exception {
    mainPanel.setLayout(mainLayout);
    helpButton.setText(Res.bundle.getString(300));
    // Each listener stores the enclosing dialog in its own field and forwards the event; the
    // handlers receive the ActionEvent but do not read it.
    helpButton.addActionListener(new java.awt.event.ActionListener() {
      private final OptionsDialog dialog;

      {
        dialog = OptionsDialog.this;
      }

      public void actionPerformed(ActionEvent e) {
        dialog.onHelp(e);
      }

    });
    cancelButton.setText(Res.bundle.getString(119));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      private final OptionsDialog dialog;

      {
        dialog = OptionsDialog.this;
      }

      public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
      }

    });
    okButton.setText(Res.bundle.getString(27));
    okButton.addActionListener(new java.awt.event.ActionListener() {
      private final OptionsDialog dialog;

      {
        dialog = OptionsDialog.this;
      }

      public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
      }

    });
    checkPanel.setLayout(checkPanelLayout);
    optionCheckBox.setText(Res.bundle.getString(314));
    // Reads the flag when the dialog is built, so a dialog built before the flag changes shows the
    // old value.
    optionCheckBox.setSelected(DataStoreExplorerController.openReadOnly);

    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(mainPanel,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(8, 8, 8, 8), 0, 0));
    buttonStrip.add(okButton, null);
    buttonStrip.add(cancelButton, null);
    buttonStrip.add(helpButton, null);
    mainPanel.add(checkPanel, BorderLayout.CENTER);
    checkPanel.add(optionCheckBox,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(buttonStrip, BorderLayout.SOUTH);
    setDefaultButton(okButton);
    setCancelButton(cancelButton);
    setHelpButton(helpButton);
  }
}
