/*
 * Stand-in for the store's network server: an H2 TCP server on the given port of this machine,
 * serving store files to jdbc:borland:dsremote:// connections.
 */
package com.borland.datastore.jdbc;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.ServerAdmin;
import com.borland.datastore.driver.ServerConnection;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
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
  static Connection connectRemote(String spec, String user, String password, boolean create) throws SQLException {
    String s = spec.startsWith("//") ? spec.substring(2) : spec;
    int slash = s.indexOf('/');
    if (slash < 0)
      throw new SQLException("A remote store URL is //host:port/file");
    String hostPort = s.substring(0, slash);
    String file = s.substring(slash);
    if (hostPort.indexOf(':') < 0)
      hostPort += ":" + DEFAULT_PORT;
    String host = hostPort.substring(0, hostPort.lastIndexOf(':'));
    int port = Integer.parseInt(hostPort.substring(hostPort.lastIndexOf(':') + 1));
    if (!com.borland.datastore.driver.DataStoreServer.ping(host, port))
      throw new SQLException("No store server is running at " + hostPort, "08001", SERVER_NOT_FOUND);
    if (create && !new java.io.File(file).exists()) {
      DataStore store = new DataStore();
      store.setFileName(file);
      store.setUserName(user);
      store.setPassword(password);
      store.create();
      store.close();
    }
    Connection c = DataStoreConnection.connectRemote(hostPort, file, user, password);
    return new ServerConnection(ServerAdmin.install(c, file, port, user));
  }

  /** Error code of a connection refused because no server runs at the address. */
  public static final int SERVER_NOT_FOUND = com.borland.datastore.driver.cons.SqlErrorCode.SERVER_NOT_FOUND;

  /**
   * The H2 connection of an opened store, closing the store with it; like the server's connection
   * it has the administration procedures (when writable), metadata naming the product and table
   * types as the engine does, and SQL errors worded as the engine words them.
   */
  static Connection handOver(DataStore store) throws SQLException {
    boolean readOnly = store.isReadOnly();
    String file = store.getFileName(), user = store.getUserName();
    final Connection c = ServerConnection.engineMessages(store.handOverConnection());
    if (!readOnly)
      ServerAdmin.install(c, file, DEFAULT_PORT, user);
    return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class},
        (proxy, m, args) -> {
          if (m.getName().equals("getMetaData"))
            return ServerConnection.engineMetaData((Connection) proxy, c.getMetaData());
          if (m.getName().equals("equals"))
            return proxy == args[0];
          try {
            return m.invoke(c, args);
          }
          catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
  }
}
