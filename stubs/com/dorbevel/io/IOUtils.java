/*
 * Stand-in for the application server's stream helpers. It holds the wire encoding that the
 * ORMI client and the stand-in server share: compressed ints (7 bits a byte, low bits first,
 * high bit set while more bytes follow), big-endian shorts, UTF strings as a compressed byte
 * count and UTF-8 bytes, long UTF strings as an int count and UTF-8 bytes.
 */
package com.dorbevel.io;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class IOUtils
{
  public static void writeCompressedInt(OutputStream out, int value) throws IOException
  {
    while ((value & ~0x7f) != 0)
    {
      out.write((value & 0x7f) | 0x80);
      value >>>= 7;
    }
    out.write(value);
  }

  public static int readCompressedInt(InputStream in) throws IOException
  {
    int result = 0;
    for (int shift = 0; shift < 35; shift += 7)
    {
      int b = read(in);
      result |= (b & 0x7f) << shift;
      if ((b & 0x80) == 0)
        return result;
    }
    throw new IOException("Malformed compressed int");
  }

  public static void writeShort(OutputStream out, int value) throws IOException
  {
    out.write((value >>> 8) & 0xff);
    out.write(value & 0xff);
  }

  public static int readShort(InputStream in) throws IOException
  {
    int high = read(in);
    return (high << 8) | read(in);
  }

  public static void writeBoolean(OutputStream out, boolean value) throws IOException
  {
    out.write(value ? 1 : 0);
  }

  public static void writeUTF(OutputStream out, String value) throws IOException
  {
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    writeCompressedInt(out, bytes.length);
    out.write(bytes);
  }

  public static String readUTF(InputStream in) throws IOException
  {
    byte[] bytes = new byte[readCompressedInt(in)];
    readFully(in, bytes, 0, bytes.length);
    return new String(bytes, StandardCharsets.UTF_8);
  }

  public static void writeLongUTF(OutputStream out, String value) throws IOException
  {
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    for (int shift = 24; shift >= 0; shift -= 8)
      out.write((bytes.length >>> shift) & 0xff);
    out.write(bytes);
  }

  public static String readLongUTF(InputStream in) throws IOException
  {
    int length = 0;
    for (int i = 0; i < 4; i++)
      length = (length << 8) | read(in);
    byte[] bytes = new byte[length];
    readFully(in, bytes, 0, length);
    return new String(bytes, StandardCharsets.UTF_8);
  }

  public static void readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException
  {
    while (length > 0)
    {
      int count = in.read(buffer, offset, length);
      if (count < 0)
        throw new EOFException();
      offset += count;
      length -= count;
    }
  }

  public static byte[] getContent(URL url) throws IOException
  {
    InputStream in = url.openStream();
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int count = in.read(buffer); count >= 0; count = in.read(buffer))
        out.write(buffer, 0, count);
      return out.toByteArray();
    }
    finally
    {
      in.close();
    }
  }

  private static int read(InputStream in) throws IOException
  {
    int b = in.read();
    if (b < 0)
      throw new EOFException();
    return b;
  }
}
