package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;

import com.borland.datastore.jdbc.DataStoreDriver;
import com.borland.dbswing.DBPasswordDialog;
import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.TableDataSet;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;
import javax.swing.JTextArea;
import org.junit.After;
import org.junit.Test;

/** The SQL dialog queries the open store through the store's JDBC driver; tables made through SQL. */
public class ExplorerSqlTest {
  private Explorer x;

  @After
  public void tearDown() throws Exception {
    if (x != null)
      x.close();
  }

  private static Object get(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  @Test
  public void sqlDialogSelectsRowsOfAStoreTable() throws Exception {
    x = Explorer.start();
    x.newStore("sql.jds");
    ExplorerFileTest.createPeopleTable(x);
    TableDataSet people = new TableDataSet();
    people.setStore(x.controller.getSelectedDataStore());
    people.setStoreName("people");
    for (String[] r : new String[][] {{"ann", "31"}, {"bob", "42"}}) {
      people.insertRow(false);
      people.setString("NAME", r[0]);
      people.setString("AGE", r[1]);
      people.post();
    }
    people.close();

    Object[] result = new Object[2];
    x.answer(QueryDialog.class, d -> {
      try {
        ((JTextArea)get(d.sqlBean, "sqlArea")).setText("SELECT NAME FROM people WHERE AGE > 40");
        Method run = d.sqlBean.getClass().getDeclaredMethod("executeSql", ActionEvent.class);
        run.setAccessible(true);
        run.invoke(d.sqlBean, (Object)null);
        JdbTable grid = (JdbTable)get(d.sqlBean, "dataTable");
        result[0] = grid.getRowCount();
        result[1] = grid.getValueAt(0, 0);
      }
      catch (Exception e) {
        result[1] = e;
      }
      d.dispose();
    });
    x.run(() -> x.controller.runQuery());
    assertEquals(1, result[0]);
    assertEquals("bob", result[1]);
  }

  /** A store whose tables were made through the JDBC driver shows them, with their rows, opened read-only. */
  @Test
  public void readOnlyStoreShowsTablesMadeThroughSql() throws Exception {
    x = Explorer.start();
    String path = x.file("made.jds");
    Properties create = new Properties();
    create.setProperty("create", "true");
    try (Connection c = new DataStoreDriver().connect(DataStoreDriver.LOCAL + path, create);
         Statement st = c.createStatement()) {
      st.execute("CREATE TABLE ITEMS (ID INT PRIMARY KEY, NAME VARCHAR(20))");
      st.execute("INSERT INTO ITEMS VALUES (1, 'Pen')");
    }
    x.answer(DBPasswordDialog.class, d -> d.getRootPane().getDefaultButton().doClick());
    x.run(() -> x.controller.openDataStoreFile(path, true));
    JdbTable grid = ExplorerFileTest.showTable(x, "ITEMS");
    assertEquals(1, grid.getRowCount());
    assertEquals("Pen", grid.getValueAt(0, 1));
  }
}
