/*
 * Modal dialog for viewing and editing the owner's name and company and the set of license keys in
 * a LicenseStore, and for pointing that store at a license file in another directory. The
 * constructor creates the widgets. buildUi then lays them out, routes every button through one
 * listener and calls reloadFields, which reads the store and fills the fields and the key table. A
 * new key goes through confirm, which shows the product's terms until they are accepted. Adding or
 * removing keys and editing the owner fields all set the shared dirty flag. Save writes the store
 * and closes, Cancel rereads the file and closes, and switching files offers to save first when
 * dirty is set.
 */
package com.borland.dbtools.common;

import com.borland.datastore.DataStore;
import com.borland.datastore.JdsLicense;
import com.borland.datastore.JdsLicenseDescriber;
import com.borland.dbswing.DBUtilities;
import com.borland.dx.dataset.DataSetException;
import com.borland.product.LicenseDescriber;
import com.borland.product.LicenseDescriberRegistry;
import com.borland.product.LicenseKey;
import com.borland.product.LicenseStore;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

/**
 * Implements DocumentListener only so that edits to the name and company fields set dirty.
 */
public class InfoDialog extends DefaultDialog implements DocumentListener {
  /**
   * Shared by every instance; uiSetup sets it on its first call.
   */
  private static boolean uiSetupDone = false;

  /**
   * Table model over KeyTableRow entries, one per license key whose product has a
   * registered describer. The columns are the key text, the describer's no-argument description,
   * and the describer's description of that particular key.
   */
  private static class LicenseKeyTableModel extends AbstractTableModel {
    private ArrayList rows;

    private String describeRow(KeyTableRow row) {
      return row.describer.getDescription(row.key);
    }

    /**
     * Column 0 holds the raw key string, which removeLicense reads back to remove the key from the
     * store; any column index past 2 yields an empty string.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      KeyTableRow row = (KeyTableRow)this.rows.get(rowIndex);
      switch (columnIndex) {
        case 0:
          return row.key.getKey();
        case 1:
          return row.describer.getDescription();
        case 2:
          return this.describeRow(row);
        default:
          return "";
      }
    }

    /**
     * Headers come from the resource bundle by index, in the same column order as getValueAt.
     */
    public String getColumnName(int column) {
      switch (column) {
        case 0:
          return Res.bundle.getString(68);
        case 1:
          return Res.bundle.getString(20);
        case 2:
          return Res.bundle.getString(18);
        default:
          return "";
      }
    }

    public int getColumnCount() {
      return 3;
    }

    public int getRowCount() {
      return this.rows == null ? 0 : this.rows.size();
    }

    /**
     * Rebuilds the rows from scratch. Keys whose product id has no registered describer are
     * skipped, so the table can hold fewer rows than keys given. Collections.sort needs
     * KeyTableRow to be Comparable, and the change event makes the JTable redraw every row.
     */
    public void setKeys(LicenseKey[] keys) {
      this.rows.clear();

      for(int index = 0; index < keys.length; ++index) {
        LicenseKey key = keys[index];
        LicenseDescriber describer = LicenseDescriberRegistry.getLicenseDescriber(key.getProductId());
        if (describer != null) {
          this.rows.add(new KeyTableRow(key, describer));
        }
      }

      Collections.sort(this.rows);
      this.fireTableDataChanged();
    }

    private LicenseKeyTableModel() {
      this.rows = new ArrayList();
    }
  }

  private JButton browseButton;
  private JLabel fileLabel;
  private JLabel fileCaptionLabel;
  private JPanel filePanel;
  private JButton cancelButton;
  private JButton saveButton;
  private JButton removeButton;
  private JButton addButton;
  private JTextField companyField;
  private JTextField nameField;
  private LicenseKeyTableModel keyTableModel;
  private JTable licenseTable;
  private ImageIcon browseIcon;
  /**
   * Set when keys are added or removed or an owner field changes; changeLicenseFile reads it to
   * offer saving, and clears it after a successful switch.
   */
  private boolean dirty;
  private static final String ACCEPTED_LICENSE_KEY = "AcceptedLicense";
  /**
   * The store being edited is the caller's own object, and add, remove, save and reload all act on
   * it directly, so Cancel has to reread the file to undo in-memory changes.
   */
  private LicenseStore licenseStore;

  /**
   * Sets the shared flag on the first call only; later calls do nothing.
   */
  public static void uiSetup() {
    if (!uiSetupDone) {
      uiSetupDone = true;
    }
  }

  /**
   * Shows the terms in a wrapped, read-only text area above an accept check box and returns the
   * modal result. The ConfirmCheckValidator lets the dialog validate only while that box is
   * ticked.
   */
  private boolean showLicenseTerms(String terms) {
    NonFocusTextArea textArea = new NonFocusTextArea(terms);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    JScrollPane scrollPane = new JScrollPane(textArea);
    JCheckBox acceptBox = new JCheckBox(Res.bundle.getString(62));
    // The scroll pane's width follows the text's preferred width clamped to 400..600 pixels, so
    // 850 becomes 600 and 300 becomes 400, while the height is always 250.
    Dimension size = textArea.getPreferredSize();
    if (size.width < 400) {
      size.width = 400;
    }

    if (size.width > 600) {
      size.width = 600;
    }

    size.height = 250;
    // The caret is put at 0 so the view opens at the start of the terms rather than the end.
    textArea.setCaretPosition(0);
    textArea.setEditable(false);
    scrollPane.setPreferredSize(size);
    JPanel panel = new JPanel(new GridBagLayout());
    // Anchor 10 is CENTER and fill 1 is BOTH, so the text grows with the dialog; the check box row
    // uses 17 (WEST) and 2 (HORIZONTAL).
    panel.add(scrollPane, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, 10, 1, new Insets(4, 4, 4, 4), 0, 0));
    panel.add(acceptBox, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, 17, 2, new Insets(4, 4, 4, 4), 0, 0));
    uiSetup();
    return DefaultDialog.showModalDialog(this, Res.bundle.getString(29), panel, new ConfirmCheckValidator(acceptBox), -1);
  }

  /**
   * Returns true at once for a key that already carries an AcceptedLicense value, so each key's
   * terms are shown only until accepted. Otherwise the product's describer supplies the terms.
   * With no describer, a message with no parent window is shown and the key is refused.
   */
  public boolean confirm(LicenseKey key) {
    if (key.getValue("AcceptedLicense") != null) {
      return true;
    } else {
      LicenseDescriber describer = LicenseDescriberRegistry.getLicenseDescriber(key.getProductId());
      if (describer == null) {
        uiSetup();
        JOptionPane.showMessageDialog((Component)null, Res.bundle.getString(67), Res.bundle.getString(3), 1);
        return false;
      } else if (this.showLicenseTerms(describer.getTerms(key))) {
        // This mark is what the first check finds on later calls for the same key.
        key.setValue("AcceptedLicense", "Yes");
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Asks for a key and its code in a small modal form, then looks the pair up with
   * licenseStore.getKey. A null result is reported and nothing else changes. A key whose terms are
   * refused is removed from the store by the text typed. An accepted key rebuilds the table and
   * sets dirty.
   */
  public void addLicense() {
    JPanel panel = new JPanel();
    JTextField keyField = new JTextField(16);
    JTextField codeField = new JTextField(7);
    JLabel keyLabel = new JLabel(Res.bundle.getString(38));
    keyLabel.setDisplayedMnemonic(Res.bundle.getString(31).charAt(0));
    keyLabel.setLabelFor(keyField);
    JLabel codeLabel = new JLabel(Res.bundle.getString(33));
    codeLabel.setDisplayedMnemonic(Res.bundle.getString(69).charAt(0));
    codeLabel.setLabelFor(codeField);
    panel.setLayout(new GridBagLayout());
    // Labels anchor WEST with no fill, while the fields take all the extra width (weightx 1,
    // HORIZONTAL fill).
    panel.add(keyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(8, 8, 0, 0), 0, 0));
    panel.add(keyField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(8, 4, 0, 8), 0, 0));
    panel.add(codeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(4, 8, 8, 0), 0, 0));
    panel.add(codeField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 10, 2, new Insets(4, 4, 8, 8), 0, 0));
    if (DefaultDialog.showModalDialog(this, Res.bundle.getString(30), panel, 31)) {
      LicenseKey key = this.licenseStore.getKey(keyField.getText(), codeField.getText());
      if (key == null) {
        JOptionPane.showMessageDialog(this, Res.bundle.getString(56), Res.bundle.getString(3), 1);
      } else if (!this.confirm(key)) {
        this.licenseStore.removeKey(keyField.getText());
      } else {
        LicenseDescriber describer = LicenseDescriberRegistry.getLicenseDescriber(key.getProductId());
        // The sweep runs only when a describer exists and does not allow several keys; a product
        // with no describer keeps all its keys.
        if (describer != null && !describer.getAllowsMultipleKeys()) {
          LicenseKey[] keys = this.licenseStore.getKeys();

          // Only one key per product is allowed: drop the others
          for(int index = 0; index < keys.length; ++index) {
            // The identity test skips the key object just accepted, so only the other keys of the
            // same product id are removed.
            if (keys[index] != key && keys[index].getProductId() == key.getProductId()) {
              this.licenseStore.removeKey(keys[index].getKey());
            }
          }
        }

        // The table is rebuilt from the store so that it also drops the keys removed in the sweep.
        this.keyTableModel.setKeys(this.licenseStore.getKeys());
        this.dirty = true;
      }
    }
  }

  /**
   * Removes each selected key by the text shown in column 0. The table model is rebuilt only after
   * the loop, so the selected indices stay valid while it runs. dirty is set even when nothing was
   * selected.
   */
  public void removeLicense() {
    int[] selectedRows = this.licenseTable.getSelectedRows();

    for(int index = selectedRows.length - 1; index >= 0; --index) {
      String keyValue = (String)this.licenseTable.getModel().getValueAt(selectedRows[index], 0);
      this.licenseStore.removeKey(keyValue);
    }

    this.keyTableModel.setKeys(this.licenseStore.getKeys());
    this.dirty = true;
  }

  /**
   * Lets the user pick a directory and switches the store to the license file of a fixed name
   * inside it. Picking the current directory does nothing. A directory that lacks that file and
   * cannot be written to is refused with a message.
   */
  public void changeLicenseFile() {
    File currentDir = new File(this.licenseStore.getFile().getParent());
    JFileChooser chooser = new JFileChooser(currentDir);
    chooser.setDialogTitle(Res.bundle.getString(57));
    // Mode 1 is DIRECTORIES_ONLY, and hidden entries are listed too.
    chooser.setFileSelectionMode(1);
    chooser.setFileHidingEnabled(false);
    // 0 is APPROVE_OPTION; a cancelled chooser leaves everything as it was.
    if (chooser.showOpenDialog(this) == 0) {
      File selectedDir = chooser.getSelectedFile();
      if (!selectedDir.equals(currentDir)) {
        File newFile = new File(selectedDir, "jdatastore.license");
        if (!newFile.exists() && !selectedDir.canWrite()) {
          JOptionPane.showMessageDialog(this, Res.bundle.getString(2), Res.bundle.getString(3), 1);
        } else {
          boolean proceed = true;
          if (this.dirty) {
            // Option type 1 is YES_NO_CANCEL. Cancel (2) aborts, Yes (0) proceeds only if the save
            // succeeds, and No (1) proceeds without saving the edits.
            int answer = JOptionPane.showConfirmDialog(this, Res.bundle.getString(55), Res.bundle.getString(3), 1);
            if (answer == 2) {
              return;
            }

            if (answer == 0) {
              proceed = this.saveChanges();
            }
          }

          if (proceed) {
            File oldFile = this.licenseStore.getFile();
            this.licenseStore.setFile(newFile);

            // The store is cleared before reading, so the new file's contents start from empty.
            // When the file does not exist yet, writing the cleared store creates it.
            try {
              try {
                this.licenseStore.clear();
                this.licenseStore.read();
              } catch (FileNotFoundException notFound) {
                this.licenseStore.write();
              }

              this.reloadFields();
              // dirty is cleared after reloadFields because setting the field texts fires document
              // events that set it again.
              this.dirty = false;
            } catch (Exception ex) {
              // Any failure while opening or reloading is reported, then the store is pointed back
              // at oldFile and reread. Errors in that fallback are ignored, and the dialog keeps
              // whatever state it reached.
              JOptionPane.showMessageDialog(this, Res.bundle.format(9, ex.toString()), Res.bundle.getString(3), 1);

              // Fall back to the previous license file
              try {
                this.licenseStore.setFile(oldFile);
                this.licenseStore.clear();
                this.licenseStore.read();
                this.reloadFields();
              } catch (Exception ignored) {
              }
            }
          }

        }
      }
    }
  }

  /**
   * Discards in-memory edits by rereading the file. If the file is gone the store is cleared
   * instead, and any other read error is shown. The dialog is hidden in every case.
   */
  public void revertChangesAndClose() {
    try {
      this.licenseStore.read();
    } catch (FileNotFoundException notFound) {
      this.licenseStore.clear();
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(this, ex.toString(), Res.bundle.getString(3), 1);
    }

    this.setVisible(false);
  }

  /**
   * Hides the dialog and calls DataStore.initLicense only when saveChanges succeeds; on failure
   * the dialog stays open with the error already shown.
   */
  public void saveChangesAndClose() {
    if (this.saveChanges()) {
      this.setVisible(false);
      DataStore.initLicense();
    }

  }

  /**
   * Validates and stores the owner fields, then writes the whole store. Returns false when the
   * validation or the write fails, and a message has been shown in both cases.
   */
  public boolean saveChanges() {
    boolean failed = false;
    // Owner values are checked and stored only while the name field sits in a container, which
    // buildUi always arranges.
    if (this.nameField.getParent() != null) {
      String name = this.nameField.getText();
      int letterCount = 0;

      // Counts characters that may start a Java identifier, which includes letters, '_' and '$'
      // anywhere in the text. "A1" counts 1 and is refused, while "A.l" counts 2 and passes.
      for(int index = 0; index < name.length(); ++index) {
        if (Character.isJavaIdentifierStart(name.charAt(index))) {
          ++letterCount;
        }
      }

      if (letterCount < 2) {
        JOptionPane.showMessageDialog(this, Res.bundle.getString(13), Res.bundle.getString(3), 1);
        this.nameField.selectAll();
        this.nameField.grabFocus();
        return false;
      }

      this.licenseStore.setValue("Name", name);
      this.licenseStore.setValue("Company", this.companyField.getText());
      // The save time is stored in milliseconds since the epoch, as a decimal string.
      this.licenseStore.setValue("TimeStamp", (new Long(System.currentTimeMillis())).toString());
    }

    try {
      this.licenseStore.write();
    } catch (IOException ex) {
      failed = true;
      JOptionPane.showMessageDialog(this, DBUtilities.getWrappedText(Res.bundle.format(53, ex.getMessage())), Res.bundle.getString(3), 1);
    }

    return !failed;
  }

  /**
   * Registers a new JdsLicenseDescriber, rereads the store and copies its values into the widgets:
   * name, company, file path, and a key table built from JdsLicense.getLicenseKeys. Called by
   * buildUi on creation and after each file switch. A read failure goes to
   * DataSetException.throwException with code 47.
   */
  private void reloadFields() {
    (new JdsLicenseDescriber()).register();

    try {
      this.licenseStore.read();
    } catch (IOException ex) {
      DataSetException.throwException(47, ex);
    }

    String name = this.licenseStore.getValue("Name");
    String company = this.licenseStore.getValue("Company");
    boolean editable = true;
    // Name and company become read-only only when both are recorded in the store; if either one is
    // missing, both stay editable.
    if (name != null && company != null) {
      editable = false;
    }

    this.nameField.setEnabled(editable);
    this.companyField.setEnabled(editable);
    this.nameField.setText(name);
    this.companyField.setText(company);
    this.fileLabel.setText(this.licenseStore.getFile().toString());
    this.keyTableModel.setKeys(JdsLicense.getLicenseKeys(this.licenseStore));
    // Columns 0 and 1 are set to 16 digit widths, so a 7-pixel '0' gives each of them 112 pixels,
    // before sizeColumnsToFit(1) refits the columns to the table.
    byte charCount = 16;
    int columnWidth = charCount * this.licenseTable.getFontMetrics(this.licenseTable.getFont()).charWidth('0');
    this.licenseTable.getColumnModel().getColumn(0).setWidth(columnWidth);
    this.licenseTable.getColumnModel().getColumn(1).setWidth(columnWidth);
    this.licenseTable.sizeColumnsToFit(1);
  }

  /**
   * Lays out the file panel (caption, path, browse button), the owner fields, the key table and
   * the four action buttons, then loads the store and packs. The constructor must create every
   * component field before this runs.
   */
  private void buildUi() {
    this.keyTableModel = new LicenseKeyTableModel();
    this.licenseTable = new JTable(this.keyTableModel);
    JComponent tableScrollPane = new JScrollPane(this.licenseTable);
    tableScrollPane.setPreferredSize(new Dimension(600, 200));
    this.browseButton.setIcon(this.browseIcon);
    // From here on, every change to the name or company text sets dirty.
    this.nameField.getDocument().addDocumentListener(this);
    this.companyField.getDocument().addDocumentListener(this);
    this.filePanel.setBorder(new TitledBorder(Res.bundle.getString(48)));
    this.filePanel.setLayout(new GridBagLayout());
    this.filePanel.add(this.fileCaptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 2, new Insets(4, 4, 4, 4), 0, 0));
    this.filePanel.add(this.fileLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(4, 0, 4, 0), 0, 0));
    this.filePanel.add(this.browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(4, 4, 4, 4), 0, 0));
    JPanel ownerPanel = new JPanel(new GridBagLayout());
    ownerPanel.add(this.filePanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    ownerPanel.add(new JLabel(Res.bundle.getString(8)), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(4, 0, 0, 0), 0, 0));
    ownerPanel.add(this.nameField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 10, 2, new Insets(4, 4, 0, 0), 0, 0));
    ownerPanel.add(new JLabel(Res.bundle.getString(10)), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(4, 0, 0, 0), 0, 0));
    ownerPanel.add(this.companyField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 10, 2, new Insets(4, 4, 0, 0), 0, 0));
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new GridBagLayout());
    this.getContentPane().setLayout(new GridBagLayout());
    // The main panel sits in grid row 1 and fills the content pane with an 8-pixel margin.
    this.getContentPane().add(mainPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 10, 1, new Insets(8, 8, 8, 8), 0, 0));
    mainPanel.add(ownerPanel, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(tableScrollPane, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0, 10, 1, new Insets(4, 0, 0, 0), 0, 0));
    mainPanel.add(this.addButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(4, 0, 0, 0), 0, 0));
    // Remove gets weightx 1 with a WEST anchor, which pushes Save and Cancel to the right edge.
    mainPanel.add(this.removeButton, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 17, 0, new Insets(4, 4, 0, 0), 0, 0));
    mainPanel.add(this.saveButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(4, 0, 0, 0), 0, 0));
    mainPanel.add(this.cancelButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(4, 4, 0, 0), 0, 0));
    // One listener serves all five buttons and dispatches by event source.
    ActionListener buttonListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (event.getSource() == InfoDialog.this.addButton) {
          InfoDialog.this.addLicense();
        }

        if (event.getSource() == InfoDialog.this.removeButton) {
          InfoDialog.this.removeLicense();
        }

        if (event.getSource() == InfoDialog.this.saveButton) {
          InfoDialog.this.saveChangesAndClose();
        }

        if (event.getSource() == InfoDialog.this.cancelButton) {
          InfoDialog.this.revertChangesAndClose();
        }

        if (event.getSource() == InfoDialog.this.browseButton) {
          InfoDialog.this.changeLicenseFile();
        }

      }
    };
    this.addButton.addActionListener(buttonListener);
    this.removeButton.addActionListener(buttonListener);
    this.saveButton.addActionListener(buttonListener);
    this.cancelButton.addActionListener(buttonListener);
    this.browseButton.addActionListener(buttonListener);
    this.setCancelButton(this.cancelButton);
    this.setDefaultButton(this.saveButton);
    this.addButton.setMnemonic(Res.bundle.getString(52).charAt(0));
    this.removeButton.setMnemonic(Res.bundle.getString(45).charAt(0));
    // reloadFields runs after the table and its columns exist, because it sets column widths. pack
    // then sizes the dialog around the 600x200 table pane.
    this.reloadFields();
    this.pack();
  }

  /**
   * Any insertion, removal or attribute change in either owner field marks the dialog dirty.
   */
  public void insertUpdate(DocumentEvent event) {
    this.dirty = true;
  }

  public void removeUpdate(DocumentEvent event) {
    this.dirty = true;
  }

  public void changedUpdate(DocumentEvent event) {
    this.dirty = true;
  }

  /**
   * The parent is cast to Frame, so it must be a Frame or null. Widgets are created before
   * buildUi, which lays them out and reads the store; dirty starts false.
   */
  public InfoDialog(Component parent, LicenseStore store) {
    super((Frame)parent, Res.bundle.getString(5), true);
    // The icon is loaded as a resource relative to this class's package.
    this.browseIcon = new ImageIcon(this.getClass().getResource("image/dotdotdot.gif"));
    this.nameField = new JTextField();
    this.companyField = new JTextField();
    this.addButton = new JButton(Res.bundle.getString(27));
    this.removeButton = new JButton(Res.bundle.getString(14));
    this.saveButton = new JButton(Res.bundle.getString(35));
    this.cancelButton = new JButton(Res.bundle.getString(64));
    this.filePanel = new JPanel();
    this.fileCaptionLabel = new JLabel(Res.bundle.getString(42));
    this.fileLabel = new JLabel();
    this.browseButton = new JButton();
    this.dirty = false;
    this.licenseStore = store;
    this.buildUi();
  }
}
