package com.borland.dbtools.jdbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.dbtools.jdbcx.common.Preferences;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;

/** Job 1: the tree of saved connections: New, Open (with a remembered password), Close, Refresh, Delete. */
public class ConnectionTreeTest {
  String registry() throws Exception {
    return new String(Files.readAllBytes(new File(JdbcPropertyManager.getSettingsUrl("dbpilot.properties")).toPath()), "UTF-8");
  }

  @Test
  public void newOpenCloseRefreshDelete() throws Exception {
    Explorer e = new Explorer();
    try {
      Preferences.setRememberPasswords(true);
      MetaDataTreeNode node = e.addAndOpen();
      DatabaseInfo db = (DatabaseInfo) node.getUserObject();
      assertTrue(registry().contains(e.url.replace(":", "\\:")));
      assertTrue(db.isOpen());
      e.path(node, "Tables", "PUBLIC.CUSTOMER");

      e.run(() -> e.frame.closeNode(null));
      assertFalse(db.isOpen());
      // the password given at the first opening is remembered: no prompt this time
      boolean[] prompted = { false };
      Explorer.answer("Open", d -> {
        prompted[0] = true;
        Explorer.click(d, "Cancel");
      });
      e.select(node);
      e.run(() -> e.frame.openNode(null));
      assertFalse(prompted[0]);
      assertTrue(db.isOpen());

      e.sql("CREATE TABLE ADDED(A INT)");
      e.select(node);
      e.run(() -> e.frame.refreshSelected(null));
      e.path(node, "Tables", "PUBLIC.ADDED");

      List<String> confirm = Explorer.answerMessage();
      e.select(node);
      e.run(() -> e.frame.deleteNode(null));
      assertEquals(1, confirm.size());
      assertFalse(registry().contains(e.url.replace(":", "\\:")));
      for (int i = 0; i < e.root().getChildCount(); i++)
        assertFalse(e.root().getChildAt(i) == node);
    }
    finally {
      e.close();
    }
  }
}
