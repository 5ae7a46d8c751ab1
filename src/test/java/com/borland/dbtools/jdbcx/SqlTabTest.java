package com.borland.dbtools.jdbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;

import java.awt.Container;
import java.util.List;
import javax.swing.JTable;
import javax.swing.JTextArea;
import org.junit.Test;

/** Job 5: the SQL tab runs a query into its grid, reports an update count, and shows errors. */
public class SqlTabTest {
  @Test
  public void queryUpdateAndError() throws Exception {
    Explorer e = new Explorer();
    try {
      MetaDataTreeNode db = e.addAndOpen();
      e.select(e.path(db, "Tables"));
      e.select(db);
      Container sql = (Container) e.tab("Enter SQL");
      JTextArea text = Explorer.all(sql, JTextArea.class).get(0);
      JTable grid = Explorer.all(sql, JTable.class).get(0);
      e.run(() -> {
        text.setText("SELECT TITLE FROM ITEM ORDER BY ID");
        Explorer.click(sql, "Execute");
        assertEquals(2, grid.getRowCount());
        assertEquals("Cup", grid.getValueAt(1, 0));
      });

      List<String> count = Explorer.answerMessage();
      e.run(() -> {
        text.setText("UPDATE ITEM SET TITLE = 'Mug' WHERE ID = 11");
        Explorer.click(sql, "Execute");
      });
      assertTrue(count.toString(), count.size() == 1 && count.get(0).contains("1"));
      assertEquals("Mug", e.query("SELECT TITLE FROM ITEM WHERE ID = 11"));

      List<String> error = Explorer.answerMessage();
      e.run(() -> {
        text.setText("INSRT INTO ITEM VALUES (12, 1, 'Box', NULL)");
        Explorer.click(sql, "Execute");
      });
      assertTrue(error.toString(), error.size() == 1 && error.get(0).contains("INSRT"));
      assertEquals("2", e.query("SELECT COUNT(*) FROM ITEM"));
    }
    finally {
      e.close();
    }
  }
}
