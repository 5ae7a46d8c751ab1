package com.borland.dbtools.dsx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.datastore.DataStore;
import com.borland.datastore.TxManager;
import org.junit.After;
import org.junit.Test;

/** The transaction manager that File, New installs: edited in its dialog, then disabled. */
public class ExplorerTxManagerTest {
  private Explorer x;

  @After
  public void tearDown() throws Exception {
    if (x != null)
      x.close();
  }

  @Test
  public void installsEditsAndDisablesTheTxManager() throws Exception {
    x = Explorer.start();
    String path = x.newStore("tx.jds");
    assertFalse(x.controller.getSelectedDataStore().getTxManager().isSoftCommit());

    x.answer(TxManagerPropertiesDialog.class, d -> {
      d.softCommitBox.setSelected(true);
      d.ok(null);
    });
    x.run(() -> x.controller.editTxManager());
    TxManager tx = x.controller.getSelectedDataStore().getTxManager();
    assertTrue(tx.isSoftCommit());
    assertTrue(tx.isEnabled());

    x.run(() -> {
      x.controller.frame.txToggleItem.setSelected(false);
      x.controller.toggleTxManager();
    });
    x.run(() -> x.controller.closeDataStores());
    DataStore reopened = new DataStore();
    reopened.setFileName(path);
    reopened.open();
    assertFalse(reopened.getTxManager().isEnabled());
    reopened.close();
  }
}
