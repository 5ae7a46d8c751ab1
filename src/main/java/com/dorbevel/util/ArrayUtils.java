package com.dorbevel.util;

/**
 * Byte array helpers.
 */
public class ArrayUtils
{
  /**
   * Writes the decimal digits of the value as ASCII at the position and returns the position
   * after the last digit.
   */
  public static int writeInt(byte[] data, int pos, int value)
  {
    String digits = Integer.toString(value);
    for (int i = 0; i < digits.length(); i++)
      data[pos++] = (byte) digits.charAt(i);
    return pos;
  }
}
