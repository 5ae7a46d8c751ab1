/*
 * A growable text buffer whose searches take other buffers and whose substring is a buffer, as
 * the connection-string parsing of the URL registry uses it.
 */
package com.borland.dbtools.common;

public class FastStringBuffer {
  private final StringBuilder text;

  public FastStringBuffer() {
    text = new StringBuilder();
  }

  public FastStringBuffer(String s) {
    text = new StringBuilder(s == null ? "" : s);
  }

  /** A buffer holding c count times. */
  public FastStringBuffer(char c, int count) {
    text = new StringBuilder();
    append(c, count);
  }

  public int length() { return text.length(); }
  public char charAt(int i) { return text.charAt(i); }
  public int indexOf(FastStringBuffer s, int from) { return text.indexOf(s.toString(), from); }
  public int lastIndexOf(FastStringBuffer s, int from) { return text.lastIndexOf(s.toString(), from); }
  public FastStringBuffer substring(int start, int end) { return new FastStringBuffer(text.substring(start, end)); }
  public FastStringBuffer append(String s) { text.append(s); return this; }
  public FastStringBuffer append(char c) { text.append(c); return this; }

  public FastStringBuffer append(char c, int count) {
    for (int i = 0; i < count; i++)
      text.append(c);
    return this;
  }

  public String toString() { return text.toString(); }
}
