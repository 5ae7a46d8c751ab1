/*
 * Lets the user pick or edit one JDBC URL in a modal dialog, in either a local or a remote form.
 * The constructor builds the widgets and then calls initWithUrl, which runs initComponents to lay
 * them out and to sort the given URL into one of the two text fields. The two radio buttons share
 * a ButtonGroup, and setFieldsEnabled keeps only the chosen side editable. After the dialog
 * closes, the caller reads isOk and then getUrl, which returns the text of whichever field matches
 * the selected radio button.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.common.Help;
import com.borland.dbtools.dsx.JdsAndDirectoriesFileFilter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class DataSourceUrlDialog extends JDialog {

  Frame parentFrame;
  Dialog parentDialog;

  /**
   * Becomes true only in onOk, so closing the window or pressing Cancel leaves it false.
   */
  boolean confirmed;

  /**
   * Holds the URL passed in until getUrl overwrites it with the text of the active field.
   */
  String url;

  TitledBorder urlBorder;
  JTextField remoteUrlField;
  JButton browseButton;
  JTextField localUrlField;
  JRadioButton localRadio;
  GridBagLayout radioPanelLayout;
  JRadioButton remoteRadio;
  JPanel radioPanel;
  JButton helpButton;
  GridBagLayout buttonPanelLayout;
  JButton okButton;
  JButton cancelButton;
  JPanel buttonPanel;
  GridBagLayout mainLayout;
  JPanel contentPanel = new JPanel();

  /**
   * The local field and the browse button are always enabled together, and always in the opposite
   * state to the remote field.
   */
  void setFieldsEnabled(boolean isLocal) {
    localUrlField.setEnabled(isLocal);
    browseButton.setEnabled(isLocal);
    remoteUrlField.setEnabled(!isLocal);
  }

  void onRemoteSelected(ActionEvent e) {
    setFieldsEnabled(false);
  }

  void onLocalSelected(ActionEvent e) {
    setFieldsEnabled(true);
  }

  /**
   * Browse is only enabled in local mode, so this only ever writes the local field and leaves the
   * radio selection alone.
   */
  void onBrowse(ActionEvent e) {

    JFileChooser chooser = new JFileChooser();
    // The filter is both added to the choosable list and made the active one, so the chooser opens
    // already filtered.
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    JdsAndDirectoriesFileFilter filter = new com.borland.dbtools.dsx.JdsAndDirectoriesFileFilter();
    chooser.addChoosableFileFilter(filter);
    chooser.setFileFilter(filter);

    int returnVal;
    // Uses the owning dialog if one is set and otherwise falls back to the frame.
    if (parentDialog != null) {
      returnVal = chooser.showOpenDialog(parentDialog);
    }
    else {
      returnVal = chooser.showOpenDialog(parentFrame);
    }
    if (returnVal == chooser.APPROVE_OPTION) {
      String filename = chooser.getSelectedFile().toString();
      if (filename != null && filename.length() > 0) {
        // Turns a chosen path into a local URL by adding the dslocal prefix, so /data/db.jds
        // becomes jdbc:borland:dslocal:/data/db.jds.
        String localUrl = "jdbc:borland:dslocal:" + filename;
        localUrlField.setText(localUrl);
      }
    }
  }


  void onHelp(ActionEvent e) {
    Help.invoke(this, 8);
  }

  void onCancel(ActionEvent e) {
    this.dispose();
  }

  void onOk(ActionEvent e) {
    confirmed = true;
    this.dispose();
  }

  /**
   * Must run after the constructor has created every widget and set url, because it uses all of
   * them and calls url.indexOf.
   */
  void initComponents() throws Exception {

    // Grouping the radios makes them mutually exclusive, so getUrl can test remoteRadio alone.
    ButtonGroup bg = new ButtonGroup();
    bg.add(localRadio);
    bg.add(remoteRadio);

    urlBorder = new TitledBorder(Res.bundle.getString(21));
    radioPanel.setBorder(urlBorder);

    contentPanel.setLayout(mainLayout);
    buttonPanel.setLayout(buttonPanelLayout);
    cancelButton.setText(Res.bundle.getString(22));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel(e);
      }
    });
    helpButton.setText(Res.bundle.getString(4));
    radioPanel.setLayout(radioPanelLayout);
    remoteRadio.setText(Res.bundle.getString(39));
    remoteRadio.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onRemoteSelected(e);
      }
    });
    browseButton.setText("...");
    browseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onBrowse(e);
      }
    });
    localRadio.setText(Res.bundle.getString(63));
    localRadio.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onLocalSelected(e);
      }
    });
    helpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onHelp(e);
      }
    });
    okButton.setText(Res.bundle.getString(49));
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk(e);
      }
    });
    this.getContentPane().add(contentPanel);
    contentPanel.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                         , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
    buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                     , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                         , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    buttonPanel.add(helpButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                       , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    contentPanel.add(radioPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                                                        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // In the radio panel, rows 0 and 1 hold the local radio and its field, with browse in column
    // 2. Rows 2 and 3 hold the remote radio and its field. The fields get weightx 1.0 so they
    // stretch.
    radioPanel.add(remoteRadio, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                                                       , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    radioPanel.add(localRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                      , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    radioPanel.add(localUrlField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                                         , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
    radioPanel.add(browseButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                                        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    radioPanel.add(remoteUrlField, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                                                          , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

    boolean isLocal = false;
    // Any URL that contains dslocal anywhere is treated as local. For example,
    // jdbc:borland:dslocal:x.jds fills the local field. Every other URL fills the remote field,
    // and the unused field gets a placeholder that shows the expected form.
    if (url.indexOf("dslocal") != -1) {
      isLocal = true;
      localUrlField.setText(url);
      remoteUrlField.setText("jdbc:borland:dsremote://serverUrl/directoryAndFilename.jds");

    }
    else {
      localUrlField.setText("jdbc:borland:dslocal:directoryAndFilename.jds");
      remoteUrlField.setText(url);
    }
    if (isLocal) {
      localRadio.setSelected(true);
    }
    else {
      remoteRadio.setSelected(true);
    }
    // The enabled state has to be set here because selecting a radio in code does not run its
    // action listener.
    setFieldsEnabled(isLocal);
  }

  /**
   * This also overwrites url. Only the field whose radio is selected counts, whatever text the
   * other field holds.
   */
  public String getUrl() {
    if (remoteRadio.isSelected()) {
      url = remoteUrlField.getText();
    }
    else {
      url = localUrlField.getText();
    }
    return url;
  }

  public boolean isOk() {
    return confirmed;
  }

  /**
   * Exceptions from initComponents are printed and swallowed, so the dialog can come back only
   * partly built.
   */
  void initWithUrl(String urlToSet) {
    url = urlToSet;
    try {
      initComponents();
      this.pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The dialog is modal. Every widget is created before initWithUrl, which depends on them.
   */
  public DataSourceUrlDialog(Frame parent, String url ) {

    super(parent, Res.bundle.getString(52), true);
    parentFrame = parent;

    mainLayout = new GridBagLayout();
    buttonPanel = new JPanel();
    cancelButton = new JButton();
    okButton = new JButton();
    buttonPanelLayout = new GridBagLayout();
    helpButton = new JButton();
    radioPanel = new JPanel();
    remoteRadio = new JRadioButton();
    radioPanelLayout = new GridBagLayout();
    localRadio = new JRadioButton();
    localUrlField = new JTextField();
    browseButton = new JButton();
    remoteUrlField = new JTextField();
    confirmed = false;

    initWithUrl(url);
  }

  public DataSourceUrlDialog(Dialog dialog, String url ) {

    super(dialog, Res.bundle.getString(52), true);
    parentDialog = dialog;

    mainLayout = new GridBagLayout();
    buttonPanel = new JPanel();
    cancelButton = new JButton();
    okButton = new JButton();
    buttonPanelLayout = new GridBagLayout();
    helpButton = new JButton();
    radioPanel = new JPanel();
    remoteRadio = new JRadioButton();
    radioPanelLayout = new GridBagLayout();
    localRadio = new JRadioButton();
    localUrlField = new JTextField();
    browseButton = new JButton();
    remoteUrlField = new JTextField();
    confirmed = false;

    initWithUrl(url);
  }
}
