/*
 * Stand-in for the IDE framework's debug helper (the IDE host is not rebuilt): assertions and stack dumps.
 */
package com.borland.primetime.util;

public class Debug {
  public static void ensure(boolean condition) {
    if (!condition) {
      throw new IllegalStateException("Debug.ensure failed");
    }
  }

  public static void printStackTrace() {
    new Throwable().printStackTrace();
  }
}
