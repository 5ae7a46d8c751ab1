package com.borland.dbtools.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import org.junit.Test;

/** Job 7: add, connect, disconnect and remove named data sources; the tree of sources and mirrors. */
public class DataSourcesTest {
  @Test
  public void addConnectDisconnectRemove() throws Exception {
    Console c = new Console();
    try {
      File store = new File(Console.home, "sources.jds");
      c.add("Sales", store);
      assertTrue(c.tree().toString(), c.tree().contains("Data Sources/Sales"));

      c.run(() -> c.frame.onConnect(null));
      assertTrue(c.tree().toString(), c.tree().contains("Data Sources/Sales/Mirrors/sources"));

      c.run(() -> c.frame.onDisconnect(null));
      List<String> tree = c.tree();
      assertTrue(tree.toString(), tree.contains("Data Sources/Sales") && !tree.contains("Data Sources/Sales/Mirrors"));

      c.select("Sales");
      c.run(() -> c.frame.onDropDataSource(null));
      assertFalse(c.tree().toString(), c.tree().contains("Data Sources/Sales"));
      assertEquals("", c.log());

      // a wrong password (the store now has users): its message, and no exception
      com.borland.datastore.DataStore admin = new com.borland.datastore.DataStore();
      admin.setFileName(store.getPath());
      admin.open();
      admin.addUser(null, "SYSDBA", "masterkey", 0x1FF);
      admin.close();
      c.add("Refused", store);
      c.run(() -> c.set("Password", "wrong"));
      c.run(() -> c.frame.onConnect(null));
      assertTrue(c.log(), c.log().contains("Invalid user name or password"));
    }
    finally {
      c.close();
    }
  }
}
