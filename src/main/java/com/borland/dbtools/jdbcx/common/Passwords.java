/*
 * The remembered user name and password of each connection URL, kept in passwords.properties in
 * the explorer's settings folder under the keys url.user and url.password.
 */
package com.borland.dbtools.jdbcx.common;

import com.borland.dbtools.jdbcx.JdbcPropertyManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class Passwords {

  static Properties load() {
    Properties properties = new Properties();
    try (FileInputStream in = new FileInputStream(JdbcPropertyManager.getSettingsUrl("passwords.properties"))) {
      properties.load(in);
    } catch (Exception e) {
    }
    return properties;
  }

  static void store(Properties properties) {
    try (FileOutputStream out = new FileOutputStream(JdbcPropertyManager.getSettingsUrl("passwords.properties"))) {
      properties.store(out, "");
    } catch (Exception e) {
    }
  }

  /** Returns {user, password} saved for the URL, or null when none is. */
  public static String[] getUserAndPassword(String url) {
    Properties properties = load();
    String user = properties.getProperty(url + ".user");
    return user == null ? null : new String[] {user, properties.getProperty(url + ".password", "")};
  }

  public static void save(String url, String userName, String password) {
    Properties properties = load();
    properties.setProperty(url + ".user", userName == null ? "" : userName);
    properties.setProperty(url + ".password", password == null ? "" : password);
    store(properties);
  }

  public static void removeAll() {
    store(new Properties());
  }
}
