/*
 * Lets the user change a table stream's structure: its name, columns, locale and resolvable flag.
 * open() reads the table's columns into ColumnDesc objects for the TableDefinitionPanel and
 * records each original Column next to its ColumnDesc in columnMappings. Edit listeners then
 * enable the Apply and Cancel buttons. applyChanges() compares the panel's current descriptors
 * with those mappings by object identity, then drops, adds, updates and reorders columns,
 * restructures the table, and either reselects the node or renames the stream. Cancel calls
 * reloadTable(), which clears lastNode so that open() rebuilds everything from the stored table.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.ColumnDesc;
import com.borland.dbtools.common.TableDefinitionPanel;
import com.borland.dbtools.dsx.DataSetTreeNode;
import com.borland.dbtools.dsx.DataStoreExplorerController;
import com.borland.dbtools.dsx.DataStoreMetaData;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.TableDataSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TablePropertiesViewer
    extends JPanel
    implements DocumentListener, ItemListener, DataChangeListener, Viewer {

  GridBagLayout layout = new GridBagLayout();
  String tableName;
  DirectoryTreeNode node;
  DataStore dataStore;
  ViewerController controller;
  /**
   * One row per column as it was at open(): index 0 holds the original Column and index 1 holds
   * the ColumnDesc given to the panel for it.
   */
  Object[][] columnMappings;
  /**
   * Node whose structure is loaded in the panel; open() skips the reload while it equals the
   * requested node.
   */
  DirectoryTreeNode lastNode;
  TableDefinitionPanel definitionPanel;
  JPanel buttonPanel;
  JButton cancelButton;
  JButton applyButton;
  DataStoreMetaData metaData;

  /**
   * Finds toFind by reference (==), not equals(), so two descriptors with the same content stay
   * distinct; returns -1 when it is absent or the array is empty.
   */
  int indexOfColumnDesc(ColumnDesc[] cd, ColumnDesc toFind) {
    int index = -1;
    int count = cd.length;
    for (int x = 0; x < count; ++x) {
      if (cd[x] == toFind) {
        index = x;
        break;
      }
    }
    return index;
  }

  /**
   * Needs a prior open(), because node, dataStore, columnMappings and metaData must be set, and
   * the controller must be a DataStoreExplorerController or the cast fails outside the try.
   */
  void applyChanges(ActionEvent e) {
    ViewerController vc = this.controller;

    DataStoreExplorerController controller = (DataStoreExplorerController) vc;
    String nodePath = this.node.getDirectoryLookupPath() + this.node.getName();
    DataStore ds    = this.dataStore;
    TableDataSet tableDataSet  = null;
    boolean deferring = false;

    String tableName = definitionPanel.getTableTextField().getText();
    // An empty name shows a message and returns before any other viewer is closed or the table is
    // touched.
    if(tableName.length()==0) {
      DataStoreExplorerController.displayMessage(Res.getString(6),
                                Res.getString(36),
                                2);
      return;
    }

    try {
      // Other viewers are closed first so none of them keeps the stream open while its structure
      // changes.
      vc.closeOtherViewers(this);
      tableDataSet = createDataSet();
      // These columns are read in stored order, and below they are indexed by each descriptor's
      // row in columnMappings, which assumes the table has not changed since open().
      Column[] c = tableDataSet.getColumns();

      // Structural edits are made on the closed dataset; it is opened again only after all drops
      // and adds.
      tableDataSet.close();

      ColumnDesc[] cd = definitionPanel.getColumnDescs();
      int cdl = cd.length;
      int intialMappingCount = this.columnMappings.length;
      // kill off deleted columns
      for (int x = 0; x < intialMappingCount; ++x) {
        ColumnDesc newCD = (ColumnDesc) this.columnMappings[x][1];
        // A descriptor that the panel no longer holds means the user deleted that column, so its
        // original Column is dropped.
        if (indexOfColumnDesc(cd, newCD) == -1) { // deleted
          Column dropCol = (Column) this.columnMappings[x][0];
          tableDataSet.dropColumn(dropCol);
        }
      }

      // cdm lists the original descriptors in mapping order, so a match's index in cdm is also its
      // index in c.
      ColumnDesc[] cdm = new ColumnDesc[intialMappingCount];
      for (int x = 0; x < intialMappingCount; ++x) {
        cdm[x] = (ColumnDesc) this.columnMappings[x][1];
      }
      boolean resolvable = definitionPanel.getResolvableCheckBox().isSelected();
      if (resolvable != tableDataSet.isResolvable()) {
        tableDataSet.setResolvable(
            definitionPanel.getResolvableCheckBox().isSelected());
      }
      Locale locale = tableDataSet.getLocale();
      Locale selectedLocale = (Locale) definitionPanel.getLocaleComboBox().getSelectedItem();
      boolean newDifferentLocale = false;
      if (locale == null && selectedLocale != null &&
          selectedLocale.toString().length() > 0) {
        newDifferentLocale = true;
      }
      else if (locale != null && !selectedLocale.equals(locale)) {
        newDifferentLocale = true;
      }
      if (newDifferentLocale) {
        // the "null locale" entry of the combo box clears the locale
        tableDataSet.setLocale(DataStoreMetaData.isNullLocale(selectedLocale) ? null : selectedLocale);
      }

      // fill/add/update needed columns
      for (int x = 0; x < cdl; ++x) {
        ColumnDesc newCD = cd[x];
        int existingPosition = indexOfColumnDesc(cdm, newCD);
        // A descriptor that is not among the originals is a new column; a matched one copies the
        // edited properties onto the existing Column.
        if (existingPosition == -1) { // it's new
          Column col = new Column();
          this.metaData.initColumnFromColumnDesc(col, newCD);
          tableDataSet.addColumn(col);
        }
        else { // already existed, update props
          Column dsCol = c[existingPosition];
          this.metaData.initColumnFromColumnDesc(dsCol, newCD);
        }
      }

      // open the table now that it may have been modified
      tableDataSet.open();

      controller.getDirectoryTreeControl().beginDeferUpdates();
      // Records that deferral began, so the finally block calls endDeferUpdates only when
      // beginDeferUpdates actually ran.
      deferring = true;

      // reset position now
      for (int x = 0; x < cdl; ++x) {
        ColumnDesc newCD = cd[x];
        // Because matching is by identity, newPosition always equals x. Example: the panel order
        // is [B, A] and the table holds [A, B]; at x=0, B's ordinal is 1, so it moves from 1 to 0.
        int newPosition = indexOfColumnDesc(cd, newCD);
        Column dsCol = tableDataSet.getColumn(newCD.getName());
        if (newPosition != dsCol.getOrdinal()) {
          tableDataSet.moveColumn(dsCol.getOrdinal(), newPosition);
        }
      }

      // restructure() runs only when the earlier changes left the table needing one.
      if (tableDataSet.getNeedsRestructure()) {
        tableDataSet.restructure();
      }
      // The edits are now stored, so Apply and Cancel are disabled until the next change.
      this.setButtonsEnabled(false);
    } catch (Exception ex) {
      DBExceptionHandler.handleException(null, this, ex);
      // On failure the method returns after the finally block, so it neither reselects nor
      // renames.
      return;
    } finally {
      if (tableDataSet != null) {
        tableDataSet.close();
      }
      if (deferring) {
        controller.getDirectoryTreeControl().endDeferUpdates();
      }
    }
    // An unchanged name reselects the node so viewers reload the new structure; a new name renames
    // the stream from its old name to the one typed.
    if (tableName.equals(this.tableName)) {
      vc.selectNode(ds, nodePath);
    }
    else {
      controller.renameStream(this.tableName, tableName);
    }
  }

  void reloadTable(ActionEvent ae) {
    // Clearing lastNode makes open() reload even though the node is the same.
    this.lastNode = null;

    // we are no longer interested in edits we just cancelled
    this.definitionPanel.getTableDataSet().removeDataChangeListener(this);

    // re-open the current table
    open(this.node, this.dataStore, this.controller);

    this.setButtonsEnabled(false);

  }

  private void buildUi() throws Exception {
    this.definitionPanel.enableLocale(true);
    this.setLayout(this.layout);
    this.cancelButton.setText(Res.bundle.getString(13));
    this.cancelButton.addActionListener(new ActionListener() {
      private final TablePropertiesViewer viewer = TablePropertiesViewer.this;

      public void actionPerformed(ActionEvent e) {
        viewer.reloadTable(e);
      }
    });
    this.applyButton.setText(Res.bundle.getString(10));
    this.applyButton.setMnemonic(Res.bundle.getString(21).charAt(0));
    this.applyButton.addActionListener(new ActionListener() {
      private final TablePropertiesViewer viewer = TablePropertiesViewer.this;

      public void actionPerformed(ActionEvent e) {
        viewer.applyChanges(e);
      }
    });
    // The definition panel spans both grid columns of row 0 and takes all extra space; the buttons
    // sit in column 1 of row 1 and stretch only horizontally.
    this.add(this.definitionPanel,
             new GridBagConstraints(0,0,2,1,1.0,1.0,GridBagConstraints.CENTER,
             GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
    this.add(this.buttonPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 8), 0, 0));
    buttonPanel.add(applyButton, null);
    buttonPanel.add(cancelButton, null);
  }

  void setButtonsEnabled(boolean isModified) {
    this.cancelButton.setEnabled(isModified);
    this.applyButton.setEnabled(isModified);
  }

  /**
   * Every listener callback below just enables Apply and Cancel, so any edit in the panel counts
   * as a pending change.
   */
  public void postRow(DataChangeEvent e) {
    this.setButtonsEnabled(true);
  }

  public void dataChanged(DataChangeEvent e) {
    this.setButtonsEnabled(true);
  }

  public void changedUpdate(DocumentEvent e) {
    this.setButtonsEnabled(true);
  }

  public void removeUpdate(DocumentEvent e) {
    this.setButtonsEnabled(true);
  }

  public void insertUpdate(DocumentEvent e) {
    this.setButtonsEnabled(true);
  }

  public void itemStateChanged(ItemEvent e) {
    this.setButtonsEnabled(true);
  }

  // Viewer methods ============================================================
  public void close() {

    // we are no longer interested in edits
    try {
      // Failures are ignored so the remaining references are still released.
      this.definitionPanel.getTableDataSet().removeDataChangeListener(this);
    } catch (Exception e) {}

    this.columnMappings = null;
    this.metaData = null;
    this.lastNode = null;
    // Pending work is committed only while the store is open and has a transaction manager;
    // otherwise dataStore keeps its reference.
    if( dataStore != null
        && dataStore.isOpen()
        && dataStore.getTxManager() != null) {
      dataStore.commit();
      dataStore = null;
    }
    this.node = null;
    this.controller = null;
  }

  public boolean isTypeSupported(com.borland.dbtools.dsx.
             DirectoryTreeNode node) {
    // Only table streams qualify, and the two system tables listed here are refused.
    if(node instanceof DataSetTreeNode) {
      DataSetTreeNode dsTN = (DataSetTreeNode) node;
      if (dsTN.getDataStoreType() == DataStoreConnection.TABLE_STREAM) {
        String name = dsTN.getDataStoreName();
        if (name.equals("/SYS/USERS"))
          return false;
        if (name.equals("/SYS/MIRROR"))
          return false;
        return true;
      }
    }
    return false;
  }

  public void open(com.borland.dbtools.dsx.DirectoryTreeNode node,
                   com.borland.datastore.DataStore dataStore,
                   com.borland.dbtools.dsx.ViewerController controller) {
    TableDataSet ds = null;
    try {
      this.controller = controller;
      this.node = node;
      this.dataStore = dataStore;
      this.tableName = ( (DataSetTreeNode) node).getDataStoreName();
      // Reopening the node that is already loaded keeps the panel's unsaved edits; reloadTable()
      // clears lastNode to force a fresh read.
      if (lastNode != node) {
        this.lastNode = node;
        ds = this.createDataSet();
        // Cloned columns are kept in columnMappings, so they outlive the dataset, which is closed
        // in the finally block.
        Column[] columns = ds.cloneColumns();
        this.metaData = new DataStoreMetaData(dataStore);
        definitionPanel.setInitialTableName( ( (DataSetTreeNode) node).
                                            getDataStoreName());
        definitionPanel.setColumnsAndConstraints(this.metaData.getColumnTypes(),
                                                 this.metaData.
                                                 getColumnConstraints());
        int count = columns.length;
        ColumnDesc[] cdl = new ColumnDesc[count];
        this.columnMappings = new Object[count][2];
        for (int x = 0; x < count; ++x) {
          Column col = columns[x];
          cdl[x] = new ColumnDesc();
          this.metaData.initColumnDescFromColumn(cdl[x], col);
          this.columnMappings[x][0] = col;
          this.columnMappings[x][1] = cdl[x];
        }
        Locale locale = ds.getLocale();
        definitionPanel.getLocaleComboBox().setSelectedItem(ds.getLocale());
        if (locale != null)
          definitionPanel.getLocaleComboBox().setSelectedItem(ds.getLocale());
        definitionPanel.setColumnDescs(cdl);
        definitionPanel.getResolvableCheckBox().setSelected(ds.isResolvable());
        this.definitionPanel.getTableDataSet().addDataChangeListener(this);
        // Item and document listeners are removed before they are added, so repeated opens leave
        // exactly one registration.
        definitionPanel.getResolvableCheckBox().removeItemListener(this);
        definitionPanel.getResolvableCheckBox().addItemListener(this);
        definitionPanel.getLocaleComboBox().removeItemListener(this);
        definitionPanel.getLocaleComboBox().addItemListener(this);
        this.definitionPanel.getTableTextField().getDocument().removeDocumentListener(this);
        this.definitionPanel.getTableTextField().getDocument().addDocumentListener(this);
        // The buttons start enabled when the stored table already needs a restructure.
        this.setButtonsEnabled(ds.getNeedsRestructure());
      }
    } catch (Exception ex) {
      DBExceptionHandler.handleException(null, this, ex);
    } finally {
      if (ds != null) {
        ds.close();
      }
    }
  }

  /**
   * Opens a new TableDataSet over the current tableName and dataStore; the caller must close it.
   */
  private final TableDataSet createDataSet() {
    TableDataSet ds = new TableDataSet();
    ds.setStoreName(this.tableName);
    ds.setStore(this.dataStore);
    ds.open();
    return ds;
  }

  public String getTabName() {
    return Res.bundle.getString(47);
  }

  /**
   * The components are created before buildUi() because it configures and lays them out; a layout
   * failure is only printed.
   */
  public TablePropertiesViewer() {
    this.definitionPanel = new TableDefinitionPanel();
    this.buttonPanel = new ButtonStrip();
    this.cancelButton = new JButton();
    this.applyButton = new JButton();

    try {
      this.buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
