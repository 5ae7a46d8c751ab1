/*
 * Stand-in for the outside data-source library's DataSource of the store's JDBC driver: a database
 * (store file) name, user, password and properties; getConnection goes through
 * com.borland.datastore.jdbc.DataStoreDriver (local, or remote when a network protocol is set).
 */
package com.borland.javax.sql;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcDataSource implements javax.sql.DataSource, DataSourceProperties, java.io.Serializable {
  public static final String DRIVER = "com.borland.datastore.jdbc.DataStoreDriver";
  private String databaseName;
  private String user;
  private String password;
  private String networkProtocol;
  private String serverName = "localhost";
  private int portNumber = 2508;
  private boolean create;
  private boolean readOnly;
  private Properties properties = new Properties();
  private transient PrintWriter logWriter;
  private int loginTimeout;

  public String getDatabaseName() { return databaseName; }
  public void setDatabaseName(String name) { databaseName = name; }
  public String getUser() { return user; }
  public void setUser(String user) { this.user = user; }
  public String getPassword() { return password; }
  public void setPassword(String password) { this.password = password; }
  public String getNetworkProtocol() { return networkProtocol; }
  public void setNetworkProtocol(String p) { networkProtocol = p; }
  public String getServerName() { return serverName; }
  public void setServerName(String s) { serverName = s; }
  public int getPortNumber() { return portNumber; }
  public void setPortNumber(int p) { portNumber = p; }
  public boolean getCreate() { return create; }
  public void setCreate(boolean c) { create = c; }
  public boolean getReadOnly() { return readOnly; }
  public void setReadOnly(boolean r) { readOnly = r; }
  public Properties getProperties() { return properties; }
  public void setProperties(Properties p) { properties = p == null ? new Properties() : p; }
  public String getProperty(String key) { return properties == null ? null : properties.getProperty(key); }
  public String getDriver() { return DRIVER; }

  /** The URL this data source connects to; the properties host and port, when set, name the server. */
  public String getUrl() {
    if (networkProtocol != null && networkProtocol.length() > 0 && !"none".equalsIgnoreCase(networkProtocol)) {
      String host = getProperty("host");
      String port = getProperty("port");
      return "jdbc:borland:dsremote://" + (host != null && host.length() > 0 ? host : serverName) + ":"
          + (port != null && port.length() > 0 ? port : String.valueOf(portNumber)) + "/" + databaseName;
    }
    return "jdbc:borland:dslocal:" + databaseName;
  }

  public Connection getConnection() throws SQLException {
    return getConnection(user, password);
  }

  public Connection getConnection(String user, String password) throws SQLException {
    try {
      Class.forName(DRIVER);
    }
    catch (ClassNotFoundException e) {
      throw new SQLException(e.toString());
    }
    Properties p = new Properties();
    p.putAll(properties);
    if (user != null)
      p.setProperty("user", user);
    if (password != null)
      p.setProperty("password", password);
    if (create)
      p.setProperty("create", "true");
    return DriverManager.getConnection(getUrl(), p);
  }

  public PrintWriter getLogWriter() { return logWriter; }
  public void setLogWriter(PrintWriter out) { logWriter = out; }
  public void setLoginTimeout(int seconds) { loginTimeout = seconds; }
  public int getLoginTimeout() { return loginTimeout; }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this))
      return iface.cast(this);
    throw new SQLException("Not a wrapper of " + iface);
  }
  public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
