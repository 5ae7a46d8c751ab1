/*
 * Edits the driver class and connection URL of a DatabaseInfo through a driver combo box, a URL
 * field, a browse button and an optional check box. When the driver changes, browsing is enabled
 * only if a UrlBuilder registered for that driver reports itself available, and the URL field is
 * filled from the registry's sample URL for that driver. The browse button lets that builder
 * produce a URL, which is copied into the field. The check box and the field's inpriseUrlPrefix
 * are kept in step both ways, with the opposite listener detached during each update so neither
 * change feeds back into the other. Field edits reach DatabaseInfo only through saveChanges;
 * setUrl and setDriver write to it directly.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbswing.JdbTextField;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditDatabasePanel
    extends JPanel
    implements DocumentListener {

  private ImageIcon browseIcon;

  /**
   * Driver class names compared against the combo box selection to pick a help topic;
   * inpriseDriver is appended to the saved driver when the URL carries inpriseUrlPrefix.
   */
  static String dataStoreDriver = "com.borland.datastore.jdbc.DataStoreDriver";
  static String inpriseDriver = "com.inprise.its.jdbcDirect.InpriseDriver";
  static String jdbcPrefix = "jdbc:";
  static String inpriseUrlPrefix = "jdbc:inprise:its_direct:";
  static String oracleDriver = "oracle.jdbc.driver.OracleDriver";
  static String interbaseDriver = "interbase.interclient.Driver";
  static String odbcDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
  /**
   * Static, so the tool registry is read once for the whole class and every later panel reuses
   * urlBuilders.
   */
  static boolean toolsLoaded = false;
  /**
   * Maps a driver name from column 0 of DatabaseRegistry.getDriverTools to an instance of the tool
   * class named in column 1.
   */
  static Properties urlBuilders = new Properties();

  ItemListener itemListener;
  boolean checkBoxVisible;
  Frame frame;
  Dialog dialog;

  JButton browseButton;
  /**
   * Selection value that onDriverChanged treats as no driver; for it the URL field is left
   * untouched.
   */
  String noDriverValue;
  GridBagLayout panelLayout;
  GridBagLayout spareLayout;
  DriverComboBox driverComboBox;
  DatabaseInfo databaseInfo;
  JCheckBox inpriseCheckBox;
  JLabel driverLabel;
  JdbTextField urlField;
  JLabel urlLabel;
  GridBagLayout urlPanelLayout;
  JPanel urlPanel = new JPanel();

  public EditDatabasePanel(DatabaseInfo database, boolean checkBoxVisible) {
    this.urlPanelLayout = new GridBagLayout();
    this.urlLabel = new JLabel();
    this.urlField = new JdbTextField();
    this.driverLabel = new JLabel();
    this.inpriseCheckBox = new JCheckBox();
    this.driverComboBox = null;
    this.spareLayout = new GridBagLayout();
    this.panelLayout = new GridBagLayout();
    this.noDriverValue = "";
    this.browseButton = new JButton();
    this.dialog = null;
    this.frame = null;
    this.itemListener = null;
    // Every component is created before init runs buildUi, which configures and lays them out and
    // reads databaseInfo and checkBoxVisible.
    this.browseIcon = new ImageIcon(getClass().getResource("image/dotdotdot.gif"));
    init(database, checkBoxVisible);
  }

  void showHelp() {
    int helpID;
    // Each known driver constant has its own help topic; any other non-empty name shares topic 9,
    // and an empty name falls back to topic 2.
    String driver = driverComboBox.getSelectedItem().toString();
    if (odbcDriver.equals(driver)) {
      helpID = 7;
    }
    else if (interbaseDriver.equals(driver)) {
      helpID = 6;
    }
    else if (oracleDriver.equals(driver)) {
      helpID = 5;
    }
    else if (dataStoreDriver.equals(driver)) {
      helpID = 8;
    }
    else if ( (driver != null) && (driver.length() > 0)) {
      helpID = 9;
    }
    else {
      helpID = 2;
    }

    Help.invoke(this, helpID);
  }

  void saveToDatabaseInfo() {
    String url = urlField.getText();
    databaseInfo.setURL(url);
    String driver = driverComboBox.getSelectedItem().toString();
    // For example, driver "x.Driver" with a URL starting with inpriseUrlPrefix is saved as
    // "x.Driver;" followed by inpriseDriver, a semicolon-separated pair.
    if (url.startsWith(inpriseUrlPrefix)) {
      driver += ";" + inpriseDriver;
    }

    databaseInfo.setDriver(driver);
  }

  public JComboBox getDriverComboBox() {
    return driverComboBox;
  }

  public JTextField getUrlTextField() {
    return urlField;
  }

  void buildUi() throws Exception {
    // Runs before the combo box is filled so that onBrowse and onDriverChanged find the builders
    // when they look them up.
    loadUrlBuilders();

    driverComboBox = new DriverComboBox();
    driverComboBox.setMaximumRowCount(5);

    inpriseCheckBox.setText(Res.bundle.getString(56));

    itemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        onInpriseToggled(e);
      }
    };
    inpriseCheckBox.addItemListener(itemListener);

    browseButton.setIcon(browseIcon);
    browseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onBrowse(e);
      }
    });
    browseButton.setEnabled(false);
    urlField.setText(databaseInfo.getURL());
    // The listener is attached after the stored URL is set, so the check box is not synced to that
    // initial text; it follows only later edits.
    urlField.getDocument().addDocumentListener(this);
    Dimension size = urlField.getPreferredSize();
    // Doubles the preferred width while keeping the height.
    urlField.setPreferredSize(
      new Dimension( (int) (size.getWidth() * 2), (int) size.getHeight()));

    // The stored driver is selected before the action listener is attached, so this does not
    // replace the stored URL with a sample URL, and the browse button stays disabled until the
    // driver changes.
    driverComboBox.setSelectedItem(databaseInfo.getDriver());
    driverComboBox.setLightWeightPopupEnabled(true);
    driverComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onDriverChanged();
      }
    });

    this.setLayout(panelLayout);

    urlLabel.setText(Res.bundle.getString(17));
    urlLabel.setDisplayedMnemonic(Res.bundle.getString(30).charAt(0));
    urlLabel.setLabelFor(urlField);

    driverLabel.setText(Res.bundle.getString(62));
    driverLabel.setDisplayedMnemonic(Res.bundle.getString(16).charAt(0));
    driverLabel.setLabelFor(driverComboBox);

    urlPanel.setLayout(urlPanelLayout);
    // Everything else sits in urlPanel, which fills the whole panel.
    this.add(urlPanel,
             new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    urlPanel.add(driverLabel,
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    urlPanel.add(driverComboBox,
                 new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));

    urlPanel.add(urlLabel,
                 new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));

    urlPanel.add(urlField,
                new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
    urlPanel.add(browseButton,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE, new Insets(1, 4, 0, 0), 0, 0));

    // When hidden, the box still tracks the URL text through syncInpriseCheckBox and still picks
    // the prefix used by onDriverChanged.
    if (checkBoxVisible) {
      urlPanel.add(inpriseCheckBox,
                   new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
  }

  /**
   * Finds the builder for the selected driver and parents it to the owning dialog, or to the frame
   * if there is no dialog. It then seeds the builder with the current URL and copies its result
   * back only when the user confirmed; setting the text re-syncs the check box through the
   * document listener.
   */
  void onBrowse(ActionEvent e) {
    String url = null;
    String driver = driverComboBox.getSelectedItem().toString();
    UrlBuilder dialog = (UrlBuilder) urlBuilders.get(driver);
    if (dialog != null) {
      if (this.dialog != null) {
        dialog.setDialog(this.dialog);
      }
      else if (frame != null) {
        dialog.setFrame(frame);
      }
      dialog.setUrl(urlField.getText());
      dialog.show();
      if (dialog.isOK()) {
        urlField.setText(dialog.getUrl());
      }
    }
    convertUrlPrefix(url);
  }

  /**
   * Toggling the box rewrites the prefix of the URL currently in the field.
   */
  void onInpriseToggled(ItemEvent itemEvent) {
    String url = urlField.getText();
    convertUrlPrefix(url);
  }

  /**
   * With the box checked, "jdbc:odbc:x" loses its 5-character jdbcPrefix and becomes
   * "jdbc:inprise:its_direct:odbc:x"; with it cleared, the reverse happens. Null does nothing. The
   * text is set even when unchanged, and the resulting document event runs syncInpriseCheckBox,
   * which detaches the item listener, so no loop follows.
   */
  void convertUrlPrefix(String url) {
    if (url != null) {
      if (inpriseCheckBox.isSelected()) {
        if (!url.startsWith(inpriseUrlPrefix)) {
          url = inpriseUrlPrefix + (url.startsWith(jdbcPrefix) ? url.substring(jdbcPrefix.length()) : url);
        }
      }
      else {
        if (url.startsWith(inpriseUrlPrefix)) {
          url = jdbcPrefix + url.substring(inpriseUrlPrefix.length());
        }
      }
      urlField.setText(url);
    }
  }

  /**
   * A row whose tool class cannot be loaded or instantiated is skipped without stopping the
   * others.
   */
  void loadUrlBuilders() {
    if (!toolsLoaded) {
      toolsLoaded = true;
      String[][] driverTools = DatabaseRegistry.getDriverTools();
      final int count = driverTools.length;
      for (int i = 0; i < count; ++i) {
        Object tool = null;
        // every tool class that can be instantiated is registered
        boolean successful = true;
        try {
          tool = Class.forName(driverTools[i][1]).newInstance();
          if (tool instanceof UrlBuilder) {
            successful = true;
          }
        }
        catch (Exception e) {
          successful = false;
        }
        if (successful) {
          urlBuilders.put(driverTools[i][0], tool);
        }
      }
    }
  }

  void onDriverChanged() {
    // The document listener is detached while the sample URL is written, so the check box keeps
    // its state and decides the prefix instead of being re-synced from the new text.
    urlField.getDocument().removeDocumentListener(this);
    String driver = driverComboBox.getSelectedItem().toString();
    boolean enabled = false;
    UrlBuilder dialog = (UrlBuilder) urlBuilders.get(driver);
    if (dialog != null) {
      enabled = dialog.isAvailable();
    }
    browseButton.setEnabled(enabled);

    String url = null;
    // For example, with the box cleared and a registry sample of "odbc:Src", the field becomes
    // "jdbc:odbc:Src"; if no sample matches the driver, the field keeps its text.
    if (!noDriverValue.equals(driver)) {
      String prefix =
          inpriseCheckBox.isSelected() ? inpriseUrlPrefix
          : jdbcPrefix;
      String[][] drivers = DatabaseRegistry.getDriverSampleUrls();
      for (int i = 0; i < drivers.length; ++i) {
        String[] driverUrl = drivers[i];
        if (driverUrl[0].equals(driver)) {
          url = driverUrl[1];
          break;
        }
      }
      if (url != null) {
        url = prefix + url;
        urlField.setText(url);
      }
    }
    urlField.getDocument().addDocumentListener(this);
  }

  /**
   * Detaching the item listener stops setSelected from running onInpriseToggled, which would
   * rewrite the document while its own listeners are still being notified, and Swing rejects that.
   */
  void syncInpriseCheckBox() {
    // The listener is null until buildUi creates it.
    if (itemListener != null) {
      inpriseCheckBox.removeItemListener(itemListener);
    }
    inpriseCheckBox.setSelected(urlField.getText().startsWith(inpriseUrlPrefix));
    if (itemListener != null) {
      inpriseCheckBox.addItemListener(itemListener);
    }
  }

  public void setUrl(String url) {
    databaseInfo.setURL(url);
    // Shows the value read back from databaseInfo rather than the argument.
    urlField.setText(databaseInfo.getURL());
  }

  public void setDriver(String driver) {
    databaseInfo.setDriver(driver);
    // Selecting through the combo box fires its action listener, so onDriverChanged runs and may
    // replace the URL with the driver's sample URL.
    driverComboBox.setSelectedItem(databaseInfo.getDriver());
  }

  public void saveChanges() {
    saveToDatabaseInfo();
  }

  /**
   * Exceptions from buildUi are printed and not rethrown, so a failure leaves a partly built
   * panel.
   */
  void init(DatabaseInfo databaseInfo, boolean checkBoxVisible) {
    this.databaseInfo = databaseInfo;
    this.checkBoxVisible = checkBoxVisible;
    try {
      buildUi();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Owner for builder dialogs; it is used in preference to the frame when both are set.
   */
  public void setDialog(Dialog dialog) {
    this.dialog = dialog;
  }

  public void setFrame(Frame frame) {
    this.frame = frame;
  }

  /**
   * All three kinds of document change re-sync the check box with the URL prefix.
   */
  public void insertUpdate(DocumentEvent e) {
    this.syncInpriseCheckBox();
  }

  public void removeUpdate(DocumentEvent e) {
    this.syncInpriseCheckBox();
  }

  public void changedUpdate(DocumentEvent e) {
    this.syncInpriseCheckBox();
  }
}
