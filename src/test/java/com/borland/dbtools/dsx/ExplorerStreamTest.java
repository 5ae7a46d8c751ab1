package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.datastore.DataStoreConnection;
import java.io.FileWriter;
import org.junit.After;
import org.junit.Test;

/** Stream operations on the selected node, and importing a text file into a table. */
public class ExplorerStreamTest {
  private Explorer x;

  @After
  public void tearDown() throws Exception {
    if (x != null)
      x.close();
  }

  private LeafTreeNode selected() {
    return (LeafTreeNode)x.controller.frame.directoryTree.getSelectedNode();
  }

  @Test
  public void deleteUndeleteAndRenameTheSelectedTable() throws Exception {
    x = Explorer.start();
    x.newStore("streams.jds");
    ExplorerFileTest.createPeopleTable(x);
    DataStoreConnection store = (DataStoreConnection)x.controller.getSelectedDataStore();
    x.run(() -> x.controller.frame.directoryTree.selectStore("people", true));

    x.run(() -> x.controller.deleteSelectedStream());
    assertFalse(store.tableExists("people"));
    x.run(() -> x.controller.frame.directoryTree.selectStore("people", true));
    assertEquals(4, selected().getDataStoreState());

    x.run(() -> x.controller.undeleteStream2());
    assertTrue(store.tableExists("people"));

    x.run(() -> x.controller.renameStream("people", "folks"));
    assertTrue(store.tableExists("folks"));
    assertEquals("folks", selected().getDataStoreName());
  }

  @Test
  public void copiesTheStoresStreamsIntoAnotherStore() throws Exception {
    x = Explorer.start();
    String empty = x.newStore("empty.jds");
    x.run(() -> x.controller.closeCurrentDataStore());
    x.newStore("full.jds");
    ExplorerFileTest.createPeopleTable(x);
    // on the event thread, as the explorer's own data sets are kept there
    x.run(() -> {
      com.borland.datastore.FileStream notes = ((DataStoreConnection)x.controller.getSelectedDataStore()).createFileStream("notes.txt");
      notes.write("hello".getBytes(), 0, 5);
      notes.close();
    });

    x.answerFile(empty);
    x.answer(com.borland.dbswing.DBPasswordDialog.class, d -> d.getRootPane().getDefaultButton().doClick());
    x.run(() -> x.controller.importStreamsFromDataStore());

    com.borland.datastore.DataStore copy = new com.borland.datastore.DataStore();
    copy.setFileName(empty);
    copy.open();
    assertTrue(copy.tableExists("people"));
    assertEquals("hello", new String(copy.openFileStream("notes.txt").readAllBytes()));
    copy.close();
  }

  @Test
  public void importsATextFileWithItsSchemaIntoATable() throws Exception {
    x = Explorer.start();
    x.newStore("import.jds");
    String text = x.file("fruit.txt");
    try (FileWriter w = new FileWriter(text)) {
      w.write("apple,3\n\"pear, green\",5\n");
    }
    try (FileWriter w = new FileWriter(x.file("fruit.schema"))) {
      w.write("[]\nFILETYPE=VARYING\nSEPARATOR=,\nDELIMITER=\"\nFIELD0=NAME,Variant.STRING,-1,-1,\nFIELD1=COUNT,Variant.INT,-1,-1,\n");
    }
    x.answer(ImportFileChooserDialog.class, d -> {
      d.fileNameField.setText(text);
      d.storeNameField.setText("fruit");
      d.confirm();
    });
    assertTrue(x.controller.frame.recordsMenu.isEnabled());
    x.run(() -> x.controller.frame.importSchemaItem.doClick());

    assertEquals("fruit", selected().getDataStoreName());
    com.borland.dbswing.JdbTable grid = ExplorerFileTest.showTable(x, "fruit");
    assertEquals(2, grid.getRowCount());
    assertEquals("pear, green", grid.getValueAt(1, 0));
    assertEquals(5, grid.getValueAt(1, 1));
  }

  @Test
  public void showsAGifStreamInTheImageViewer() throws Exception {
    x = Explorer.start();
    String path = x.file("image.jds");
    com.borland.datastore.DataStore store = new com.borland.datastore.DataStore();
    store.setFileName(path);
    store.create();
    java.io.ByteArrayOutputStream gif = new java.io.ByteArrayOutputStream();
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(7, 5, java.awt.image.BufferedImage.TYPE_INT_RGB), "gif", gif);
    com.borland.datastore.FileStream s = store.createFileStream("dot.gif");
    s.write(gif.toByteArray(), 0, gif.size());
    s.close();
    store.close();
    x.answer(com.borland.dbswing.DBPasswordDialog.class, d -> d.getRootPane().getDefaultButton().doClick());
    x.run(() -> x.controller.openDataStoreFile(path, false));

    x.run(() -> x.controller.frame.directoryTree.selectStore("dot.gif", true));
    com.borland.dbtools.dsx.viewers.ImageViewer viewer = null;
    for (Viewer v : x.controller.viewers)
      if (v instanceof com.borland.dbtools.dsx.viewers.ImageViewer)
        viewer = (com.borland.dbtools.dsx.viewers.ImageViewer)v;
    assertEquals(7, ((javax.swing.JLabel)ExplorerFileTest.field(viewer, "imageLabel")).getIcon().getIconWidth());
  }
}
