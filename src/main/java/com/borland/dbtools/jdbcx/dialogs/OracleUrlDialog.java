/*
 * Collects an Oracle JDBC URL either from a thin-driver form or from an OCI version and driver
 * choice. The constructors store the driver names and call buildUi. buildUi lays out both groups,
 * fills host, port and SID defaults, and registers this dialog as DocumentListener of those three
 * fields, so every edit rebuilds the disabled URL field through updateUrl. The Thin and OCI radios
 * switch which controls are enabled via setConnectionFieldsEnabled. onOk turns the current choice
 * into url and sets okPressed. isOK and getURL expose these after onOk or onCancel has disposed
 * the dialog.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class OracleUrlDialog extends DefaultDialog implements DocumentListener {
  JTextField sidField = new JTextField();
  JLabel sidLabel = new JLabel();
  JTextField portField = new JTextField();
  JLabel portLabel = new JLabel();
  JTextField hostField = new JTextField();
  JLabel hostLabel = new JLabel();
  JLabel serverLabel = new JLabel();
  /**
   * Shared fixed prefix of every thin URL. updateUrl appends host, port and SID after it,
   * separated by colons.
   */
  static String thinUrlPrefix = "jdbc:oracle:thin:@";
  /**
   * All three DocumentListener callbacks recompute the URL, so inserts, deletions and attribute
   * changes in the host, port or SID text keep urlField current.
   */
  public void insertUpdate(DocumentEvent e) {
    updateUrl();
  }

  public void removeUpdate(DocumentEvent e) {
    updateUrl();
  }

  public void changedUpdate(DocumentEvent e) {
    updateUrl();
  }

  void updateUrl() {
    String url = thinUrlPrefix +
    hostField.getText() + ":" +
    portField.getText() + ":" +
    sidField.getText();
    urlField.setText(url);
  }

  /**
   * Keeps the two modes exclusive. Passing true enables host, port and SID and disables the
   * OCI7/OCI8 radios and the driver list, and false does the reverse. urlField is left as it is
   * and stays disabled in both modes.
   */
  void setConnectionFieldsEnabled(boolean enabled) {
    hostField.setEnabled(enabled);
    portField.setEnabled(enabled);
    sidField.setEnabled(enabled);
    oci7Radio.setEnabled(!enabled);
    oci8Radio.setEnabled(!enabled);
    driverList.setEnabled(!enabled);
  }

  /**
   * The radio handlers run only on user clicks, because setSelected called from code fires no
   * ActionEvent. That is why buildUi calls setConnectionFieldsEnabled itself.
   */
  void onOciSelected(ActionEvent e) {
    setConnectionFieldsEnabled(false);
  }

  void onThinSelected(ActionEvent e) {
    setConnectionFieldsEnabled(true);
  }

  JPanel radioPanel = new JPanel();
  JPanel ociPanel = new JPanel();
  JPanel thinPanel = new JPanel();
  /**
   * Written only by updateUrl. It is disabled in buildUi, yet onOk still reads its text as the
   * thin result.
   */
  JTextField urlField = new JTextField();

  JRadioButton ociRadio = new JRadioButton();
  JRadioButton thinRadio = new JRadioButton();
  JRadioButton oci7Radio = new JRadioButton();
  JRadioButton oci8Radio = new JRadioButton();
  TitledBorder ociBorder;
  TitledBorder thinBorder;
  GridBagLayout ociLayout = new GridBagLayout();
  GridBagLayout thinLayout = new GridBagLayout();
  GridBagLayout radioLayout = new GridBagLayout();

  /**
   * Driver names given to the constructor. buildUi copies them into driverList, and the selected
   * one becomes the tail of an OCI URL.
   */
  String[] drivers;
  /**
   * Dialog result. It stays null, with okPressed false, unless onOk finds a complete choice. The
   * two are only ever set together.
   */
  String url = null;
  boolean okPressed = false;

  void onHelp(ActionEvent e) {
    Help.invoke(this, 5);
  }

  void onCancel(ActionEvent e) {
    dispose();
  }

  void onOk(ActionEvent e) {
    if (ociRadio.isSelected() && driverList.getSelectedIndex() != -1) {
      url = ":@".concat(String.valueOf(
          String.valueOf((String) driverList.getSelectedValue())));
      if (oci7Radio.isSelected()) {
        url = "oci7".concat(String.valueOf(String.valueOf(url)));
      }
      else {
        url = "oci8".concat(String.valueOf(String.valueOf(url)));
      }
      url = "jdbc:oracle:".concat(String.valueOf(String.valueOf(url)));
      okPressed = true;
    }
    else if (thinRadio.isSelected()) {
      url = urlField.getText();
      okPressed = true;
    }
    // Disposes in every case, including when no URL was produced.
    dispose();
  }

  JPanel mainPanel = new JPanel();
  GridLayout spareLayout = new GridLayout();
  GridBagLayout buttonLayout = new GridBagLayout();
  GridBagLayout mainLayout = new GridBagLayout();
  JPanel buttonPanel = new JPanel();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JButton helpButton = new JButton();
  JScrollPane driverScroll = new JScrollPane();

  /**
   * Created inside buildUi from drivers. setConnectionFieldsEnabled dereferences it, so it must
   * not be called before buildUi has built the list.
   */
  JList driverList;

  /**
   * drivers must already be set, because a null array throws at drivers.length and initDrivers
   * then prints the error and skips pack. With no drivers the OCI radio is disabled, so only the
   * thin path can produce a URL. Otherwise the first driver is preselected, so OK in OCI mode
   * works without a click in the list.
   */
  void buildUi() throws Exception {
    Vector driversVector = new Vector();
    for (int i = 0; i < drivers.length; i++) {
      driversVector.addElement(drivers[i]);
    }
    driverList = new JList(driversVector);
    if (driversVector.size() > 0) {
      driverList.setSelectedIndex(0);
    }
    else {
      ociRadio.setEnabled(false);
    }
    // thinBorder gets message 51 and ociBorder message 5. They are applied crosswise below:
    // thinPanel gets ociBorder and ociLayout, and ociPanel gets thinBorder and thinLayout.
    thinBorder = new TitledBorder(Res.getMessage(51));
    ociBorder = new TitledBorder(Res.getMessage(5));
    mainPanel.setLayout(mainLayout);
    buttonPanel.setLayout(buttonLayout);
    okButton.setText(Res.getMessage(49));
    cancelButton.setText(Res.getMessage(22));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel(e);
      }
    });
    // Cancel's text is set before this line, so its preferred size reflects its label. OK copies
    // that size so both buttons match.
    okButton.setPreferredSize(cancelButton.getPreferredSize());
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk(e);
      }
    });
    helpButton.setText(Res.getMessage(4));
    oci7Radio.setText("OCI7");
    oci8Radio.setText("OCI8");
    radioPanel.setLayout(radioLayout);
    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onHelp(e);
      }
    });
    this.getContentPane().add(mainPanel);
    mainPanel.add(radioPanel,
                  new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(5, 5, 5, 5), 0, 0));
    mainPanel.add(buttonPanel,
                  new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0,
                                         GridBagConstraints.EAST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 5, 5, 5), 0, 0));
    buttonPanel.add(okButton,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.EAST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 5, 0, 5), 0, 0));
    buttonPanel.add(cancelButton,
                  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.EAST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 5, 0, 5), 0, 0));
    buttonPanel.add(helpButton,
                  new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.EAST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 5, 0, 5), 0, 0));
    // versionRadios makes OCI7 and OCI8 exclusive, and connectRadios does the same for Thin and
    // OCI, which onOk relies on when it tests one branch and then the other.
    ButtonGroup versionRadios = new ButtonGroup();
    versionRadios.add(oci7Radio);
    versionRadios.add(oci8Radio);
    ButtonGroup connectRadios = new ButtonGroup();
    sidLabel.setText("SID:");
    portLabel.setText(Res.getMessage(48));
    hostLabel.setText(Res.getMessage(68));
    serverLabel.setText(Res.getMessage(17));
    thinPanel.setBorder(ociBorder);
    thinPanel.setLayout(ociLayout);
    ociRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOciSelected(e);
      }
    });
    thinRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onThinSelected(e);
      }
    });
    ociPanel.setBorder(thinBorder);
    ociPanel.setLayout(thinLayout);
    connectRadios.add(thinRadio);
    connectRadios.add(ociRadio);
    ociRadio.setText("OCI");
    thinRadio.setText("Thin");
    urlField.setEnabled(false);
    hostField.setText(Res.getMessage(47));
    portField.setText("1521");
    sidField.setText("ORCL");
    // The defaults are set before the document listeners are registered, so this explicit call is
    // what first fills urlField, giving jdbc:oracle:thin:@ followed by the default host and
    // :1521:ORCL.
    updateUrl();
    radioPanel.add(thinRadio,
                   new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 5, 0, 0), 0, 0));
    radioPanel.add(thinPanel,
                   new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(0, 10, 0, 5), 0, 0));
    thinPanel.add(urlField,
                  new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 5, 0, 5), 0, 0));
    thinPanel.add(serverLabel,
                  new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 5, 0, 5), 0, 0));
    thinPanel.add(hostLabel,
                  new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 5, 0, 5), 0, 0));
    thinPanel.add(hostField,
                  new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 5, 0, 5), 0, 0));
    thinPanel.add(portLabel,
                  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 5, 0, 5), 0, 0));
    thinPanel.add(portField,
                  new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 5, 0, 5), 0, 0));
    thinPanel.add(sidLabel,
                  new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 5, 0, 5), 0, 0));
    thinPanel.add(sidField,
                  new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 5, 0, 5), 0, 0));
    radioPanel.add(ociRadio,
                   new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 5, 0, 0), 0, 0));
    // ociPanel takes weight 1.0 both ways, so extra dialog space goes to the driver list area
    // inside it.
    radioPanel.add(ociPanel,
                   new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.BOTH,
                                          new Insets(0, 10, 0, 0), 0, 0));
    ociPanel.add(oci7Radio,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 0, 0, 0), 0, 0));
    ociPanel.add(oci8Radio,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(5, 0, 0, 0), 0, 0));
    ociPanel.add(driverScroll,
                 new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
    // Starts with OCI8 marked as the version and Thin as the mode. Neither call fires an
    // ActionEvent, so the matching enabled state is set explicitly after the listeners are
    // registered.
    oci8Radio.setSelected(true);
    thinRadio.setSelected(true);
    // From here on, every edit in these three fields reruns updateUrl.
    hostField.getDocument().addDocumentListener(this);
    sidField.getDocument().addDocumentListener(this);
    portField.getDocument().addDocumentListener(this);
    setConnectionFieldsEnabled(true);

    driverScroll.getViewport().add(driverList);
    driverScroll.setMinimumSize(new Dimension(1, 1)); // allows panel to shrink
    radioPanel.setBorder(BorderFactory.createTitledBorder(Res.getMessage(24)));

    setDefaultButton(okButton);
  }

  /**
   * True only after onOk produced a URL. Cancel, or OCI with no selected driver, leaves it false.
   */
  public boolean isOK() {
    return okPressed;
  }

  /**
   * Null whenever isOK is false.
   */
  public String getURL() {
    return url;
  }

  /**
   * Both constructors pass true as DefaultDialog's third argument and hand the drivers to
   * initDrivers, which builds and packs the content inside the constructor.
   */
  public OracleUrlDialog(Frame parent, String title, String[] drivers) {
    super(parent, title, true);
    initDrivers(drivers);
  }

  public OracleUrlDialog(Dialog parent, String title, String[] drivers) {
    super(parent, title, true);
    initDrivers(drivers);
  }

  /**
   * Stores drivers before buildUi because buildUi reads them. pack runs only if buildUi succeeded,
   * and a failure is printed rather than thrown, so construction always completes.
   */
  void initDrivers(String[] drivers) {
    this.drivers = drivers;
    try {
      buildUi();
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
