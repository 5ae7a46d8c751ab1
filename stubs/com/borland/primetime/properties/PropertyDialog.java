/*
 * Stand-in for the IDE framework's settings dialog: remembers the page last shown.
 */
package com.borland.primetime.properties;

public class PropertyDialog {
  private static Object lastSelectedPage;

  public static Object getLastSelectedPage() {
    return lastSelectedPage;
  }

  public static void setLastSelectedPage(Object page) {
    lastSelectedPage = page;
  }
}
