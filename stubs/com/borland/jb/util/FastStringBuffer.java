/* Stand-in for the outside utility library's unsynchronized string buffer, over StringBuilder. */
package com.borland.jb.util;

public class FastStringBuffer implements CharSequence {
  private final StringBuilder sb;

  public FastStringBuffer() { sb = new StringBuilder(); }
  public FastStringBuffer(int capacity) { sb = new StringBuilder(capacity); }
  public FastStringBuffer(String s) { sb = new StringBuilder(s); }
  public FastStringBuffer(char c, int count) {
    sb = new StringBuilder(count);
    append(c, count);
  }

  public FastStringBuffer append(String s) { sb.append(s); return this; }
  public FastStringBuffer append(CharSequence s) { sb.append(s); return this; }
  public FastStringBuffer append(char c) { sb.append(c); return this; }
  public FastStringBuffer append(Object o) { sb.append(o); return this; }
  public FastStringBuffer append(int i) { sb.append(i); return this; }
  public FastStringBuffer append(long l) { sb.append(l); return this; }
  public FastStringBuffer append(boolean b) { sb.append(b); return this; }
  public FastStringBuffer append(char c, int count) {
    for (int i = 0; i < count; i++)
      sb.append(c);
    return this;
  }
  public char charAt(int i) { return sb.charAt(i); }
  public int length() { return sb.length(); }
  public int getLength() { return sb.length(); }
  public void setLength(int len) { sb.setLength(len); }
  public String substring(int start, int end) { return sb.substring(start, end); }
  public CharSequence subSequence(int start, int end) { return sb.subSequence(start, end); }
  public int indexOf(FastStringBuffer s, int from) { return sb.indexOf(s.toString(), from); }
  public int lastIndexOf(FastStringBuffer s, int from) { return sb.lastIndexOf(s.toString(), from); }
  public FastStringBuffer insert(int offset, String s) { sb.insert(offset, s); return this; }
  public void setCharAt(int i, char c) { sb.setCharAt(i, c); }
  public String toString() { return sb.toString(); }
}
