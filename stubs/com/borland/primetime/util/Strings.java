/*
 * Stand-in for the IDE framework's string helper: fills "%1" (and "{0}") placeholders.
 */
package com.borland.primetime.util;

public class Strings {
  public static String format(String pattern, String arg) {
    if (pattern == null) {
      return arg;
    }
    String a = arg == null ? "" : arg;
    return pattern.replace("%1", a).replace("{0}", a);
  }
}
