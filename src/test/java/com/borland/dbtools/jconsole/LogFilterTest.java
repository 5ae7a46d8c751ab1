package com.borland.dbtools.jconsole;

import static org.junit.Assert.*;

import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.panel.LogFilterPanel;
import com.borland.dbtools.jconsole.primetime.AboutDialog;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ui.BasicDialog;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** Job 8: the log-filter dialog sets the database and connection masks on the server; About opens. */
public class LogFilterTest {
  @Test
  public void filterDialogSetsMasksAndAboutShows() throws Exception {
    Browser browser = ConsoleFixture.browser();
    DataSourceSetProject project = ConsoleFixture.open(ConsoleFixture.newFile("job8"));
    DataSourceNode node = ConsoleFixture.connect(ConsoleFixture.addServedDataSource(project, "logged"));
    int databaseMask = node.getModel().getDatabaseFilters();
    assertEquals(0, node.getModel().getConnectionFilters());

    // the user ticks SQL execution (the fifth row) for the connection and clears connecting for the database
    Thread user = new Thread(() -> {
      try {
        for (int i = 0; i < 200; i++) {
          Thread.sleep(50);
          for (Window w : Window.getWindows()) {
            if (w instanceof BasicDialog && w.isShowing()) {
              BasicDialog dialog = (BasicDialog) w;
              LogFilterPanel panel = ConsoleFixture.component(dialog.getContentPane(), LogFilterPanel.class);
              SwingUtilities.invokeAndWait(() -> {
                panel.setConnectionFilters(panel.getConnectionFilters() | 16);
                panel.setDatabaseFilters(panel.getDatabaseFilters() & ~1);
                dialog.getOkButton().doClick();
              });
              return;
            }
          }
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    user.start();
    ConsoleFixture.edt(() -> {
      ConsoleActions.ACTION_SelectLogFilter.actionPerformed(browser);
      return null;
    });
    user.join(10000);
    assertEquals(16, node.getModel().getConnectionFilters());
    assertEquals(databaseMask & ~1, node.getModel().getDatabaseFilters());
    // the server took the setting at once: a rollback keeps it
    node.getModel().rollback();
    assertEquals(databaseMask & ~1, node.getModel().getDatabaseFilters());

    // About shows, with its text about the (missing) licence
    JDialog about = ConsoleFixture.edt(() -> new AboutDialog(browser));
    Thread closer = new Thread(() -> {
      try {
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(about::dispose);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    closer.start();
    ConsoleFixture.edt(() -> {
      about.setVisible(true);
      return null;
    });
    closer.join(5000);
    assertTrue(about.getTitle().length() > 0);
  }
}
