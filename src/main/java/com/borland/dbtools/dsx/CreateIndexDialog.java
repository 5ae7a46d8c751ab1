/*
 * Modal dialog that collects an index definition for one table of a DataStore and applies it to
 * that table as a SortDescriptor. Call setDataStore before showing it: it lists the table stores
 * from the store directory, fills the locale choices and loads the chosen table's columns into the
 * available side of a DualLists pair. Each column in the selected list is an IndexElement with its
 * own direction flag. The radio buttons edit that flag for the highlighted entry, and
 * suppressEvents stops the buttons' own programmatic updates from writing back. On OK, the
 * columns, their directions, the locale and the option flags form the descriptor, which is set on
 * a dataset opened on the table; callers then read isOK, getIndexName and getTableName.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.DualListEvent;
import com.borland.dbtools.common.DualListEventListener;
import com.borland.dbtools.common.DualLists;
import com.borland.dbtools.common.Help;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CreateIndexDialog extends DefaultDialog implements DualListEventListener {
  /**
   * Pair of available and selected column lists; entries are IndexElement instances, and the order
   * of the selected list becomes the key order of the index.
   */
  DualLists columnLists;
  /**
   * Set only by a successful onOk; onCancel leaves it false.
   */
  boolean confirmed;
  /**
   * Gate read by applySortOrder: radio-button changes reach the highlighted element only while
   * this is true, and onColumnSelectionChanged clears it while it sets the buttons itself.
   */
  boolean suppressEvents;
  JCheckBox uniqueBox;
  /**
   * Store that loadColumns and onOk open datasets against; setDataStore assigns it.
   */
  DataStore dataStore;
  GridBagLayout spareLayout;
  JRadioButton ascendingButton;
  JRadioButton descendingButton;
  GridBagLayout sortOrderLayout;
  TitledBorder sortBorder;
  Border defaultBorder;
  JPanel sortOrderPanel;
  GridBagLayout tableLayout;
  GridBagLayout indexLayout;
  GridBagLayout columnsLayout;
  TitledBorder columnsBorder;
  JPanel columnsPanel;
  JCheckBox caseInsensitiveBox;
  JCheckBox partialMatchBox;
  JCheckBox keyCheckBox;
  JComboBox localeCombo;
  JLabel localeLabel;
  JTextField indexNameField;
  JLabel indexNameLabel;
  JComboBox tableCombo;
  JLabel tableLabel;
  GridBagLayout mainLayout;
  JPanel formPanel;
  JButton okButton;
  JButton cancelButton;
  JButton helpButton;
  ButtonStrip buttonStrip;
  BorderLayout borderLayout;
  /**
   * Its field initializer and the instance initializer block both run before the constructor body
   * calls buildUi.
   */
  JPanel contentPanel = new JPanel();


  /**
   * A ButtonGroup switch fires an item event on both the button being cleared and the one being
   * set, and each call reads descendingButton, so both store the same value; clicking Descending
   * leaves the element's flag true whichever event comes last.
   */
  void applySortOrder() {
    if(suppressEvents) {
      IndexElement el = (IndexElement)columnLists.getSelectedList().getSelectedValue();
      if(el != null)
        el.setDescending(descendingButton.isSelected());
    }
  }



  /**
   * Copies the highlighted element's direction onto the radio buttons; with nothing highlighted
   * the buttons keep their last state.
   */
  void onColumnSelectionChanged(ListSelectionEvent event) {
    IndexElement el = (IndexElement)columnLists.getSelectedList().getSelectedValue();
    // Cleared so the item events raised by setSelected below do not call setDescending on the
    // element being shown.
    suppressEvents = false;
    if(el != null) {
      if(el.isDescending())
        descendingButton.setSelected(true);
      else
        ascendingButton.setSelected(true);
    }
    // Restored so later user clicks reach the element again.
    suppressEvents = true;
    updateButtons();
  }

  /**
   * Each of these action handlers only refreshes the enabled state of the sort-order controls.
   */
  void onColumnsChanged(ActionEvent e) {
    updateButtons();
  }

  void onColumnsMoved(ActionEvent e) {
    updateButtons();
  }

  void onColumnsRemoved(ActionEvent e) {
    updateButtons();
  }

  void onColumnsAction(ActionEvent e) {
    updateButtons();
  }

  /**
   * The sort-order controls are enabled only while an entry in the selected list is highlighted,
   * because applySortOrder needs an element to write to; getSelectedIndex gives -1 when nothing is
   * highlighted.
   */
  void updateButtons() {
    boolean listItemSelected = (columnLists.getSelectedList().getSelectedIndex() != -1);
    sortOrderPanel.setEnabled(listItemSelected);
    ascendingButton.setEnabled(listItemSelected);
    descendingButton.setEnabled(listItemSelected);
  }

  /**
   * Both lists are emptied first so columns from an earlier table never remain; the casts need
   * DefaultListModel models, which setDataStore installs.
   */
  void loadColumns() {
    ((DefaultListModel)columnLists.getAvailableList().getModel()).removeAllElements();
    ((DefaultListModel)columnLists.getSelectedList().getModel()).removeAllElements();
    Object selectedTable = tableCombo.getSelectedItem();
    // A missing or empty table choice leaves both lists empty.
    if(selectedTable != null && selectedTable.toString().length() > 0) {
      // Any exception in this block is reported; one thrown before setAvailableModel leaves the
      // available list empty.
      try {
        // The dataset is opened only to read column metadata, giving one IndexElement per column
        // in column order, each starting ascending.
        QueryDataSet dset = new QueryDataSet();
        dset.setStore(dataStore);
        dset.setStoreName(selectedTable.toString());
        dset.open();
        DefaultListModel model = new DefaultListModel();
        for(int i=0; i<dset.getColumnCount(); i++)
          model.addElement(new IndexElement(dset.getColumn(i).getColumnName()));
        columnLists.setAvailableModel(model);
        dset.close();
      } catch(Exception e) {
        DBExceptionHandler.handleException(null, this, e, true);
      }
    }
    // The selected list is empty at this point, so this disables the sort-order controls.
    updateButtons();
  }

  void onTableChanged(ItemEvent e) {
    // Each table change reloads the columns, which drops any columns already chosen along with
    // their directions.
    loadColumns();
  }

  void onHelp(ActionEvent e) {
    Help.invoke(this, 24);
  }


  void onCancel(ActionEvent e) {
    dispose();
  }

  /**
   * Each validation failure shows a resource-bundle message and returns, so the dialog stays open
   * with its input intact.
   */
  void onOk(ActionEvent e) {
    String indexName = indexNameField.getText();
    // Only a null or zero-length name stops here; a name made only of spaces passes.
    if(indexName == null || indexName.length() < 1) {
      JOptionPane.showMessageDialog(this, Res.bundle.getString(90), Res.bundle.getString(55), JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    int colCount = columnLists.getSelectedList().getModel().getSize();
    // Zero columns is allowed only when the unique box is checked; both arrays below then have
    // length 0.
    if(colCount < 1 && !uniqueBox.isSelected()) {
      JOptionPane.showMessageDialog(this, Res.bundle.getString(335), Res.bundle.getString(55), JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // Parallel arrays in selected-list order: entries B (descending) then A give {"B","A"} and
    // {true,false}.
    String colArray[] = new String[colCount];
    boolean descArray[] = new boolean[colCount];
    for(int i=0; i<colCount; i++) {
      IndexElement el = (IndexElement)columnLists.getSelectedList().getModel().getElementAt(i);
      colArray[i] =  el.getColumn();
      descArray[i] = el.isDescending();
    }

    Locale locale = (Locale)localeCombo.getSelectedItem();
    // The locale list holds a marker entry for no locale, which becomes null so the descriptor
    // receives a null locale string.
    if(DataStoreMetaData.isNullLocale(locale)) locale = null;

    // sort descriptor option flags
    int opt = 0;
    // The flags combine by bitwise OR. 0xe already contains 2, so key plus partial match stays
    // 0xe, while key plus case-insensitive gives 0xf.
    if(keyCheckBox.isSelected())
      opt |= 0xe;
    if(partialMatchBox.isSelected())
      opt |= 2;
    if(caseInsensitiveBox.isSelected())
      opt |= 1;
    // No other box sets this bit, so unique plus case-insensitive alone gives 0x11.
    if(uniqueBox.isSelected())
      opt |= 0x10;

    SortDescriptor desc = new SortDescriptor(indexName, colArray, descArray, (locale == null ? null : locale.toString()), opt);

    // Same store lookup as loadColumns; the descriptor is set on a freshly opened dataset for the
    // chosen table, which is then closed.
    Object selectedTable = tableCombo.getSelectedItem();
    if(selectedTable != null && selectedTable.toString().length() > 0) {
      QueryDataSet dset = new QueryDataSet();
      try {
        dset.setStore(dataStore);
        dset.setStoreName(selectedTable.toString());
        dset.open();
        dset.setSort(desc);
        dset.close();
      } catch(Exception ex) {
        try { dset.close(); } catch(Exception ce) {}
        // Returns before confirmed is set, so after the error report the dialog stays open for
        // correction.
        DBExceptionHandler.handleException(null, this, ex, true);
        return;
      }
    } else {
      // With no table chosen nothing is applied, so the dialog stays open unconfirmed.
      return;
    }

    // Reached only after the descriptor was applied to the chosen table.
    confirmed = true;
    dispose();
  }

  /**
   * Builds up the User Interface.
   */
  void buildUi() throws Exception {
    // Titles, labels and texts come from Res.bundle by numeric key, and each mnemonic is the first
    // character of its resource string.
    columnsBorder = new TitledBorder(BorderFactory.createTitledBorder(Res.bundle.getString(310)));
    sortBorder = new TitledBorder(BorderFactory.createTitledBorder(Res.bundle.getString(360)));

    contentPanel.setLayout(borderLayout);
    helpButton.setText(Res.bundle.getString(300));
    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CreateIndexDialog.this.onHelp(e);
      }
    });
    cancelButton.setText(Res.bundle.getString(119));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CreateIndexDialog.this.onCancel(e);
      }
    });
    okButton.setText(Res.bundle.getString(27));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CreateIndexDialog.this.onOk(e);
      }
    });
    formPanel.setLayout(mainLayout);
    this.setTitle(Res.bundle.getString(307));
    tableLabel.setDisplayedMnemonic(Res.bundle.getString(292).charAt(0));
    tableLabel.setLabelFor(tableCombo);
    tableLabel.setText(Res.bundle.getString(139));
    indexNameLabel.setDisplayedMnemonic(Res.bundle.getString(30).charAt(0));
    indexNameLabel.setLabelFor(indexNameField);
    indexNameLabel.setText(Res.bundle.getString(258));
    localeLabel.setDisplayedMnemonic(Res.bundle.getString(97).charAt(0));
    localeLabel.setLabelFor(localeCombo);
    localeLabel.setText(Res.bundle.getString(165));
    keyCheckBox.setMnemonic(Res.bundle.getString(167).charAt(0));
    keyCheckBox.setText(Res.bundle.getString(49));
    partialMatchBox.setMnemonic(Res.bundle.getString(343).charAt(0));
    partialMatchBox.setText(Res.bundle.getString(73));
    caseInsensitiveBox.setMnemonic(Res.bundle.getString(306).charAt(0));
    caseInsensitiveBox.setText(Res.bundle.getString(316));
    // Case-insensitive starts checked, so a dialog left untouched sets flag bit 1.
    caseInsensitiveBox.setSelected(true);
    columnsPanel.setBorder(columnsBorder);
    columnsPanel.setLayout(columnsLayout);
    sortOrderPanel.setBorder(sortBorder);
    sortOrderPanel.setLayout(sortOrderLayout);
    descendingButton.setMnemonic(Res.bundle.getString(51).charAt(0));
    descendingButton.setText(Res.bundle.getString(160));
    // Both radio buttons route to applySortOrder; whether that call writes depends on
    // suppressEvents.
    descendingButton.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        CreateIndexDialog.this.applySortOrder();
      }
    });
    ascendingButton.setMnemonic(Res.bundle.getString(345).charAt(0));
    ascendingButton.setText(Res.bundle.getString(239));
    ascendingButton.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        CreateIndexDialog.this.applySortOrder();
      }
    });
    tableCombo.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        CreateIndexDialog.this.onTableChanged(e);
      }
    });
    // Only the selected list drives the radio buttons; highlighting in the available list does not
    // change them.
    columnLists.getSelectedList().addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent e) {
        CreateIndexDialog.this.onColumnSelectionChanged(e);
      }
    });
    // Makes dualListItemMoved run whenever items move between or within the lists.
    columnLists.addDualListEventListener(this);

    uniqueBox.setMnemonic(Res.bundle.getString(12).charAt(0));
    uniqueBox.setText(Res.bundle.getString(163));
    this.getContentPane().setLayout(new BorderLayout());
    getContentPane().add(contentPanel,  BorderLayout.CENTER);
    getContentPane().add(buttonStrip,  BorderLayout.SOUTH);
    buttonStrip.add(okButton, null);
    buttonStrip.add(cancelButton, null);
    buttonStrip.add(helpButton, null);
    // This GridBagLayout replaces the BorderLayout set on contentPanel earlier in this method,
    // matching the constraints used to add formPanel.
    contentPanel.setLayout(new GridBagLayout());
    contentPanel.add(formPanel,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

    // In formPanel, column 0 holds labels, column 1 the inputs, column 2 the option boxes, and row
    // 4 the column lists across all three columns.
    formPanel.add(tableLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    formPanel.add(tableCombo,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 4, 0, 0), 0, 0));
    formPanel.add(indexNameLabel,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    formPanel.add(indexNameField,    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
    formPanel.add(localeLabel,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    formPanel.add(localeCombo,   new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    formPanel.add( keyCheckBox,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
    formPanel.add( partialMatchBox,  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
    formPanel.add(caseInsensitiveBox,    new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
    formPanel.add(uniqueBox,  new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
    formPanel.add(columnsPanel,  new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 0, 0, 0), 0, 0));
    columnsPanel.add(columnLists,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    sortOrderPanel.add(ascendingButton,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    sortOrderPanel.add(descendingButton,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    // The sort-order panel is added inside the DualLists component rather than to columnsPanel, so
    // it sits alongside the lists.
    columnLists.add(sortOrderPanel,   new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    // The group makes the two buttons mutually exclusive, which lets applySortOrder read
    // descendingButton alone.
    ButtonGroup sortButtonGroup = new ButtonGroup();
    sortButtonGroup.add(ascendingButton);
    sortButtonGroup.add(descendingButton);

    this.setDefaultButton(okButton);
    this.setCancelButton(cancelButton);
    this.setHelpButton(helpButton);
    // No list entry is highlighted yet, so the sort-order controls start disabled.
    updateButtons();
  }//end buildUi()

  /**
   * After any move, re-checks whether the selected list still has a highlighted entry so the
   * sort-order controls match.
   */
  public void dualListItemMoved(DualListEvent event) {
    updateButtons();
  }


  public String getIndexName() {
    // Returns the field's current text, which is the created index's name when isOK is true and
    // the field was left unchanged.
    return indexNameField.getText();
  }

  public String getTableName() {
    return tableCombo.getSelectedItem().toString();
  }

  public boolean isOK() {
    return confirmed;
  }

  /**
   * Stores the store reference, rebuilds the table and locale choices, and loads the columns of
   * the table the new combo model preselects.
   */
  public void setDataStore(DataStore store) {
    dataStore = store;
    Vector tables = new Vector();
    // An exception stops the scan, but the tables found so far are still listed.
    try {
      DataStoreConnection conn = store;
      // Walks the directory dataset from its first row while inBounds, reading State, Type and
      // StoreName from each row.
      DataSet dset = conn.openDirectory();
      dset.first();
      while(dset.inBounds()) {
        // skip deleted entries, keep only table stores
        if(dset.getShort("State") != DataStoreConnection.DELETED) {
          short type = dset.getShort("Type");
          if(type == DataStoreConnection.TABLE_STREAM) {
            String name = dset.getString("StoreName");
            // hide system tables
            if (!"/SYS/CONNECTIONS".equals(name) &&
                !"/SYS/QUERIES".equals(name)) {
              tables.addElement(name);
            }
          }
        }
        dset.next();
      }
    } catch(Exception e){
    }
    // Fresh models on each call, so a second setDataStore replaces the earlier choices instead of
    // adding to them.
    tableCombo.setModel(new DefaultComboBoxModel(tables));
    localeCombo.setModel(new DefaultComboBoxModel(DataStoreMetaData.getLocales()));
    // DefaultListModel goes on both lists because loadColumns casts to it.
    columnLists.getAvailableList().setModel(new DefaultListModel());
    columnLists.getSelectedList().setModel(new DefaultListModel());
    // Called directly because the models were just replaced and the column lists must follow the
    // preselected table.
    loadColumns();
  }//end setDataStore()

  public CreateIndexDialog(Frame f) {
    // Modal and untitled here; buildUi sets the title.
    super(f, null, true);
    // A failure in buildUi is only printed, and the dialog is still constructed.
    try {
      buildUi();
      this.pack();
    } catch(java.lang.Exception ex) {
      ex.printStackTrace();
    }
  }

  {
    // Instance initializer: runs after super and before the constructor body, so every component
    // exists when buildUi wires it; it also starts suppressEvents as true and confirmed as false.
    borderLayout = new BorderLayout();
    buttonStrip = new ButtonStrip();
    helpButton = new JButton();
    cancelButton = new JButton();
    okButton = new JButton();
    formPanel = new JPanel();
    mainLayout = new GridBagLayout();
    tableLabel = new JLabel();
    tableCombo = new JComboBox();
    indexNameLabel = new JLabel();
    indexNameField = new JTextField();
    localeLabel = new JLabel();
    localeCombo = new JComboBox();
    keyCheckBox = new JCheckBox();
    partialMatchBox = new JCheckBox();
    caseInsensitiveBox = new JCheckBox();
    columnsPanel = new JPanel();
    columnsLayout = new GridBagLayout();
    indexLayout = new GridBagLayout();
    tableLayout = new GridBagLayout();
    sortOrderPanel = new JPanel();
    sortOrderLayout = new GridBagLayout();
    descendingButton = new JRadioButton();
    ascendingButton = new JRadioButton();
    spareLayout = new GridBagLayout();
    uniqueBox = new JCheckBox();
    suppressEvents = true;
    confirmed = false;
    columnLists = new DualLists();
  }

  /**
   * One column entry. toString supplies the name that the JLists show and that getColumn returns,
   * and descending holds the per-column direction set by the radio buttons.
   */
  class IndexElement {
    private boolean descending;
    private String columnName;
    public void setDescending(boolean v) {descending = v;}
    public boolean isDescending() {return descending;}
    public String getColumn() {return toString();}
    public String toString() {
      return columnName;
    }
    public IndexElement(String column) {
      columnName = column;
      descending = false;
    }
  }

}//end class CreateIndexDialog
