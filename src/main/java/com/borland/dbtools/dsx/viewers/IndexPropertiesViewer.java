/*
 * Shows the properties of one stored index: its name, case setting, uniqueness, filter class, and
 * a grid of its key columns with an ascending flag for each. The constructor builds the labels and
 * the table, and layoutComponents gives the in-memory propertiesDataSet its two columns. Each open
 * reads the node's StreamProperties, refills that data set and the value labels. close empties the
 * table and commits the connection's pending transaction.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.StreamProperties;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.dsx.DataSetSubTreeNode;
import com.borland.dbtools.dsx.DataSetTreeNode;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndexPropertiesViewer extends JPanel implements Viewer {
  DataStore dataStore;
  JLabel filterValueLabel;
  JLabel filterCaptionLabel;
  JLabel uniqueValueLabel;
  JLabel uniqueCaptionLabel;
  /**
   * These keys are both the column names set in layoutComponents and the names open writes through
   * setString and setBoolean, so both sides must stay in step.
   */
  static String ascendingColumnKey = "ascending";
  static String columnNameKey = "columnName";
  Column ascendingColumn;
  Column columnNameColumn;
  JdbTable table;
  TableScrollPane tableScrollPane;
  JLabel caseValueLabel;
  JLabel caseCaptionLabel;
  JLabel indexNameLabel;
  JLabel indexNameCaptionLabel;
  GridBagLayout gridBagLayout;
  /**
   * Not bound to any stored table; its rows are rebuilt from StreamProperties on every open and
   * exist only while this viewer is showing an index.
   */
  TableDataSet propertiesDataSet = new TableDataSet();

  /**
   * Puts caption labels in grid column 0 and value labels in column 1 on rows 0 to 3, with
   * captions from ResTable such as entry 1, "Index name: ".
   */
  private void layoutComponents() throws Exception {
    this.setLayout(this.gridBagLayout);
    this.indexNameCaptionLabel.setText(Res.getString(1));
    this.uniqueCaptionLabel.setText(Res.getString(23));
    this.caseCaptionLabel.setText(Res.getString(17));
    this.filterCaptionLabel.setText(Res.getString(31));
    this.add(this.indexNameCaptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.indexNameLabel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.caseCaptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.caseValueLabel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.uniqueCaptionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.uniqueValueLabel, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.filterCaptionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.filterValueLabel, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    // Row 4 spans both grid columns with weight 1.0 each way and fill BOTH, so the column table
    // takes all space left below the four label rows.
    this.add(this.tableScrollPane, new GridBagConstraints(0, 4, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
    this.tableScrollPane.getViewport().add(this.table, (Object)null);
    this.columnNameColumn.setCaption(Res.getString(20));
    this.columnNameColumn.setColumnName(columnNameKey);
    // These type codes must agree with the setString call for columnName and the setBoolean call
    // for ascending in open.
    this.columnNameColumn.setDataType(16);
    this.ascendingColumn.setCaption(Res.getString(34));
    this.ascendingColumn.setColumnName(ascendingColumnKey);
    this.ascendingColumn.setDataType(11);
    this.propertiesDataSet.setColumns(new Column[]{this.columnNameColumn, this.ascendingColumn});
  }

  public boolean isTypeSupported(DirectoryTreeNode tnode) {
    // Uses the same node type test as IndexViewer, so an index node gets both this tab and the
    // View tab.
    if (tnode instanceof DataSetSubTreeNode && ((DataSetSubTreeNode)tnode).getDataStoreType() == DataStoreConnection.INDEX_STREAM) {
      ((DataSetTreeNode)tnode).getDataStoreName();
      return true;
    }
    return false;
  }

  public void close() {
    try {
      this.propertiesDataSet.close();
      this.table.setDataSet((DataSet)null);
    } catch (DataSetException ex) {
    }

    // The commit runs only for an open connection with a transaction manager; dataStore is cleared
    // only in that case, otherwise the reference is kept.
    if (this.dataStore != null && this.dataStore.isOpen() && this.dataStore.getTxManager() != null) {
      this.dataStore.commit();
      this.dataStore = null;
    }

  }

  public void open(DirectoryTreeNode tnode, DataStore dataStore, ViewerController viewerController) {
    try {
      this.dataStore = dataStore;
      // The node's directory row picks which stream's properties are read; the same call is made
      // in IndexViewer.open.
      StreamProperties streamProperties = dataStore.getStreamProperties(((DataSetTreeNode)tnode).getDirectoryRow());
      Column[] columnArray = streamProperties.getColumns();
      boolean[] dscendingFlags = streamProperties.getDescending();
      // The per-column descending flags are used only when there is exactly one flag for each
      // listed column; with 3 columns and flags [false, true] they apply, but a null or
      // wrong-length array makes every row ascending.
      boolean hasDscendingFlags = dscendingFlags != null && dscendingFlags.length == columnArray.length - 1;
      this.propertiesDataSet.open();
      this.propertiesDataSet.empty();

      // Lists every column except the last; with columns [A, B, X] and flags [false, true] it adds
      // A ascending and B not ascending. Zero or one column adds no rows, and the earlier empty
      // call drops rows left by a previous index.
      for(int columnIndex = 0; columnIndex < columnArray.length - 1; ++columnIndex) {
        this.propertiesDataSet.insertRow(false);
        this.propertiesDataSet.setString(columnNameKey, columnArray[columnIndex].getColumnName());
        this.propertiesDataSet.setBoolean(ascendingColumnKey, hasDscendingFlags?!streamProperties.isDescending(columnIndex):true);
        this.propertiesDataSet.post();
      }

      this.table.setDataSet(this.propertiesDataSet);
      if(streamProperties.isPrimary()) {
        this.indexNameLabel.setText(Res.getString(49));
      } else {
        String indexName = streamProperties.getIndexName();
        this.indexNameLabel.setText(indexName != null && indexName.length() != 0?indexName:Res.getString(27));
      }

      this.caseValueLabel.setText(streamProperties.isCaseInsensitive()?Res.getString(46):Res.getString(33));
      // Entries 46 and 33 are the "Yes" and "No" strings.
      this.uniqueValueLabel.setText(streamProperties.isUnique()?Res.getString(46):Res.getString(33));
      String filterClassName = streamProperties.getFilterClassName();
      if(filterClassName == null) {
        filterClassName = Res.getString(27);
      }

      this.filterValueLabel.setText(filterClassName);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  public String getTabName() {
    return Res.getString(18);
  }

  public IndexPropertiesViewer() {
    this.gridBagLayout = new GridBagLayout();
    this.indexNameCaptionLabel = new JLabel();
    this.indexNameLabel = new JLabel();
    this.caseCaptionLabel = new JLabel();
    this.caseValueLabel = new JLabel();
    this.tableScrollPane = new TableScrollPane();
    this.table = new JdbTable();
    this.columnNameColumn = new Column();
    this.ascendingColumn = new Column();
    this.uniqueCaptionLabel = new JLabel();
    this.uniqueValueLabel = new JLabel();
    this.filterCaptionLabel = new JLabel();
    this.filterValueLabel = new JLabel();

    try {
      this.layoutComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }
}
