/*
 * Stand-in for the IDE framework's platform flags, read from os.name.
 */
package com.borland.primetime.util;

import javax.swing.UIManager;

public class Platform {
  private static final String OS = System.getProperty("os.name", "").toLowerCase();
  public static final boolean MAC = OS.startsWith("mac");
  public static final boolean LINUX = OS.startsWith("linux");
  public static final boolean SOLARIS = OS.startsWith("sunos") || OS.startsWith("solaris");

  public static boolean isMacLAF() {
    return UIManager.getLookAndFeel() != null && UIManager.getLookAndFeel().getID().startsWith("Aqua");
  }

  /** Mac application-menu hooks; nothing to configure outside a Mac host. */
  public static class Mac {
    public static void configureApplicationMenu() {
    }
  }
}
