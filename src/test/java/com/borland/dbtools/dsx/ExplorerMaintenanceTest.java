package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.datastore.DataStore;
import com.borland.dx.dataset.TableDataSet;
import java.io.File;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import org.junit.After;
import org.junit.Test;

/** Maintenance: a backup copy of the store, the verifier's log, and packing. */
public class ExplorerMaintenanceTest {
  private Explorer x;

  @After
  public void tearDown() throws Exception {
    if (x != null)
      x.close();
  }

  @Test
  public void backsUpTheStoreAndVerifiesIt() throws Exception {
    x = Explorer.start();
    x.newStore("main.jds");
    ExplorerFileTest.createPeopleTable(x);
    TableDataSet people = new TableDataSet();
    people.setStore(x.controller.getSelectedDataStore());
    people.setStoreName("people");
    people.insertRow(false);
    people.setString("NAME", "ann");
    people.post();
    people.close();

    String backup = x.file("main.jds_backup");
    x.answerMessage(JOptionPane.OK_OPTION);
    x.run(() -> x.controller.runCopyOperation(4, backup));
    DataStore copy = new DataStore();
    copy.setFileName(backup);
    copy.open();
    TableDataSet copied = new TableDataSet();
    copied.setStore(copy);
    copied.setStoreName("people");
    copied.open();
    assertEquals(1, copied.getRowCount());
    assertEquals("ann", copied.getString("NAME"));
    copy.close();

    x.run(() -> x.controller.verifyDataStore());
    x.run(() -> {});
    String log = x.controller.verifierDialog.textArea.getText();
    assertTrue(log, log.endsWith(Res.bundle.format(217, "0")));
  }

  /** Tools, Pack JDataStore is enabled on a new store and packs it, leaving a backup beside it. */
  @Test
  public void packJDataStorePacksANewStore() throws Exception {
    x = Explorer.start();
    x.newStore("pack.jds");
    JMenuItem[] pack = new JMenuItem[1];
    for (java.awt.Component c : x.controller.frame.dataStoreMenu.getMenuComponents())
      if (c instanceof JMenuItem && ((JMenuItem)c).getText().equals("Pack JDataStore"))
        pack[0] = (JMenuItem)c;
    assertTrue(pack[0].isEnabled());
    x.answerMessage(JOptionPane.OK_OPTION);
    x.run(() -> pack[0].doClick());
    assertTrue(new File(x.file("Backup1_of_pack.jds")).exists());
  }

  @Test
  public void encryptsTheStoreForItsUsers() throws Exception {
    x = Explorer.start();
    String path = x.newStore("secret.jds");
    ExplorerFileTest.createPeopleTable(x);
    TableDataSet people = new TableDataSet();
    people.setStore(x.controller.getSelectedDataStore());
    people.setStoreName("people");
    people.insertRow(false);
    people.setString("NAME", "ann");
    people.post();
    people.close();

    x.answerMessage(JOptionPane.OK_OPTION);
    x.run(() -> x.controller.exportDataStore());
    assertTrue(x.controller.getSelectedDataStore().isEncrypted());
    x.run(() -> x.controller.closeDataStores());

    try (java.io.InputStream in = new java.io.FileInputStream(path)) {
      byte[] head = new byte[9];
      in.read(head);
      assertEquals("H2encrypt", new String(head, "ISO-8859-1"));
    }
    DataStore reopened = new DataStore();
    reopened.setFileName(path);
    reopened.setUserName("SYSDBA");
    reopened.setPassword("masterkey");
    reopened.open();
    TableDataSet read = new TableDataSet();
    read.setStore(reopened);
    read.setStoreName("people");
    read.open();
    assertEquals("ann", read.getString("NAME"));
    reopened.close();
  }
}
