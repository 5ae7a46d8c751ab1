package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import javax.swing.JOptionPane;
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

  /** Each folder of a store given on the command line stands once in the tree, start after start. */
  @Test(timeout = 60000)
  public void storeFromTheCommandLineShowsEachFolderOnce() throws Exception {
    x = Explorer.start();
    DataStore made = new DataStore();
    made.setFileName(x.file("folders.jds"));
    made.create();
    for (String name : new String[] {"images/a.gif", "images/sub/b.gif", "pics/c.jpg", "docs/d.txt", "e.txt"}) {
      com.borland.datastore.FileStream f = made.createFileStream(name);
      f.write(new byte[] {1}, 0, 1);
      f.close();
    }
    made.close();
    String path = new File("").getAbsoluteFile().toPath().relativize(new File(x.file("folders.jds")).toPath()).toString();
    for (int start = 0; start < 8; start++) {
      x.answer(DBPasswordDialog.class, d -> d.getRootPane().getDefaultButton().doClick());
      // main takes one store a JVM: the name kept from the start before is cleared
      Field name = DataStoreExplorer.class.getDeclaredField("dataStoreName");
      name.setAccessible(true);
      name.set(null, null);
      DataStoreExplorer.main(new String[] {path});
      MainFrame[] frame = new MainFrame[1];
      StringBuilder tree = new StringBuilder();
      for (int i = 0; i < 100 && tree.indexOf("docs") < 0; i++) {
        Thread.sleep(50);
        javax.swing.SwingUtilities.invokeAndWait(() -> {
          for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof MainFrame && w.isDisplayable() && w != x.controller.frame)
              frame[0] = (MainFrame)w;
          tree.setLength(0);
          if (frame[0] != null)
            dump((javax.swing.tree.TreeNode)frame[0].directoryTree.tree.getModel().getRoot(), "", tree);
        });
      }
      javax.swing.SwingUtilities.invokeAndWait(() -> {
        frame[0].directoryTree.closeAllDataStores();
        frame[0].dispose();
      });
      for (String line : tree.toString().split("\n"))
        assertEquals(tree.toString(), tree.indexOf(line + "\n"), tree.lastIndexOf(line + "\n"));
      assertTrue(tree.toString(), tree.indexOf("/images\n") >= 0);
    }
  }

  /** Delete JDataStore deletes the file of a store named on the command line by a bare name. */
  @Test
  public void deletesTheFileOfAStoreNamedOnTheCommandLine() throws Exception {
    x = Explorer.start();
    // named as from the store's folder: the store is made in the current folder
    String name = "dsxdelete" + ProcessHandle.current().pid();
    File store = new File(name + ".jds");
    try {
      DataStore made = new DataStore();
      made.setFileName(store.getPath());
      made.create();
      made.close();
      x.answer(DBPasswordDialog.class, d -> d.getRootPane().getDefaultButton().doClick());
      x.run(() -> x.dsx.setDataStore(store.getPath()));
      x.answerMessage(JOptionPane.YES_OPTION);
      x.run(() -> x.controller.deleteDataStore());
      assertFalse(store.exists());
    }
    finally {
      for (File f : new File(".").listFiles((dir, n) -> n.startsWith(name)))
        f.delete();
    }
  }

  /** Writes each node as its path of names, a line each. */
  private static void dump(javax.swing.tree.TreeNode node, String path, StringBuilder out) {
    out.append(path).append(node).append('\n');
    for (int i = 0; i < node.getChildCount(); i++)
      dump(node.getChildAt(i), path + node + "/", out);
  }
}
