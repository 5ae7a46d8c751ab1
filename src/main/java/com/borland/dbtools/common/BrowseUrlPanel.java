/*
 * Lists every database from the registry in a read-only table, one row per entry, keeping each
 * entry object in a hidden column so the current row can be turned back into a DatabaseInfo. The
 * last chosen entry is remembered in static fields for the whole session: the first panel reads it
 * from the registry, and every confirmed selection overwrites it. While rows are inserted, an
 * entry whose toString equals that key has its internal row id stored, and rememberRow later moves
 * the cursor there.
 */
package com.borland.dbtools.common;

import com.borland.dbswing.JdbTable;
import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BrowseUrlPanel extends JPanel {

  /**
   * Internal row id of the entry that matched the remembered key, or -1 when no row matched.
   */
  long selectedRow = -1;
  static final String databaseInfoKey = "DatabaseInfo";

  /**
   * Wraps each registry entry so user name and extended properties are available for the row
   * values.
   */
  void loadDatabases() {
    DatabaseInfo dbs[] = DatabaseRegistry.getDatabases();
    int size = dbs.length;
    DatabaseInfoWithUser entries[] = new DatabaseInfoWithUser[size];
    for (int i = 0; i < size; ++i)
        entries[i] = new DatabaseInfoWithUser(dbs[i]);
    this.entries = entries;
  }

  /**
   * The column names written here are the same resource strings assigned as column names in
   * initComponents, so both must change together.
   */
  void populateRows() {
    try {
      dataSet.open();
      loadDatabases();
      if (entries != null) {
        for (int i = 0; i < entries.length; ++i) {
          DatabaseInfoWithUser e = entries[i];
          if (e != null) {
            dataSet.insertRow(false);
            dataSet.setString(Res.bundle.getString(44), e.getURL());
            dataSet.setString(Res.bundle.getString(34), e.getDriver());
            dataSet.setString(Res.bundle.getString(37), e.getUserName());
            dataSet.setString(Res.bundle.getString(50), e.getStringifiedExtendedProperties());
            dataSet.setObject(databaseInfoKey, e);
            dataSet.post();

            // Matching compares toString of the wrapped entry with a key built the same way in the
            // constructor.
            if ((selectedUrlKey != null) && e.toString().equals(selectedUrlKey)) {
              selectedRow = dataSet.getInternalRow();
            }
          }
        }
        // Leaves the cursor on the first row; the remembered row is applied later by rememberRow.
        dataSet.first();
      }
      dataSet.setEditable(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the hidden object of the current row; if the read fails, null is returned and nothing is
   * recorded.
   */
  DatabaseInfo getSelectedDatabase() {
    DatabaseInfo dbi = null;
    try {
      dbi = (DatabaseInfo) dataSet.getObject(databaseInfoKey);
      if (dbi != null) {
        DatabaseRegistry.putLastSelectedUrl(dbi);
        // Updates the session key so panels created later preselect this entry.
        selectedUrlKey = dbi.toString();
      }
    } catch (Exception e) {
      dbi = null;
    }
    return dbi;
  }

  /**
   * Static, so shared by all panels in the session.
   */
  private static boolean lastUrlLoaded = false;
  private static String selectedUrlKey;

  DatabaseInfoWithUser entries[];
  JdbTable table = new JdbTable();
  TableDataSet dataSet = new TableDataSet();
  JScrollPane scrollPane = new JScrollPane();
  JLabel label = new JLabel();
  Column urlColumn = new Column();
  Column driverColumn = new Column();
  Column userNameColumn = new Column();
  Column extPropsColumn = new Column();
  Column hiddenInfoColumn = new Column();
  GridBagLayout layout = new GridBagLayout();

  /**
   * Does nothing when no row matched; a failed move only prints the trace.
   */
  public void rememberRow() {
    if (selectedRow != -1) {
      try {
        dataSet.goToInternalRow(selectedRow);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  void initComponents() throws Exception {
    urlColumn.setCaption(Res.bundle.getString(44));
    urlColumn.setDataType(16);
    urlColumn.setColumnName(Res.bundle.getString(44));
    // Doubles the default width; the driver column below gets one and a half times, truncated to
    // int.
    urlColumn.setWidth(urlColumn.getWidth() * 2);

    driverColumn.setCaption(Res.bundle.getString(34));
    driverColumn.setDataType(16);
    driverColumn.setColumnName(Res.bundle.getString(34));
    driverColumn.setWidth( (int) (driverColumn.getWidth() * 1.5));

    userNameColumn.setCaption(Res.bundle.getString(37));
    userNameColumn.setDataType(16);
    userNameColumn.setColumnName(Res.bundle.getString(37));

    extPropsColumn.setCaption(Res.bundle.getString(50));
    extPropsColumn.setDataType(16);
    extPropsColumn.setColumnName(Res.bundle.getString(50));

    hiddenInfoColumn.setDataType(17);
    // Keeps the entry object column out of the table display.
    hiddenInfoColumn.setVisible(0);
    hiddenInfoColumn.setColumnName(databaseInfoKey);

    // The display order is URL, user name, driver, extended properties, which differs from the
    // field order.
    dataSet.setColumns(new Column[] { urlColumn, userNameColumn, driverColumn, extPropsColumn, hiddenInfoColumn});

    label.setText(Res.bundle.getString(32));
    this.setLayout(layout);
    table.setDataSet(dataSet);
    this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
         , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
         , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 0, 0, 0), 0, 0));
    scrollPane.getViewport().add(table, null);
    // Must follow setColumns, since rows are written to these named columns.
    populateRows();
  }

  public BrowseUrlPanel() {
    try {
      // the registry's last selected URL is read only once per session
      if (!lastUrlLoaded) {
        lastUrlLoaded = true;
        DatabaseInfo lastSelected = DatabaseRegistry.getLastSelectedUrl();
        if (lastSelected != null) {
          // Wrapped before toString so the key has the same form as the entries compared in
          // populateRows.
          selectedUrlKey = new DatabaseInfoWithUser(lastSelected).toString();
        }
      }
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
