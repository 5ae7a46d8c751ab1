package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.datastore.DataStore;
import com.borland.datastore.TxManager;
import javax.swing.JOptionPane;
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

  /** A cleared number field is refused with a message, and the dialog stays open for correction. */
  @Test
  public void clearedLogSizeIsRefusedWithAMessage() throws Exception {
    x = Explorer.start();
    x.newStore("cleared.jds");
    long size = x.controller.getSelectedDataStore().getTxManager().getMaxLogSize();
    String[] outcome = new String[1];
    x.answerMessage(JOptionPane.OK_OPTION);
    x.answer(TxManagerPropertiesDialog.class, d -> {
      try {
        d.maxLogSizeField.setText("");
        d.ok(null);
        outcome[0] = d.isShowing() ? "open" : "closed";
      }
      catch (RuntimeException e) {
        outcome[0] = e.toString();
      }
      finally {
        d.cancel(null);
      }
    });
    x.run(() -> x.controller.editTxManager());
    assertEquals("open", outcome[0]);
    assertEquals(size, x.controller.getSelectedDataStore().getTxManager().getMaxLogSize());
  }
}
