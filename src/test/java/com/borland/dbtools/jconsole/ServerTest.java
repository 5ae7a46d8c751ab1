package com.borland.dbtools.jconsole;

import static org.junit.Assert.*;

import com.borland.dbtools.jconsole.model.DataSourceUiModel;
import java.net.ServerSocket;
import org.junit.Test;

/** Job 3: the local database server is started, answers its ping, and stops. */
public class ServerTest {
  @Test
  public void startPingStop() throws Exception {
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    assertFalse(DataSourceUiModel.pingServer(port));
    assertNull(DataSourceUiModel.startServer(port));
    assertTrue(DataSourceUiModel.pingServer(port));
    DataSourceUiModel.stopServer(port);
    assertFalse(DataSourceUiModel.pingServer(port));
  }
}
