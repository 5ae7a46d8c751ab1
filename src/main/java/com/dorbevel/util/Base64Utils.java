package com.dorbevel.util;

import java.util.Base64;

/**
 * Base64 encoding.
 */
public class Base64Utils
{
  /**
   * Encodes the bytes; lineLength 0 or less gives one line.
   */
  public static byte[] encode(byte[] data, int lineLength)
  {
    if (lineLength <= 0)
      return Base64.getEncoder().encode(data);
    return Base64.getMimeEncoder(lineLength, new byte[] { '\n' }).encode(data);
  }
}
