/*
 * Asks for a name and a directory and turns them into the URL of a new .datasources file that does
 * not yet exist. OK runs handleOkCancel, which checks both fields, builds the URL, creates the
 * directory and closes the dialog only on success; any failure shows an error and leaves the
 * dialog open with no URL chosen. Callers read getUrl after the dialog closes and get null after
 * cancel or close. Chosen directories go into a history property shared by every instance, and
 * that history fills the directory combo box.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.jconsole.primetime.ConsoleHelp;
import com.borland.primetime.help.HelpManager;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.AbstractDirectoryNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.UrlNode;
import com.borland.primetime.properties.GlobalArrayProperty;
import com.borland.primetime.ui.ButtonStrip;
import com.borland.primetime.ui.ClipPathRenderer;
import com.borland.primetime.ui.DefaultDialog;
import com.borland.primetime.ui.Util;
import com.borland.primetime.util.Strings;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.vfs.VFS;
import com.borland.primetime.vfs.ui.UrlChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NewDataSourcesDialog
    extends DefaultDialog {
  private JButton helpButton;
  private JButton cancelButton;
  private JButton okButton;
  private ButtonStrip buttonStrip;

  private JButton browseButton;
  private JComboBox directoryCombo;
  private JLabel directoryLabel;
  private JTextField nameField;
  private JLabel nameLabel = new JLabel();
  /**
   * Null until OK passes every check, and reset to null on each failed check, so a rejected
   * location is never left behind.
   */
  private Url selectedUrl;
  private Browser browser;

  /**
   * Pixel bounds for the combo box's preferred width, applied by the combo subclass built in the
   * constructor.
   */
  private static final int MAX_WIDTH = 500;
  private static final int MIN_WIDTH = 300;

  static void doBrowse(NewDataSourcesDialog nsd) {
    nsd.browseDirectory();
  }

  /**
   * Cancel goes straight to dispose and leaves selectedUrl as it is. OK checks, in order, for an
   * empty name, an empty directory, an existing file and a failure to create the directory. It
   * returns at the first failure without disposing, so the user can correct the input. Example:
   * the name " sales " in /home/u/data trims to "sales" and yields /home/u/data/sales.datasources.
   */
  void handleOkCancel(boolean okClicked) {
    if (okClicked) {
      String seriesName = nameField.getText().trim();
      String directory;
      String extension = "datasources";

      directory = (String) directoryCombo.getSelectedItem();

      if (seriesName.length() == 0) {
        showError(Res.getString(24));
        return;
      }

      if (directory.length() == 0) {
        showError(Res.getString(49));
        return;
      }

      Url directoryUrl = new Url(new File(directory));
      selectedUrl = directoryUrl.getRelativeUrl(seriesName + "." + extension);

      // An existing file with the same name is refused rather than overwritten.
      if (VFS.exists(selectedUrl)) {
        showError(Res.getString(101));
        selectedUrl = null;
        return;
      }

      // mkdirs creates any missing parent directories. The result of getCanonicalFile is unused,
      // so that call matters only through an exception it may throw. Either exception is reported
      // as "Unable to create directory".
      try {
        if (!directoryUrl.getFileObject().mkdirs() && !directoryUrl.getFileObject().isDirectory()) {
          throw new IOException(directory);
        }
        selectedUrl.getFileObject().getCanonicalFile();
      } catch (Exception ex) {
        // An exception with no message falls back to the directory path, so the error text always
        // names something.
        String exMessage = ex.getMessage();
        if (exMessage == null || exMessage.length() == 0)
        {
          exMessage = directory;
        }
        showError(Strings.format(Res.getString(106), exMessage));
        selectedUrl = null;
        return;
      }
    }

    dispose();
  }

  /**
   * Errors appear as message boxes parented on the browser and titled with resource 22, "Error".
   */
  private void showError(String errorMsg) {
    JOptionPane.showMessageDialog(browser,
                                  errorMsg,
                                  Res.getString(22),
                                  JOptionPane.ERROR_MESSAGE,
                                  null);
  }

  /**
   * Rewrites the static history property through Util.updateHistoryArray with a size argument of
   * 16, so every dialog sees the change.
   */
  private void addToHistory(String directory) {
    directoryHistoryProperty.setValues(
        Util.updateHistoryArray(directoryHistoryProperty.getValues(), directory, 16));
  }

  /**
   * Records the path, then rebuilds the combo model from the whole history and selects its first
   * entry.
   */
  private void selectDirectory(Url url) {
    addToHistory(url.getFile());
    directoryCombo.setModel(new DefaultComboBoxModel(directoryHistoryProperty.getValues()));
    directoryCombo.setSelectedIndex(0);
  }

  /**
   * Starts the dialog on the .jdatastore7 folder in the user's home directory, which also adds
   * that folder to the history each time a dialog is built.
   */
  private void useDefaultDirectory() {
    File userDirectory = new File(System.getProperty("user.home"));
    File defaultDirectory = new File(userDirectory, ".jdatastore7");
    selectDirectory(new Url(defaultDirectory));
  }

  /**
   * A cancelled chooser returns null and changes nothing. Otherwise the choice becomes the
   * browser's last directory and the combo's selection.
   */
  private void browseDirectory() {
    Url url = chooseDirectory(this, (String) directoryCombo.getSelectedItem());
    if (url != null) {
      Browser.setLastDirectoryUrl(url);
      selectDirectory(url);
    }
  }

  /**
   * If the combo holds a path to a file, the chooser opens in its parent instead. A directory or a
   * path that does not exist is used as given.
   */
  private static Url chooseDirectory(Component context, String baseDirectory) {
    File baseFile = new File(baseDirectory);
    if (baseFile.isFile()) {
      baseFile = new File(baseFile.getParent());
    }
    return UrlChooser.promptForDir(context, new Url(baseFile));
  }

  /**
   * Runs once from the constructor after every component exists. The labels point at their fields
   * for mnemonics, taken from the first character of resources 28 ("n") and 55 ("d"). The name
   * field starts as resource 51, "untitled".
   */
  private void buildDialog() throws Exception {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    nameLabel.setText(Res.getString(95));
    nameLabel.setDisplayedMnemonic(Res.getString(28).charAt(0));
    nameLabel.setLabelFor(nameField);
    nameField.setText(Res.getString(51));

    directoryLabel.setText(Res.getString(39));
    directoryLabel.setDisplayedMnemonic(Res.getString(55).charAt(0));
    directoryLabel.setLabelFor(directoryCombo);
    directoryCombo.setRenderer(new ClipPathRenderer());

    useDefaultDirectory();

    // Each listener keeps the enclosing dialog in its own field, set in an instance initializer,
    // and forwards the event to it.
    browseButton.addActionListener(new ActionListener() {
      private final NewDataSourcesDialog dialog;

      {
        dialog = NewDataSourcesDialog.this;
      }

      public void actionPerformed(ActionEvent event) {
        NewDataSourcesDialog.doBrowse(dialog);
      }
    });

    // build layout

    JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.setBorder(Util.createDefaultEmptyBorder());
    mainPanel.add(nameLabel,
                  new GridBagConstraints(0, 0, 1, 1,
                                         0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 0, 0, 6), 0, 0));
    mainPanel.add(nameField,
                  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.NORTH,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(directoryLabel,
                  new GridBagConstraints(0, 1, 1, 1,
                                         0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(6, 0, 0, 6), 0, 0));
    // The combo and the browse button share a nested grid, so the combo takes all spare width
    // while the button only fills its own cell.
    JPanel directoryPanel = new JPanel(new GridBagLayout());
    directoryPanel.add(directoryCombo,
                       new GridBagConstraints(0, 0, 1, 1,
                                              1.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 0, 0), 0, 0));
    directoryPanel.add(browseButton,
                       new GridBagConstraints(1, 0, 1, 1,
                                              0.0, 1.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 6, 0, 0), 0, 0));
    mainPanel.add(directoryPanel,
                  new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(6, 0, 0, 0), 0, 0));

    okButton.addActionListener(new ActionListener() {
      private final NewDataSourcesDialog dialog;

      {
        dialog = NewDataSourcesDialog.this;
      }

      public void actionPerformed(ActionEvent event) {
        dialog.handleOkCancel(true);
      }
    });

    cancelButton.addActionListener(new ActionListener() {
      private final NewDataSourcesDialog dialog;

      {
        dialog = NewDataSourcesDialog.this;
      }

      public void actionPerformed(ActionEvent event) {
        dialog.handleOkCancel(false);
      }
    });

    helpButton.addActionListener(new ActionListener() {
      private final NewDataSourcesDialog dialog;

      {
        dialog = NewDataSourcesDialog.this;
      }

      public void actionPerformed(ActionEvent event) {
        dialog.showHelp();
      }
    });

    JPanel contentPane = (JPanel) getContentPane();
    contentPane.add(mainPanel, BorderLayout.CENTER);
    contentPane.add(buttonStrip, BorderLayout.SOUTH);

    setDefaultButton(okButton);
    setCancelButton(cancelButton);
    setHelpButton(helpButton);
  }

  /**
   * Returns the URL of the new datasource file, if OK was pressed, otherwise
   * null is returned.
   */
  public Url getUrl() {
    return selectedUrl;
  }

  protected void showHelp() {
    HelpManager.showHelp(ConsoleHelp.TOPIC_NewProject, this);
  }

  /**
   * Picks a starting directory for a node. A URL node gives its own URL, or that URL's parent when
   * it is not a directory. A directory node gives its directory, and any other node gives the
   * browser's last directory.
   */
  protected Url findUrlContext(Node n) {
    Url url = Browser.getLastDirectoryUrl();
    if (n instanceof UrlNode) {
      url = ( (UrlNode) n).getUrl();
      if (!VFS.isDirectory(url)) {
        url = url.getParent();
      }
    }
    else if (n instanceof AbstractDirectoryNode) {
      url = ( (AbstractDirectoryNode) n).getDirectory();
    }
    return url;
  }

  // persistent properties
  private static final GlobalArrayProperty directoryHistoryProperty =
      new GlobalArrayProperty( (String) "new.datasource", "directoryHistory");
  private static final String datasourceProperty = "new.datasource";

  /**
   * Components must be created here before buildDialog wires them. A failure inside buildDialog is
   * only printed, and pack still sizes whatever was built.
   */
  public NewDataSourcesDialog(Browser bro, String title) {
    super(bro, title, true);
    this.nameField = new JTextField();
    directoryLabel = new JLabel();
    directoryCombo = new JComboBox() {
      // limit the combo to a reasonable width
      public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Clamps the preferred width to 300..500 pixels and keeps the height, so a natural width
        // of 620 becomes 500 and one of 120 becomes 300.
        int w = Math.min(MAX_WIDTH, Math.max(MIN_WIDTH, (int) d.getWidth()));
        return new Dimension(w, (int) d.getHeight());

      }
    };
    browseButton = Util.createBrowseButton();
    buttonStrip = new ButtonStrip();
    okButton = buttonStrip.createOkButton(true);
    cancelButton = buttonStrip.createCancelButton(true);
    helpButton = buttonStrip.createHelpButton(true);

    this.browser = bro;
    selectedUrl = null;

    try {
      buildDialog();
    } catch (Exception e) {
      e.printStackTrace();
    }

    pack();
  }
}
