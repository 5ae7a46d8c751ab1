package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.datastore.DataStore;
import com.borland.dx.dataset.TableDataSet;
import javax.swing.JOptionPane;
import org.junit.After;
import org.junit.Test;

/** Maintenance: a backup copy of the store, and the verifier's log. */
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
