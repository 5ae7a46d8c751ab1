/*
 * Collects the settings for a new data store in a modal dialog: a file name (typed or picked with
 * a file chooser), a block size from a combo box of 1 to 32, a page size radio group, and whether
 * to install a transaction manager. The OK, Cancel, Browse and Help buttons all go through
 * actionPerformed. OK validates and normalizes the name, and only then sets validResult and
 * disposes; Cancel and closing the window clear it. Callers seed values through the setters, then
 * read the getters and isValidResult after the dialog closes.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.TxManager;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dx.dataset.DataSetException;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class NewDataStoreDialog
    extends DefaultDialog
    implements ActionListener {
  TitledBorder panelBorder;

  GridBagLayout txManagerLayout;
  JRadioButton size768Radio;
  JRadioButton size640Radio;
  JRadioButton size576Radio;
  JRadioButton size448Radio;
  JRadioButton size320Radio;

  JPanel contentPanel = new JPanel();
  JPanel pageSizePanel;
  JPanel txManagerPanel;
  JButton editTxManagerButton;
  JCheckBox txManagerCheckBox;
  /**
   * Set true only by an OK that passes every check; stays false after Cancel, a window close or
   * any failed check.
   */
  boolean validResult;
  /**
   * Block size parsed from the combo box on OK; 4 until then.
   */
  int blockSize;
  /**
   * Null until a caller supplies one; while it is null, toggling the checkbox leaves the edit
   * button disabled.
   */
  TxManager txManager;
  /**
   * Text form of blockSize, used by the constructor to preselect the matching combo item.
   */
  String blockSizeText;
  /**
   * Holds the raw text given to setFileName until OK replaces it with the absolute,
   * DataStore-normalized path.
   */
  String fileName;
  /**
   * Parent frame for the transaction manager properties dialog.
   */
  Frame owner;
  private ImageIcon browseIcon;
  GridBagLayout contentLayout;
  BorderLayout mainLayout;
  JButton helpButton;
  JButton cancelButton;
  JButton okButton;

  JPanel buttonStrip;
  JPanel mainPanel;
  JComboBox blockSizeCombo;
  JLabel blockSizeLabel;
  JButton browseButton;
  JTextField fileNameField;
  JLabel fileNameLabel;
  BorderLayout dialogLayout;

  /**
   * Passes the same TxManager object this dialog holds, so the properties dialog works on the
   * instance getTxManager returns.
   */
  void editTxManager(ActionEvent ae) {
    new TxManagerPropertiesDialog(owner, txManager).show();
  }

  /**
   * Enables editing only when the box is checked and a TxManager is present; for example, a
   * checked box with a null txManager leaves the button disabled.
   */
  void onTxManagerToggled(ItemEvent ie) {
    editTxManagerButton.setEnabled(txManagerCheckBox.isSelected() && (txManager != null));
  }

  /**
   * Reports the checkbox, which the constructor turns on, so the answer is true unless the user
   * unchecks it.
   */
  public boolean installTxManager() {
    return txManagerCheckBox.isSelected();
  }

  public TxManager getTxManager() {
    return txManager;
  }

  public void setTxManager(TxManager txm) {
    txManager = txm;
  }

  /**
   * Also writes the name into the text field, because onOk reads the field rather than this value.
   */
  public void setFileName(String name) {
    fileName = name;
    fileNameField.setText(name);
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * Keeps blockSizeText in step with blockSize; for example, 8 gives "8".
   */
  public void setBlockSize(int size) {
    blockSize = size;
    blockSizeText = Integer.toString(size);
    blockSizeCombo.setSelectedItem(blockSizeText);
  }

  /** The store version to create: selects its file-version radio, and answers the selected one. */
  public void setVersion(int version) {
    selectBlockSizeRadio(version);
  }

  public int getVersion() {
    return getBlockSizeCode();
  }

  public int getBlockSize() {
    return blockSize;
  }

  public boolean isValidResult() {
    return validResult;
  }

  /**
   * Runs the checks in order: non-empty name, numeric block size, absolute normalized path,
   * existing parent directory, no wildcards, then overwrite confirmation. Any failing check shows
   * a message and leaves the dialog open with validResult unchanged.
   */
  void onOk() {
    fileName = fileNameField.getText();
    // An empty field goes to the final else, which shows the same message text as a
    // DataSetException does.
    if (fileName.length() > 0) {
      try {
        // Get block size
        blockSize = Integer.valueOf(blockSizeCombo.getSelectedItem().toString()).intValue();

        //Check for normalized name
        fileName = new File(fileName).getAbsolutePath();
        // Passes the absolute path through a DataStore so its own file-name rules apply; the name
        // it returns is the one the later checks and getFileName use.
        DataStoreConnection ds = new DataStore();
        ds.setFileName(fileName);
        fileName = ds.getFileName();

        //Check for path existence
        int idx = fileName.lastIndexOf(File.separatorChar);
        // Takes the text up to and including the last separator as the directory, so /data/a.jds
        // gives /data/; a name with no separator skips this check.
        if (idx == -1 || new File(fileName.substring(0, idx + 1)).isDirectory()) {

          //Reject wildcard characters
          if ( (fileName.indexOf('?') == -1) && (fileName.indexOf('*') == -1)) {
            //Check overwrite
            if ( (new File(fileName).exists()) && (DataStoreExplorerController.displayMessage(Res.bundle.getString(84), Res.bundle.getString(229), DSEMessageDialog.YES_NO) == DSEMessageDialog.NO_RET)) {
              // A reply of 10 to the overwrite prompt keeps the dialog open so another name can be
              // chosen; any other reply continues.
              return;
            }

            // Reached only after every check has passed; dispose ends the modal dialog and hands
            // control back to the code that showed it.
            validResult = true;
            dispose();

          }
          else {
            DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(132), 2);
          }
        }
        else {
          DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(184), 2);
        }
      }
      catch (DataSetException e) {
        e.printStackTrace();
        DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(164), 2);
      }
      catch (NumberFormatException e) {
        // Raised when the selected combo item is not a decimal integer.
        DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(291), 2);
      }

    }
    else {
      DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(164), 2);
    }

  }

  void browseFile() {
    // Disabled while the chooser is open so a second chooser cannot be started; it is re-enabled
    // after the chooser returns, whatever the user chose.
    browseButton.setEnabled(false);

    JFileChooser fc = new JFileChooser();

    // Start in the directory of the last opened file
    String filePath = DataStoreExplorerController.lastOpened;
    // Starts in the parent folder of the shared DataStoreExplorerController.lastOpened path when
    // there is one; otherwise the chooser keeps its default folder.
    if (filePath != null && filePath.length() > 0) {
      File lastFile = new File(filePath);
      if (lastFile.getParent() != null) {
        fc.setCurrentDirectory(new File(lastFile.getParent()));
      }
    }

    // Show sub-folders as well as files
    fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    JdsAndDirectoriesFileFilter JdsFilter = new JdsAndDirectoriesFileFilter();
    fc.addChoosableFileFilter(JdsFilter);
    fc.setFileFilter(JdsFilter);
    int returnVal = fc.showOpenDialog(this);
    // Only an approved choice fills the field and updates lastOpened, so the next browse starts
    // beside it; cancelling leaves both unchanged.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      fileNameField.setText(fc.getSelectedFile().toString());
      DataStoreExplorerController.lastOpened = fc.getSelectedFile().toString();
    }
    browseButton.setEnabled(true);
  }

  void showHelp() {
    Help.invoke(this, 13);
  }

  void onCancel() {
    validResult = false;
    dispose();
  }

  /**
   * Creates every component before initComponents uses them; an exception during layout is printed
   * and leaves the dialog partly built.
   */
  public NewDataStoreDialog(Frame owner, String title) {
    super(owner, title, true);
    dialogLayout = new BorderLayout();
    fileNameLabel = new JLabel();
    fileNameField = new JTextField();
    browseButton = new JButton();
    blockSizeLabel = new JLabel();
    blockSizeCombo = new JComboBox();
    mainPanel = new JPanel();
    buttonStrip = new ButtonStrip();
    okButton = new JButton();
    cancelButton = new JButton();
    helpButton = new JButton();
    mainLayout = new BorderLayout();
    contentLayout = new GridBagLayout();
    browseIcon = new ImageIcon(this.getClass().getResource("image/dotdotdot.gif"));
    fileName = "";
    blockSizeText = "4";
    txManager = null;
    blockSize = 4;
    validResult = false;
    txManagerCheckBox = new JCheckBox();
    editTxManagerButton = new JButton();
    txManagerPanel = new JPanel();
    pageSizePanel = new JPanel();
    size320Radio = new JRadioButton();
    size448Radio = new JRadioButton();
    size576Radio = new JRadioButton();
    size640Radio = new JRadioButton();
    size768Radio = new JRadioButton();
    txManagerLayout = new GridBagLayout();
    this.owner = owner;
    // Needed so processWindowEvent receives window events, which lets a window close act as a
    // cancel.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      initComponents();
      // Must follow initComponents, which fills the combo; the items are strings, so "4" matches
      // the fourth entry.
      blockSizeCombo.setSelectedItem(blockSizeText);
      txManagerCheckBox.setSelected(true);
      editTxManagerButton.setEnabled(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void processWindowEvent(WindowEvent e) {
    // Closing from the title bar clears validResult just as Cancel does, before normal window
    // handling runs.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      onCancel();
    }
    super.processWindowEvent(e);
  }

  /**
   * Dispatches by source for the four buttons registered with this listener; the checkbox and the
   * edit button use their own anonymous listeners.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    if (source == browseButton) {
      browseFile();
    }
    else if (source == okButton) {
      onOk();
    }
    else if (source == cancelButton) {
      onCancel();
    }
    else if (source == helpButton) {
      showHelp();
    }

  }

  void initComponents() throws Exception {
    panelBorder = new TitledBorder("");
    getContentPane().setLayout(dialogLayout);
    contentPanel.setLayout(contentLayout);
    fileNameLabel.setText(Res.bundle.getString(362));
    fileNameLabel.setDisplayedMnemonic(Res.bundle.getString(126).charAt(0));
    fileNameLabel.setLabelFor(fileNameField);
    browseButton.setIcon(browseIcon);
    browseButton.addActionListener(this);
    blockSizeLabel.setText(Res.bundle.getString(186));
    blockSizeLabel.setDisplayedMnemonic(Res.bundle.getString(230).charAt(0));
    blockSizeLabel.setLabelFor(blockSizeCombo);

    // Fills the combo with the strings "1" to "32"; onOk parses the chosen one back to an int.
    for (int i = 1; i < 33; i++) {
      blockSizeCombo.addItem("".concat(String.valueOf(String.valueOf(i))));
    }

    mainPanel.setLayout(mainLayout);
    okButton.setText(Res.bundle.getString(27));
    okButton.addActionListener(this);
    cancelButton.setText(Res.bundle.getString(119));
    helpButton.setText(Res.bundle.getString(300));
    txManagerCheckBox.setText(Res.bundle.getString(72));
    txManagerCheckBox.setMnemonic(Res.bundle.getString(146).charAt(0));
    txManagerCheckBox.setActionCommand("txManagerCheckBox");
    // The inner listener keeps its own reference to the enclosing dialog and forwards each state
    // change to onTxManagerToggled.
    txManagerCheckBox.addItemListener(new java.awt.event.ItemListener() {
      private final NewDataStoreDialog dialog;

      {
        dialog = NewDataStoreDialog.this;
      }

      public void itemStateChanged(ItemEvent e) {
        dialog.onTxManagerToggled(e);
      }

    });

    editTxManagerButton.setText(Res.bundle.getString(366));
    editTxManagerButton.setMnemonic(Res.bundle.getString(179).charAt(0));
    editTxManagerButton.setActionCommand("editTxManagerButton");
    editTxManagerButton.addActionListener(new java.awt.event.ActionListener() {
      private final NewDataStoreDialog dialog;

      {
        dialog = NewDataStoreDialog.this;
      }

      public void actionPerformed(ActionEvent e) {
        dialog.editTxManager(e);
      }

    });
    cancelButton.addActionListener(this);
    helpButton.addActionListener(this);
    txManagerPanel.setLayout(txManagerLayout);
    txManagerPanel.setBorder(panelBorder);
    panelBorder.setTitle(Res.bundle.getString(312));

    pageSizePanel.setBorder(BorderFactory.createTitledBorder(Res.bundle.getString(156)));
    pageSizePanel.setLayout(new GridBagLayout());

    size320Radio.setText(Res.bundle.getString(368));
    size320Radio.setMnemonic(Res.bundle.getString(353).charAt(0));

    size448Radio.setText(Res.bundle.getString(175));
    size448Radio.setMnemonic(Res.bundle.getString(75).charAt(0));

    size576Radio.setText(Res.bundle.getString(173));
    size576Radio.setMnemonic(Res.bundle.getString(202).charAt(0));

    size640Radio.setText(Res.bundle.getString(222));
    size640Radio.setMnemonic(Res.bundle.getString(65).charAt(0));

    size768Radio.setText(Res.bundle.getString(257));
    size768Radio.setMnemonic(Res.bundle.getString(197).charAt(0));

    // Grouping makes the five radios mutually exclusive; 768 starts selected, which matches the
    // fallback in getBlockSizeCode.
    ButtonGroup bg = new ButtonGroup();
    bg.add(size320Radio);
    bg.add(size448Radio);
    bg.add(size576Radio);
    bg.add(size640Radio);
    bg.add(size768Radio);

    size768Radio.setSelected(true);

    pageSizePanel.add(size320Radio, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    pageSizePanel.add(size448Radio, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    pageSizePanel.add(size576Radio, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    pageSizePanel.add(size640Radio, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    pageSizePanel.add(size768Radio, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));

    // Replaces the dialogLayout set at the top of this method; mainPanel fills the single grid
    // cell with an 8-pixel margin.
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(mainPanel,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
    mainPanel.add(contentPanel, BorderLayout.CENTER);
    // contentPanel rows: name label, name field with browse button, page size panel, block size
    // label, combo, transaction manager panel, then a filler.
    contentPanel.add(fileNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    contentPanel.add(fileNameField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
    contentPanel.add(browseButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
    contentPanel.add(pageSizePanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 0, 0, 0), 0, 0));
    contentPanel.add(blockSizeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    contentPanel.add(blockSizeCombo, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
    contentPanel.add(txManagerPanel, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    txManagerPanel.add(txManagerCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
    txManagerPanel.add(editTxManagerButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
    // Empty filler whose vertical weight of 1.0 takes the spare height, so the rows above stay
    // packed at the top.
    contentPanel.add(new JPanel(), new GridBagConstraints(0, 6, 2, 1, 0.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(buttonStrip, BorderLayout.SOUTH);
    buttonStrip.add(okButton, null);
    buttonStrip.add(cancelButton, null);
    buttonStrip.add(helpButton, null);
    // Registers the strip's buttons with DefaultDialog as its default, cancel and help buttons.
    setDefaultButton(okButton);
    setCancelButton(cancelButton);
    setHelpButton(helpButton);
  }

  /**
   * Converts the selected radio to bytes by multiplying its number by 1024; for example, 448 gives
   * 458752. When none of the first four is selected, it returns 786432.
   */
  int getBlockSizeCode() {
    if (size320Radio.isSelected()) {
      return 320 * 1024;
    }
    else if (size448Radio.isSelected()) {
      return 448 * 1024;
    }
    else if (size576Radio.isSelected()) {
      return 576 * 1024;
    }
    else if (size640Radio.isSelected()) {
      return 640 * 1024;
    }
    else {
      return 768 * 1024;
    }
  }

  /**
   * Inverse of getBlockSizeCode: an exact match selects that radio, and any other value, such as 0
   * or 512 * 1024, selects 768.
   */
  void selectBlockSizeRadio(int blockSizeCode) {
    switch (blockSizeCode) {
      case 320 * 1024:
        size320Radio.setSelected(true);
        break;

      case 448 * 1024:
        size448Radio.setSelected(true);
        break;

      case 576 * 1024:
        size576Radio.setSelected(true);
        break;

      case 640 * 1024:
        size640Radio.setSelected(true);
        break;

      default:
        size768Radio.setSelected(true);
    }
  }

}
