/*
 * Knows the folder that holds the JDBC explorer's per-user settings files (the jdatastore.home
 * system property when set, else the user's home, with .jdbcx below it) and builds the path of
 * a settings file there.
 */
package com.borland.dbtools.jdbcx;

import java.io.File;

public class JdbcPropertyManager {
  private static String settingsRootUrl;

  public static void initializeProperties() {
    File root = new File(System.getProperty("jdatastore.home", System.getProperty("user.home")), ".jdbcx");
    root.mkdirs();
    settingsRootUrl = root.getPath();
  }

  public static String getSettingsRootUrl() {
    return settingsRootUrl;
  }

  public static String getSettingsUrl(String fileName) {
    if (settingsRootUrl == null) {
      initializeProperties();
    }
    return new File(settingsRootUrl, fileName).getPath();
  }
}
