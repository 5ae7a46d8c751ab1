/*
 * Stand-in for the store's JDBC driver. jdbc:borland:dslocal:FILE opens the store file FILE (with
 * the user and password of the store's users, when it has users) and hands back its H2 connection;
 * property create=true creates a missing store. jdbc:borland:dsremote://HOST:PORT/FILE reaches the
 * same through the H2 TCP server that DataStoreServer runs.
 */
package com.borland.datastore.jdbc;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.dx.dataset.DataSetException;
import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class DataStoreDriver implements Driver {
  public static final String LOCAL = "jdbc:borland:dslocal:";
  public static final String REMOTE = "jdbc:borland:dsremote:";

  static {
    try {
      DriverManager.registerDriver(new DataStoreDriver());
    }
    catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url) {
    return url != null && (url.startsWith(LOCAL) || url.startsWith(REMOTE));
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url))
      return null;
    String user = info == null ? null : info.getProperty("user");
    String password = info == null ? null : info.getProperty("password");
    if (url.startsWith(REMOTE))
      return DataStoreServer.connectRemote(url.substring(REMOTE.length()), user, password,
          info != null && "true".equalsIgnoreCase(info.getProperty("create")));
    String file = url.substring(LOCAL.length());
    int semi = file.indexOf(';');
    if (semi >= 0)
      file = file.substring(0, semi);
    boolean create = info != null && "true".equalsIgnoreCase(info.getProperty("create"));
    boolean readOnly = info != null && "true".equalsIgnoreCase(info.getProperty("readonly"));
    DataStore store = new DataStore();
    store.setFileName(file);
    store.setUserName(user);
    store.setPassword(password);
    store.setReadOnly(readOnly);
    try {
      if (create && !new File(file).exists())
        store.create();
      else
        store.open();
    }
    catch (DataSetException e) {
      throw new SQLException(e.getMessage(), "08001", e.getErrorCode(), e);
    }
    return DataStoreServer.handOver(store);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[] {new DriverPropertyInfo("user", info == null ? null : info.getProperty("user")),
        new DriverPropertyInfo("password", null), new DriverPropertyInfo("create", "false"),
        new DriverPropertyInfo("readonly", "false")};
  }

  public int getMajorVersion() { return 12; }
  public int getMinorVersion() { return 0; }
  public boolean jdbcCompliant() { return false; }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
