/*
 * A modal dialog that renames the stream of the node currently selected in the tree. It shows the
 * old name read-only and a prefilled, editable new name. OK checks the new name and hands the
 * rename to the controller, closing only when renameStream reports success. Cancel only disposes
 * the dialog. The selected node is read while the UI is built, so it must be a LeafTreeNode when
 * the dialog is constructed.
 */
package com.borland.dbtools.dsx;

import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RenameStreamDialog extends DefaultDialog
{
  DataStoreExplorerController controller;
  JTextField newNameField;
  JLabel newNameLabel;
  JTextField oldNameField;
  JLabel oldNameLabel;
  JButton cancelButton;
  JButton okButton;
  GridBagLayout gridLayout;
  JPanel buttonStrip;
  GridBagLayout fieldsLayout;
  JPanel fieldsPanel;
  BorderLayout mainLayout;
  JPanel mainPanel = new JPanel();

  void onCancel(ActionEvent e) {
    dispose();
  }
  /**
   * Rejects an empty name, then a name equal to the old one; the first rule that matches shows its
   * message and keeps the dialog open. Otherwise it calls renameStream and disposes only if that
   * returns true, so a failed rename keeps the typed name. The test is exact: "Orders" to "orders"
   * counts as new, and "  " is not empty.
   */
  void onOk(ActionEvent e) {
    String oldName = oldNameField.getText();
    String newName = newNameField.getText();
    if (newName.length() == 0)
    {
      DataStoreExplorerController.displayMessage(
        Res.bundle.getString(55),
        Res.bundle.getString(207),
        2);
    }
    else if (newName.equals(oldName)) {
      DataStoreExplorerController.displayMessage(
        Res.bundle.getString(55),
        Res.bundle.getString(331),
        2);
    }
    else if (controller.renameStream(oldName, newName))
      dispose();
  }

  void buildUi() throws Exception
  {
    mainPanel.setLayout(mainLayout);
    fieldsPanel.setLayout(fieldsLayout);

    okButton.setText(Res.bundle.getString(27));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        RenameStreamDialog.this.onOk(e);
      } } );
    cancelButton.setText(Res.bundle.getString(119));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        RenameStreamDialog.this.onCancel(e);
      }
    });

    // A node of another type throws ClassCastException, and a null node fails on the next line.
    // The constructor's catch prints either one, leaving the rest of the UI unbuilt.
    LeafTreeNode selectedNode = (LeafTreeNode)this.controller.frame.directoryTree.getSelectedNode();

    this.oldNameField.setEnabled(false);
    this.oldNameField.setText(selectedNode.getDataStoreName());
    // Both fields start with the same name, so pressing OK without editing shows the
    // unchanged-name message.
    this.newNameField.setText(selectedNode.getDataStoreName());

    this.oldNameLabel.setText(Res.bundle.getString(283));
    this.oldNameLabel.setDisplayedMnemonic(Res.bundle.getString(223).charAt(0));
    this.oldNameLabel.setLabelFor(this.oldNameField);

    this.newNameLabel.setText(Res.bundle.getString(337));
    this.newNameLabel.setDisplayedMnemonic(Res.bundle.getString(286).charAt(0));
    this.newNameLabel.setLabelFor(this.newNameField);

    getContentPane().add(mainPanel);
    mainPanel.add(fieldsPanel, "Center");
    fieldsPanel.add(oldNameLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(8, 8, 0, 8), 0, 0));

    fieldsPanel.add(oldNameField, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(1, 8, 0, 8), 0, 0));

    fieldsPanel.add(newNameLabel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(4, 8, 0, 8), 0, 0));

    fieldsPanel.add(newNameField, new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(1, 8, 0, 8), 0, 0));

    // An empty filler panel in row 4 takes all the vertical weight, which keeps the label and
    // field rows together at the top.
    fieldsPanel.add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 0.0D, 1.0D, 10, 3, new Insets(0, 0, 0, 0), 0, 0));

    mainPanel.add(buttonStrip, "South");

    buttonStrip.add(okButton);
    buttonStrip.add(cancelButton);

    setDefaultButton(okButton);
    setCancelButton(cancelButton);
  }

  public RenameStreamDialog(DataStoreExplorerController controller)
  {
    super(controller.frame, Res.bundle.getString(23), true);
    mainLayout = new BorderLayout();
    fieldsPanel = new JPanel();
    fieldsLayout = new GridBagLayout();
    buttonStrip = new ButtonStrip();
    gridLayout = new GridBagLayout();
    okButton = new JButton();
    cancelButton = new JButton();

    oldNameLabel = new JLabel();
    oldNameField = new JTextField();
    newNameLabel = new JLabel();
    newNameField = new JTextField();
    // The controller must be stored before buildUi runs, because buildUi reads the selected node
    // through it.
    this.controller = controller;
    try {
      buildUi();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
