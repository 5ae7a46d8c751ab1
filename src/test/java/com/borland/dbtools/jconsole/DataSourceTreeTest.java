package com.borland.dbtools.jconsole;

import static org.junit.Assert.*;

import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.primetime.ide.Browser;
import org.junit.Test;

/** Job 2: data sources renamed, connected, disconnected and deleted from the project tree. */
public class DataSourceTreeTest {
  @Test
  public void renameConnectDisconnectDelete() throws Exception {
    Browser browser = ConsoleFixture.browser();
    DataSourceSetProject project = ConsoleFixture.open(ConsoleFixture.newFile("job2"));
    DataSourceNode node = ConsoleFixture.addServedDataSource(project, "first");

    ConsoleFixture.edt(() -> {
      node.getModel().rename("second");
      return null;
    });
    assertEquals("second", node.getDisplayName());
    assertSame(node, ConsoleFixture.node(project, "second"));

    ConsoleFixture.edt(() -> {
      browser.getProjectView().setSelectedNode(node);
      ConsoleActions.ACTION_ConnectDataSourceFromProjectView.update(browser);
      assertTrue(ConsoleActions.ACTION_ConnectDataSourceFromProjectView.isEnabled());
      ConsoleActions.ACTION_ConnectDataSourceFromProjectView.actionPerformed(browser);
      return null;
    });
    ConsoleFixture.idle();
    assertTrue(node.getModel().isConnected());
    assertSame(ConsoleIcons.ICON_CONNECTED_DATASOURCE, node.getDisplayIcon());
    assertSame(node, browser.getActiveNode());

    ConsoleFixture.edt(() -> {
      ConsoleActions.ACTION_DeleteDataSource.update(browser);
      assertFalse("a connected data source can't be deleted", ConsoleActions.ACTION_DeleteDataSource.isEnabled());
      ConsoleActions.ACTION_DisconnectDataSourceFromProjectView.actionPerformed(browser);
      return null;
    });
    assertFalse(node.getModel().isConnected());

    ConsoleFixture.edt(() -> {
      ConsoleActions.ACTION_DeleteDataSource.update(browser);
      assertTrue(ConsoleActions.ACTION_DeleteDataSource.isEnabled());
      ConsoleActions.ACTION_DeleteDataSource.actionPerformed(browser);
      return null;
    });
    assertNull(ConsoleFixture.node(project, "second"));
    assertNull(project.getModel().getDataSourceSet().getDataSource("second"));
  }

  /** A local data source whose server is down: the console offers to start it, then connects. */
  @Test
  public void offersToStartTheServer() throws Exception {
    Browser browser = ConsoleFixture.browser();
    DataSourceSetProject project = ConsoleFixture.open(ConsoleFixture.newFile("job2b"));
    DataSourceNode node = ConsoleFixture.addServedDataSource(project, "down");
    int port;
    try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
      port = s.getLocalPort();
    }
    ((com.borland.javax.sql.JdbcDataSource) project.getModel().getDataSourceSet().getDataSource("down")).setPortNumber(port);
    Thread user = new Thread(() -> {
      try {
        for (int i = 0; i < 200; i++) {
          Thread.sleep(50);
          for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof com.borland.primetime.ui.BasicDialog && w.isShowing()) {
              javax.swing.SwingUtilities.invokeAndWait(((com.borland.primetime.ui.BasicDialog) w).getOkButton()::doClick);
              return;
            }
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    user.start();
    try {
      ConsoleFixture.edt(() -> {
        browser.getProjectView().setSelectedNode(node);
        ConsoleActions.ACTION_ConnectDataSourceFromProjectView.actionPerformed(browser);
        return null;
      });
      user.join(10000);
      assertTrue(com.borland.dbtools.jconsole.model.DataSourceUiModel.pingServer(port));
      assertTrue(node.getModel().isConnected());
    } finally {
      ConsoleFixture.edt(() -> {
        node.getModel().disconnect();
        return null;
      });
      com.borland.dbtools.jconsole.model.DataSourceUiModel.stopServer(port);
    }
  }
}
