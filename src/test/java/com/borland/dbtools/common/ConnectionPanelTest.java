package com.borland.dbtools.common;

import static org.junit.Assert.assertEquals;

import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import java.awt.Window;
import java.nio.file.Files;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** The connection panel takes a saved connection chosen in the URL browser. */
public class ConnectionPanelTest {
  @Test
  public void choosesASavedUrl() throws Exception {
    System.setProperty("jdatastore.home", Files.createTempDirectory("conn").toFile().getPath());
    DatabaseRegistry.addDatabase(new DatabaseInfo("jdbc:h2:mem:one", "org.h2.Driver", "ann", null));
    DatabaseRegistry.addDatabase(new DatabaseInfo("jdbc:h2:mem:two", "org.h2.Driver", "bob", null));

    ConnectionPanel[] panel = new ConnectionPanel[1];
    SwingUtilities.invokeAndWait(() -> {
      panel[0] = new ConnectionPanel();
      panel[0].setDatabaseInfo(new DatabaseInfo("", "", "", null));
      panel[0].setDialog(new JDialog());
    });
    Thread answer = new Thread(() -> {
      for (int i = 0; i < 400; i++) {
        for (Window w : Window.getWindows())
          if (w instanceof BrowseUrlDialog && w.isShowing()) {
            SwingUtilities.invokeLater(() -> {
              BrowseUrlDialog d = (BrowseUrlDialog)w;
              for (d.browsePanel.dataSet.first(); d.browsePanel.dataSet.inBounds(); d.browsePanel.dataSet.next())
                if (d.browsePanel.dataSet.getObject(BrowseUrlPanel.databaseInfoKey).toString().contains("two"))
                  break;
              d.confirmSelection();
            });
            return;
          }
        try {
          Thread.sleep(50);
        }
        catch (InterruptedException e) {
          return;
        }
      }
    });
    answer.setDaemon(true);
    answer.start();
    SwingUtilities.invokeAndWait(() -> panel[0].onChooseExisting(null));

    assertEquals("jdbc:h2:mem:two", panel[0].getUrlTextField().getText());
    assertEquals("bob", panel[0].getUserName());
  }
}
