package com.borland.dbtools.jdbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;

import java.awt.Container;
import javax.swing.JTable;
import org.junit.Test;

/** Job 4: the table-data tab shows a table's rows in a grid; an edited row is saved back. */
public class TableDataTest {
  @Test
  public void editAndSave() throws Exception {
    Explorer e = new Explorer();
    try {
      MetaDataTreeNode db = e.addAndOpen();
      e.select(e.path(db, "Tables", "PUBLIC.CUSTOMER"));
      Container data = (Container) e.tab("Data");
      JTable grid = Explorer.all(data, JTable.class).get(0);
      e.run(() -> {
        assertEquals(2, grid.getRowCount());
        assertEquals("Bob", grid.getValueAt(1, 1));
        grid.changeSelection(1, 1, false, false);
        grid.setValueAt("Bobby", 1, 1);
        Explorer.click(data, "Save");
      });
      assertEquals("Bobby", e.query("SELECT NAME FROM CUSTOMER WHERE ID = 2"));

      // a Save that fails on its second row (a name too long), then a corrected one: both rows saved
      java.util.List<String> error = Explorer.answerMessage();
      e.run(() -> {
        grid.changeSelection(0, 1, false, false);
        grid.setValueAt("Annie", 0, 1);
        grid.changeSelection(1, 1, false, false);
        grid.setValueAt("B".repeat(50), 1, 1);
        Explorer.click(data, "Save");
      });
      e.run(() -> {
        grid.setValueAt("Bob", 1, 1);
        Explorer.click(data, "Save");
      });
      assertEquals(1, error.size());
      assertEquals("Annie", e.query("SELECT NAME FROM CUSTOMER WHERE ID = 1"));
      assertEquals("Bob", e.query("SELECT NAME FROM CUSTOMER WHERE ID = 2"));
    }
    finally {
      e.close();
    }
  }

  @Test
  public void aTableThatCannotBeReadShowsTheError() throws Exception {
    Explorer e = new Explorer();
    try {
      MetaDataTreeNode db = e.addAndOpen();
      MetaDataTreeNode item = e.path(db, "Tables", "PUBLIC.ITEM");
      e.sql("DROP TABLE ITEM");
      java.util.List<String> error = Explorer.answerMessage();
      e.select(item);
      e.tab("Data");
      for (int i = 0; i < 100 && error.isEmpty(); i++)
        Thread.sleep(50);
      assertEquals(1, error.size());
      assertTrue(error.get(0), error.get(0).contains("ITEM"));
    }
    finally {
      e.close();
    }
  }
}
