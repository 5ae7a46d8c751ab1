/* Stand-in for the outside data-set library's JDBC connection settings: URL, user, password, driver class, properties. */
package com.borland.dx.sql.dataset;

import java.util.Properties;

public class ConnectionDescriptor implements java.io.Serializable {
  private String connectionURL;
  private String userName;
  private String password;
  private boolean promptPassword;
  private String driver;
  private Properties properties;

  public ConnectionDescriptor() {}

  public ConnectionDescriptor(String url) {
    this(url, null, null, false, null);
  }

  public ConnectionDescriptor(String url, String userName) {
    this(url, userName, null, false, null);
  }

  public ConnectionDescriptor(String url, String userName, String password, boolean promptPassword, String driver) {
    this(url, userName, password, promptPassword, driver, null);
  }

  public ConnectionDescriptor(String url, String userName, String password, boolean promptPassword, String driver,
                              Properties properties) {
    this.connectionURL = url;
    this.userName = userName;
    this.password = password;
    this.promptPassword = promptPassword;
    this.driver = driver;
    this.properties = properties;
  }

  public String getConnectionURL() { return connectionURL; }
  public void setConnectionURL(String url) { connectionURL = url; }
  public String getUserName() { return userName; }
  public void setUserName(String userName) { this.userName = userName; }
  public String getPassword() { return password; }
  public void setPassword(String password) { this.password = password; }
  public boolean isPromptPassword() { return promptPassword; }
  public void setPromptPassword(boolean p) { promptPassword = p; }
  public String getDriver() { return driver; }
  public void setDriver(String driver) { this.driver = driver; }
  public Properties getProperties() { return properties; }
  public void setProperties(Properties properties) { this.properties = properties; }

  public String toString() {
    return connectionURL;
  }
}
