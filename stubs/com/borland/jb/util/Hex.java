/* Stand-in for the outside utility library's hexadecimal digits table. */
package com.borland.jb.util;

public class Hex {
  public static final char[] chars = "0123456789ABCDEF".toCharArray();
}
