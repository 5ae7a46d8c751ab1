package com.borland.dbtools.jdbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;

import java.awt.Component;
import java.awt.Container;
import javax.swing.JTable;
import org.junit.Test;

/** Job 2: below an open connection, tables, columns, keys and indexes, each with its metadata grid. */
public class MetaDataGridTest {
  /** The cells of the grid the tab shows, one "a|b|..." line per row. */
  static String grid(Explorer e, String tab) throws Exception {
    Component shown = e.tab(tab);
    StringBuilder text = new StringBuilder();
    e.run(() -> {
      JTable table = Explorer.all((Container) shown, JTable.class).get(0);
      for (int r = 0; r < table.getRowCount(); r++) {
        for (int c = 0; c < table.getColumnCount(); c++)
          text.append(table.getValueAt(r, c)).append('|');
        text.append('\n');
      }
    });
    return text.toString();
  }

  @Test
  public void treeAndGrids() throws Exception {
    Explorer e = new Explorer();
    try {
      MetaDataTreeNode db = e.addAndOpen();
      MetaDataTreeNode tables = e.path(db, "Tables");
      e.select(tables);
      String summary = grid(e, "Summary");
      assertTrue(summary, summary.contains("CUSTOMER") && summary.contains("ITEM"));

      MetaDataTreeNode item = e.path(tables, "PUBLIC.ITEM");
      e.select(e.path(item, "Columns", "TITLE"));
      assertTrue(grid(e, "Definition").contains("Type|VARCHAR|"));

      e.select(e.path(item, "Primary Key"));
      e.select((MetaDataTreeNode) e.path(item, "Primary Key").getChildAt(0));
      assertTrue(grid(e, "Summary").startsWith("ID|INTEGER|"));

      MetaDataTreeNode keys = e.path(item, "Foreign Keys");
      e.select((MetaDataTreeNode) keys.getChildAt(0));
      String fk = grid(e, "Definition");
      assertTrue(fk, fk.contains("CUSTOMER"));

      MetaDataTreeNode indexes = e.path(item, "Indexes");
      e.select(e.path(indexes, "ITEM_TITLE"));
      String index = grid(e, "Definition");
      assertTrue(index, index.contains("Unique|No|") && index.contains("TITLE"));
      e.select(indexes);
      assertEquals(3, grid(e, "Definition").split("\n").length);
    }
    finally {
      e.close();
    }
  }
}
