/*
 * The JDBC explorer's options, kept in jdbcx.properties in the settings folder: read once, and
 * written back whenever a setter changes a value.
 */
package com.borland.dbtools.jdbcx.common;

import com.borland.dbtools.jdbcx.JdbcPropertyManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class Preferences {
  static Properties properties;

  static Properties properties() {
    if (properties == null) {
      properties = new Properties();
      try (FileInputStream in = new FileInputStream(JdbcPropertyManager.getSettingsUrl("jdbcx.properties"))) {
        properties.load(in);
      } catch (Exception e) {
        // no settings yet: every option has its default
      }
    }
    return properties;
  }

  static boolean get(String key, boolean defaultValue) {
    return Boolean.valueOf(properties().getProperty(key, String.valueOf(defaultValue))).booleanValue();
  }

  static void set(String key, String value) {
    properties().setProperty(key, value);
    try (FileOutputStream out = new FileOutputStream(JdbcPropertyManager.getSettingsUrl("jdbcx.properties"))) {
      properties.store(out, "");
    } catch (Exception e) {
    }
  }

  public static boolean getDisplayAllUdts() { return get("displayAllUdts", false); }
  public static void setDisplayAllUdts(boolean value) { set("displayAllUdts", String.valueOf(value)); }
  public static boolean getDisplayAndSortBySchema() { return get("displayAndSortBySchema", true); }
  public static void setDisplayAndSortBySchema(boolean value) { set("displayAndSortBySchema", String.valueOf(value)); }
  public static boolean getGenerateCatalog() { return get("generateCatalog", false); }
  public static void setGenerateCatalog(boolean value) { set("generateCatalog", String.valueOf(value)); }
  public static boolean getLiveQuery() { return get("liveQuery", true); }
  public static void setLiveQuery(boolean value) { set("liveQuery", String.valueOf(value)); }
  public static boolean getLookedForSample() { return get("lookedForSample", false); }
  public static void setLookedForSample(boolean value) { set("lookedForSample", String.valueOf(value)); }
  public static boolean getRememberPasswords() { return get("rememberPasswords", false); }
  public static void setRememberPasswords(boolean value) { set("rememberPasswords", String.valueOf(value)); }
  public static boolean getUseTransactions() { return get("useTransactions", false); }
  public static void setUseTransactions(boolean value) { set("useTransactions", String.valueOf(value)); }
  public static int getLoadOption() { return Integer.parseInt(properties().getProperty("loadOption", "2")); }
  public static void setLoadOption(int value) { set("loadOption", String.valueOf(value)); }
  public static String getTnsNames() { return properties().getProperty("tnsNames", ""); }
  public static void setTnsNames(String value) { set("tnsNames", value == null ? "" : value); }
}
