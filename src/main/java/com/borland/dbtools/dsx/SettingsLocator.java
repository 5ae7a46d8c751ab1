/*
 * Knows the folder of the explorer's per-user settings files (the jdatastore.home system property
 * when set, else the user's home, with .dsx below it) and builds a settings file's path there.
 */
package com.borland.dbtools.dsx;

import java.io.File;

class SettingsLocator {
  private static String settingsRootUrl;

  static void initializeProperties() {
    File root = new File(System.getProperty("jdatastore.home", System.getProperty("user.home")), ".dsx");
    root.mkdirs();
    settingsRootUrl = root.getPath();
  }

  static String getSettingsRootUrl() {
    return settingsRootUrl;
  }

  static String getSettingsUrl(String fileName) {
    if (settingsRootUrl == null)
      initializeProperties();
    return new File(settingsRootUrl, fileName).getPath();
  }
}
