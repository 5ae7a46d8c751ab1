package com.borland.dbtools.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import javax.swing.JTable;
import javax.swing.JTextArea;
import org.junit.Test;

/** Job 9: the SQL tab runs statements on the connected source; the log panel shows what went wrong. */
public class SqlAndLogTest {
  @Test
  public void queryAndLog() throws Exception {
    Console c = new Console();
    try {
      c.add("Queried", new File(Console.home, "queried.jds"));
      c.run(() -> c.frame.onConnect(null));
      c.select("Queried");
      c.run(() -> c.frame.tabbedPane.setSelectedComponent(c.frame.sqlPanel));
      JTextArea text = Console.all(c.frame.sqlPanel, JTextArea.class).get(0);
      JTable grid = Console.all(c.frame.sqlPanel, JTable.class).get(0);
      Runnable execute = () -> {
        for (javax.swing.JButton b : Console.all(c.frame.sqlPanel, javax.swing.JButton.class))
          if ("Execute".equals(b.getText()))
            b.doClick();
      };
      c.run(() -> {
        text.setText("CREATE TABLE T(A INT); INSERT INTO T VALUES (7); SELECT A FROM T");
        execute.run();
      });
      c.run(() -> {
        assertEquals(1, grid.getRowCount());
        assertEquals("7", String.valueOf(grid.getValueAt(0, 0)));
      });
      assertEquals("", c.log());

      // a wrong statement: its error dialog, and the caret on the error (line 2, column 13)
      c.run(() -> text.setText("SELECT A\nFROM T WHER A = 1"));
      javax.swing.SwingUtilities.invokeLater(execute);
      java.awt.Window dialog = null;
      for (int i = 0; i < 100 && dialog == null; i++) {
        Thread.sleep(50);
        for (java.awt.Window w : java.awt.Window.getWindows())
          if (w instanceof javax.swing.JDialog && w.isShowing())
            dialog = w;
      }
      c.run(dialog::dispose);
      assertEquals(21, text.getSelectionStart());

      c.add("Unserved", new File(Console.home, "unserved.jds"));
      c.run(() -> c.set("Port", String.valueOf(Console.port + 1)));
      c.run(() -> c.frame.dataModule.connect(c.frame.dataModule.getDataSourceTable()));
      assertTrue(c.log(), c.log().contains("No store server is running at localhost:" + (Console.port + 1)));
    }
    finally {
      c.close();
    }
  }
}
