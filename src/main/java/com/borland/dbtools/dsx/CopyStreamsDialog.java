/*
 * Shows a dialog that copies streams from the already open DataStore into another DataStore file
 * that the user picks. The constructor creates every widget, and buildUi then labels them, wires
 * the OK, Cancel, Help and browse buttons, and lays them out in nested grid-bag panels. Pressing
 * OK runs performCopy. It reads the target path, the two stream names, the filter and three option
 * boxes, then opens the target with a cached or prompted user name and password and asks the
 * source store to do the copy. The dialog closes only when the copy succeeds, and stays open when
 * the path is empty, the prompt is cancelled or the copy throws.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.dbswing.DBPasswordDialog;
import com.borland.dbswing.JdbTextField;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dx.dataset.DataSetException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CopyStreamsDialog extends DefaultDialog {
  /**
   * Asked whether a password is already known for the target file before the user is prompted.
   */
  DataStoreExplorerController controller;
  private ImageIcon browseIcon;
  /**
   * Parent frame used when showing a copy exception.
   */
  Frame owner;
  /**
   * Source store: its file name seeds the chooser's start folder, and its copyStreams performs the
   * copy.
   */
  DataStore dataStore;
  JCheckBox thirdOptionBox;
  JCheckBox secondOptionBox;
  TitledBorder optionsBorder;
  GridBagLayout optionsLayout;
  JCheckBox firstOptionBox;
  JPanel optionsPanel;
  JButton browseButton;
  JdbTextField streamFilterField;
  JLabel streamFilterLabel;
  JdbTextField fileField;
  JLabel fileLabel;
  JdbTextField secondStreamField;
  JLabel secondStreamLabel;
  JdbTextField firstStreamField;
  JLabel firstStreamLabel;
  GridBagLayout fieldsLayout;
  JPanel fieldsPanel;
  JButton helpButton;
  JButton cancelButton;
  JButton okButton;
  JPanel buttonPanel;
  BorderLayout contentLayout;
  /**
   * Built at declaration, so it exists before the constructor body runs, unlike the other widgets.
   */
  JPanel contentPanel = new JPanel();

  /**
   * Opens a chooser in the folder that holds the source store's file, so a sibling file is one
   * click away.
   */
  void browseFile(ActionEvent e) {
    File file = new File(this.dataStore.getFileName());
    JFileChooser jFileChooser = new JFileChooser(file.getParent());
    // Only files can be chosen, although the filter still lists directories so the user can
    // navigate.
    jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    JdsAndDirectoriesFileFilter jdsAndDirectoriesFileFilter = new JdsAndDirectoriesFileFilter();
    jFileChooser.addChoosableFileFilter(jdsAndDirectoriesFileFilter);
    // The filter is added to the choosable list and also made active, so it is selected when the
    // chooser opens.
    jFileChooser.setFileFilter(jdsAndDirectoriesFileFilter);
    if (jFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      // Writes the full selected path into the file field. If the chooser is cancelled, the field
      // keeps its old text.
      this.fileField.setText(jFileChooser.getSelectedFile().toString());
    }
  }

  void showHelp(ActionEvent e) {
    Help.invoke(this, 15);
  }

  void onCancel(ActionEvent e) {
    // Closes the dialog without opening or touching any store.
    dispose();
  }

  /**
   * The done flag decides whether the dialog closes at the end. It is set once a path is present
   * and cleared again if the copy throws.
   */
  void performCopy(ActionEvent e) {
    boolean done = false;
    String fileName = this.fileField.getText();
    if (fileName != null && fileName.length() > 0) {
      done = true;
      String firstStream = this.firstStreamField.getText();
      if (firstStream.length() == 0) {
      }
      String secondStream = this.secondStreamField.getText();
      if (secondStream.length() == 0) {
      }
      String streamFilter = this.streamFilterField.getText();
      if (streamFilter.length() == 0) {
      }
      // Option flags passed on to copyStreams
      int i = 0;
      // Each checked box sets its own bit. For example, first and third checked gives 0x1 | 0x4 =
      // 5, and no boxes checked gives 0.
      if (this.firstOptionBox.isSelected()) {
        i |= 0x1;
      }
      if (this.secondOptionBox.isSelected()) {
        i |= 0x2;
      }
      if (this.thirdOptionBox.isSelected()) {
        i |= 0x4;
      }
      try {
        // This local is the copy target and shadows the field of the same name. this.dataStore
        // stays the source.
        DataStoreConnection dataStore = new DataStore();
        // The connection gets the path exactly as typed, before the canonical form below is
        // computed.
        dataStore.setFileName(fileName);
        try {
          // The canonical path is only the key for the password lookups, so a relative and an
          // absolute spelling of the same file find the same entry. If resolving fails, the typed
          // text is kept as the key.
          fileName = (new File(fileName)).getCanonicalPath();
        } catch (Exception exception) {}
        String userName = DataStoreExplorerController.credentials.getUserName(fileName);
        String password = "";
        // A known password is reused silently, with no prompt. Otherwise the user is asked, with
        // the cached user name filled in.
        if (DataStoreExplorerController.credentials.hasPassword(fileName)) {
          password = DataStoreExplorerController.credentials.getPassword(fileName);
        } else {
          DBPasswordDialog dBPasswordDialog = new DBPasswordDialog(this, Res.bundle.format(263, fileName));
          dBPasswordDialog.setUserName(userName);
          dBPasswordDialog.setLocationRelativeTo(this);
          // Blank user name and password are both accepted by the prompt.
          dBPasswordDialog.setPasswordRequired(false);
          dBPasswordDialog.setUserNameRequired(false);
          dBPasswordDialog.show();
          // Cancelling the prompt leaves without copying and without disposing, so the dialog
          // stays open.
          if (!dBPasswordDialog.isOKPressed())
            return;
          userName = dBPasswordDialog.getUserName();
          password = dBPasswordDialog.getPassword();
        }
        dataStore.setUserName(userName);
        dataStore.setPassword(password);
        // Copies from the source store into the target, passing the filter and option bits.
        // Progress output goes to standard output.
        try {
          this.dataStore.copyStreams(firstStream, secondStream, dataStore, streamFilter, i, System.out);
        } finally {
          // The target is closed whether the copy succeeds or throws a DataSetException.
          dataStore.close();
        }
      } catch (DataSetException exception) {
        // The error is shown against the owner frame, and clearing done keeps the dialog open so
        // the input can be corrected.
        DataStoreExplorerController.displayException(this.owner, exception);
        done = false;
      }
    } else {
      // An empty or null path shows a message and leaves the dialog open.
      DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(8), 2);
    }
    if (done)
      dispose();
  }

  void buildUi() throws Exception {
    // The context popup menus of all four text fields are turned off.
    this.firstStreamField.setEnablePopupMenu(false);
    this.secondStreamField.setEnablePopupMenu(false);
    this.fileField.setEnablePopupMenu(false);
    this.streamFilterField.setEnablePopupMenu(false);
    this.optionsBorder = new TitledBorder(Res.bundle.getString(107));
    this.contentPanel.setLayout(this.contentLayout);
    this.okButton.setText(Res.bundle.getString(27));
    // The OK, Cancel, Help and browse buttons each forward their event to the matching method of
    // this dialog.
    this.okButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            performCopy(event);
          }
        });
    this.cancelButton.setText(Res.bundle.getString(119));
    this.cancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            onCancel(event);
          }
        });
    this.helpButton.setText(Res.bundle.getString(300));
    this.helpButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            showHelp(event);
          }
        });
    this.fieldsPanel.setLayout(this.fieldsLayout);
    this.firstStreamLabel.setText(Res.bundle.getString(380));
    // Each mnemonic is the first character of a localized string. setLabelFor makes that key move
    // focus to the paired field.
    this.firstStreamLabel.setDisplayedMnemonic(Res.bundle.getString(50).charAt(0));
    this.firstStreamLabel.setLabelFor(this.firstStreamField);
    this.secondStreamLabel.setText(Res.bundle.getString(303));
    this.secondStreamLabel.setDisplayedMnemonic(Res.bundle.getString(91).charAt(0));
    this.secondStreamLabel.setLabelFor(this.secondStreamField);
    this.fileLabel.setText(Res.bundle.getString(82));
    this.fileLabel.setDisplayedMnemonic(Res.bundle.getString(61).charAt(0));
    this.fileLabel.setLabelFor(this.fileField);
    this.streamFilterLabel.setText(Res.bundle.getString(18));
    this.streamFilterLabel.setDisplayedMnemonic(Res.bundle.getString(381).charAt(0));
    this.streamFilterLabel.setLabelFor(this.streamFilterField);
    this.browseButton.setIcon(this.browseIcon);
    this.browseButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            browseFile(event);
          }
        });
    this.firstOptionBox.setText(Res.bundle.getString(81));
    this.firstOptionBox.setMnemonic(Res.bundle.getString(150).charAt(0));
    this.optionsPanel.setLayout(this.optionsLayout);
    this.optionsPanel.setBorder(this.optionsBorder);
    this.secondOptionBox.setText(Res.bundle.getString(321));
    this.secondOptionBox.setMnemonic(Res.bundle.getString(83).charAt(0));
    this.thirdOptionBox.setText(Res.bundle.getString(95));
    this.thirdOptionBox.setMnemonic(Res.bundle.getString(320).charAt(0));
    getContentPane().add(this.contentPanel);
    // The content panel ends up as a one-column grid of three rows: the fields, a filler, and the
    // buttons.
    this.contentPanel.setLayout(new GridBagLayout());
    this.buttonPanel.setLayout(new GridBagLayout());
    // An empty panel in column 0 takes all the extra width, which pushes OK, Cancel and Help to
    // the right edge.
    this.buttonPanel.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.buttonPanel.add(this.okButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 0), 0, 0));
    this.buttonPanel.add(this.cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 4, 0, 0), 0, 0));
    this.buttonPanel.add(this.helpButton, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 4, 0, 0), 0, 0));
    this.contentPanel.add(this.fieldsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 11, 2, new Insets(0, 0, 0, 0), 0, 0));
    // A filler row with vertical weight only takes up any extra height, so the fields stay at the
    // top and the buttons stay at the bottom.
    this.contentPanel.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0D, 1.0D, 10, 3, new Insets(0, 0, 0, 0), 0, 0));
    this.contentPanel.add(this.buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 8, 4, 8), 0, 0));
    this.fieldsPanel.add(this.fileLabel, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, 10, 1, new Insets(8, 8, 0, 0), 0, 0));
    // The file field and the browse button share a sub-panel, so the field stretches while the
    // button keeps its natural size.
    Container jPanel = new JPanel();
    jPanel.setLayout(new GridBagLayout());
    this.fieldsPanel.add(jPanel, new GridBagConstraints(0, 1, 2, 1, 1.0D, 0.0D, 10, 2, new Insets(1, 8, 0, 8), 0, 0));
    jPanel.add(this.fileField, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    jPanel.add(this.browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(1, 4, 0, 0), 0, 0));
    this.fieldsPanel.add(this.streamFilterLabel, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(4, 8, 0, 0), 0, 0));
    this.fieldsPanel.add(this.streamFilterField, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(1, 8, 0, 8), 0, 0));
    this.fieldsPanel.add(this.firstStreamLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(4, 8, 0, 0), 0, 0));
    this.fieldsPanel.add(this.firstStreamField, new GridBagConstraints(0, 5, 2, 1, 1.0D, 0.0D, 10, 2, new Insets(1, 8, 0, 8), 0, 0));
    this.fieldsPanel.add(this.secondStreamLabel, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(4, 8, 0, 0), 0, 0));
    this.fieldsPanel.add(this.secondStreamField, new GridBagConstraints(0, 7, 2, 1, 1.0D, 0.0D, 10, 2, new Insets(1, 8, 0, 8), 0, 0));
    // The option boxes sit in their own titled panel, stacked one per row.
    this.fieldsPanel.add(this.optionsPanel, new GridBagConstraints(0, 8, 2, 1, 0.0D, 0.0D, 10, 2, new Insets(4, 8, 0, 8), 0, 0));
    this.optionsPanel.add(this.firstOptionBox, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 4, 0, 0), 0, 0));
    this.optionsPanel.add(this.secondOptionBox, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 4, 0, 0), 0, 0));
    this.optionsPanel.add(this.thirdOptionBox, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 4, 0, 0), 0, 0));
    // OK and Cancel are handed to the base dialog only after they are fully set up.
    setDefaultButton(this.okButton);
    setCancelButton(this.cancelButton);
  }

  public CopyStreamsDialog(Frame owner, DataStore dataStore, DataStoreExplorerController controller) {
    super(owner, Res.bundle.getString(203), true);
    this.contentLayout = new BorderLayout();
    this.buttonPanel = new JPanel();
    this.okButton = new JButton();
    this.cancelButton = new JButton();
    this.helpButton = new JButton();
    this.fieldsPanel = new JPanel();
    this.fieldsLayout = new GridBagLayout();
    this.firstStreamLabel = new JLabel();
    this.firstStreamField = new JdbTextField();
    this.secondStreamLabel = new JLabel();
    this.secondStreamField = new JdbTextField();
    this.fileLabel = new JLabel();
    this.fileField = new JdbTextField();
    this.streamFilterLabel = new JLabel();
    this.streamFilterField = new JdbTextField();
    this.browseButton = new JButton();
    this.optionsPanel = new JPanel();
    this.firstOptionBox = new JCheckBox();
    this.optionsLayout = new GridBagLayout();
    this.secondOptionBox = new JCheckBox();
    this.thirdOptionBox = new JCheckBox();
    this.dataStore = null;
    this.owner = null;
    // The browse icon is loaded as a resource relative to this class's package, not from the
    // working directory.
    this.browseIcon = new ImageIcon(getClass().getResource("image/dotdotdot.gif"));
    this.dataStore = dataStore;
    this.owner = owner;
    this.controller = controller;
    try {
      // buildUi dereferences every widget, so it must run after all the fields above are assigned.
      buildUi();
      pack();
    } catch (Exception exception) {
      // A layout failure is only printed, so the constructor still returns a dialog, possibly only
      // partly built.
      exception.printStackTrace();
    }
  }
}
