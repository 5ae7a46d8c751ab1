/*
 * Stand-in for the store's network server: an H2 TCP server on the given port of this machine,
 * serving store files to jdbc:borland:dsremote:// connections.
 */
package com.borland.datastore.jdbc;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import org.h2.tools.Server;

public class DataStoreServer {
  public static final int DEFAULT_PORT = 2508;
  private static final Map<Integer, Server> servers = new HashMap<Integer, Server>();

  /** Starts a server on port (on this machine); a server already running there is kept. */
  public static synchronized void startServer(int port) throws SQLException {
    if (servers.containsKey(port))
      return;
    DataStoreConnection.registerFileSystem();
    Server s = Server.createTcpServer("-tcpPort", "" + port, "-ifExists").start();
    servers.put(port, s);
  }

  public static synchronized void shutdown(int port) {
    Server s = servers.remove(port);
    if (s != null)
      s.stop();
  }

  public static synchronized boolean isRunning(int port) {
    Server s = servers.get(port);
    return s != null && s.isRunning(false);
  }

  /** A connection through the server at HOST:PORT/FILE, checked against the store's users. */
  static Connection connectRemote(String spec, String user, String password) throws SQLException {
    String s = spec.startsWith("//") ? spec.substring(2) : spec;
    int slash = s.indexOf('/');
    if (slash < 0)
      throw new SQLException("A remote store URL is //host:port/file");
    String hostPort = s.substring(0, slash);
    String file = s.substring(slash);
    if (hostPort.indexOf(':') < 0)
      hostPort += ":" + DEFAULT_PORT;
    return DataStoreConnection.connectRemote(hostPort, file, user, password);
  }

  /** The H2 connection of an opened store, closing the store with it. */
  static Connection handOver(DataStore store) {
    return store.handOverConnection();
  }
}
