package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStorePump;
import com.borland.datastore.TableDef;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import javax.swing.JOptionPane;
import org.junit.After;
import org.junit.Test;

/** Import of a JDBC database's table (the pump's progress dialog), then Refresh of the saved query. */
public class ExplorerPumpTest {
  private static final String SOURCE = "jdbc:h2:mem:pumpsource;DB_CLOSE_DELAY=-1";
  private Explorer x;

  @After
  public void tearDown() throws Exception {
    if (x != null)
      x.close();
  }

  private int storedRows(DataStore store) {
    TableDataSet t = new TableDataSet();
    t.setStore(store);
    t.setStoreName("ITEMS");
    t.open();
    int n = t.getRowCount();
    t.close();
    return n;
  }

  @Test
  public void importsATableAndRefreshesItFromItsSavedQuery() throws Exception {
    try (Connection c = DriverManager.getConnection(SOURCE, "sa", ""); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE ITEMS(ID INT PRIMARY KEY, NAME VARCHAR(20))");
      st.execute("INSERT INTO ITEMS VALUES (1, 'nut'), (2, 'bolt')");
    }
    x = Explorer.start();
    x.newStore("pump.jds");
    DataStore store = x.controller.getSelectedDataStore();

    Database source = new Database();
    source.setConnection(new ConnectionDescriptor(SOURCE, "sa", "", false, "org.h2.Driver"));
    source.openConnection();
    DataStorePump pump = new DataStorePump();
    pump.setDataStore(store);
    pump.setDatabaseSource(source);
    pump.setRecordQueries(true);
    pump.open();
    TableDef items = null;
    for (TableDef t : pump.getTableDefs())
      if (t.table.endsWith("ITEMS"))
        items = t;
    TableDataSet chosen = QueryDataModule.getDataModule().getImportTablesDataSet();
    chosen.open();
    chosen.insertRow(false);
    chosen.setString("tableName", items.table);
    chosen.setString("storeName", "ITEMS");
    chosen.setString(QueryDataModule.sqlColumnString, items.query);
    chosen.setObject(QueryDataModule.tableDescColumnString, items);
    chosen.post();
    chosen.first();

    ImportProgressDialog[] progress = new ImportProgressDialog[1];
    x.run(() -> {
      progress[0] = new ImportProgressDialog(x.controller.frame, pump);
      progress[0].show();
    });
    for (int i = 0; i < 200 && progress[0].isDisplayable(); i++)
      Thread.sleep(50);
    assertEquals(2, storedRows(store));

    try (Connection c = DriverManager.getConnection(SOURCE, "sa", ""); Statement st = c.createStatement()) {
      st.execute("INSERT INTO ITEMS VALUES (3, 'washer')");
    }
    x.answerMessage(JOptionPane.YES_OPTION);
    x.run(() -> x.controller.frame.refreshItem.doClick());
    assertEquals(3, storedRows(store));
  }

  /** The SQL cell's editor: an edit ended without its dialog keeps that row's own text. */
  @Test
  public void sqlCellEditKeepsItsOwnRowsText() throws Exception {
    x = Explorer.start();
    TableDataSet chosen = QueryDataModule.getDataModule().getImportTablesDataSet();
    chosen.open();
    chosen.deleteAllRows();
    for (String sql : new String[] {"SELECT A", "SELECT B"}) {
      chosen.insertRow(false);
      chosen.setString(QueryDataModule.sqlColumnString, sql);
      chosen.post();
    }
    DataStorePumpDialogPage2 page = new DataStorePumpDialogPage2(null);
    int sqlColumn = 0;
    while (!page.table.getColumnName(sqlColumn).equals(QueryDataModule.sqlColumnCaption))
      sqlColumn++;
    int column = sqlColumn;
    try {
      x.run(() -> {
        // ended before the button was ever clicked
        page.table.editCellAt(0, column);
        page.table.getCellEditor().stopCellEditing();
      });
      x.answer(SqlDialog.class, d -> {
        d.sqlArea.setText("SELECT A2");
        d.onOk(null);
      });
      x.run(() -> {
        page.table.editCellAt(0, column);
        ((javax.swing.JButton)page.table.getEditorComponent()).doClick();
        // another row's edit, ended by moving on
        page.table.editCellAt(1, column);
        page.table.getCellEditor().stopCellEditing();
      });
      assertEquals("SELECT A2", page.table.getValueAt(0, column));
      assertEquals("SELECT B", page.table.getValueAt(1, column));
    }
    finally {
      chosen.deleteAllRows();
    }
  }
}
