package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.dbswing.DBPasswordDialog;
import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.JdbTable;
import com.borland.dbtools.common.ColumnConstraint;
import com.borland.dbtools.common.ColumnDesc;
import com.borland.dbtools.common.ColumnType;
import com.borland.dbtools.dsx.viewers.TableViewer;
import com.borland.datastore.DataStore;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;

/** File jobs and the table viewer: a new store, a table with rows typed into the grid, close and reopen. */
public class ExplorerFileTest {
  private Explorer x;

  @After
  public void tearDown() throws Exception {
    if (x != null)
      x.close();
  }

  static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /** Selects a table's node and returns the grid of its table viewer. */
  static JdbTable showTable(Explorer x, String table) throws Exception {
    x.run(() -> x.controller.frame.directoryTree.selectStore(table, true));
    for (Viewer v : x.controller.viewers)
      if (v instanceof TableViewer)
        return (JdbTable)field(v, "table");
    return null;
  }

  static void createPeopleTable(Explorer x) throws Exception {
    DataStore store = x.controller.getSelectedDataStore();
    new DataStoreMetaData(store).createTable("people", null, new ColumnDesc[] {
        new ColumnDesc("NAME", new ColumnType("STRING", 20), new ColumnConstraint[0]),
        new ColumnDesc("AGE", new ColumnType("INT"), new ColumnConstraint[0])}, true);
  }

  @Test
  public void newStoreKeepsRowsTypedIntoTheGridAfterReopening() throws Exception {
    x = Explorer.start();
    String path = x.file("shop.jds");
    x.answer(NewDataStoreDialog.class, d -> {
      d.fileNameField.setText(path);
      d.onOk();
    });
    x.run(() -> x.controller.newDataStore());
    assertTrue(new File(path).exists());
    assertNotNull(x.controller.getSelectedDataStore());

    createPeopleTable(x);
    JdbTable typed = showTable(x, "people");
    assertNotNull(typed);
    JdbNavToolBar bar = (JdbNavToolBar)field(x.controller.viewers[0], "navToolBar");
    x.run(() -> {
      for (String[] row : new String[][] {{"ann", "31"}, {"bob", "42"}}) {
        bar.getButton("Insert").doClick();
        typed.setValueAt(row[0], typed.getDataSet().getRow(), 0);
        typed.setValueAt(row[1], typed.getDataSet().getRow(), 1);
        bar.getButton("Post").doClick();
      }
    });

    x.run(() -> x.controller.closeCurrentDataStore());
    assertNull(x.controller.getSelectedDataStore());
    x.answer(DBPasswordDialog.class, d -> d.getRootPane().getDefaultButton().doClick());
    x.run(() -> x.controller.openDataStoreFile(path, false));

    JdbTable grid = showTable(x, "people");
    assertEquals(2, grid.getRowCount());
    assertEquals("bob", grid.getValueAt(1, 0));
    assertEquals(42, grid.getValueAt(1, 1));
  }

  @Test
  public void newStoreHasTheChosenVersion() throws Exception {
    x = Explorer.start();
    x.answer(NewDataStoreDialog.class, d -> {
      d.fileNameField.setText(x.file("four.jds"));
      d.size448Radio.setSelected(true);
      d.onOk();
    });
    x.run(() -> x.controller.newDataStore());
    assertEquals(448 * 1024, ((com.borland.datastore.DataStoreConnection)x.controller.getSelectedDataStore()).getVersion());
  }
}
