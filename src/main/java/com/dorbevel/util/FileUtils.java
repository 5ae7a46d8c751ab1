package com.dorbevel.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and stream helpers.
 */
public class FileUtils
{
  public static boolean deleteDirectory(File directory)
  {
    File[] files = directory.listFiles();
    if (files != null)
    {
      for (int i = 0; i < files.length; i++)
      {
        if (files[i].isDirectory())
          deleteDirectory(files[i]);
        else
          files[i].delete();
      }
    }
    return directory.delete();
  }

  public static void pipe(InputStream in, OutputStream out) throws IOException
  {
    pipe(in, out, 4096);
  }

  public static void pipe(InputStream in, OutputStream out, int bufferSize) throws IOException
  {
    byte[] buffer = new byte[bufferSize];
    for (int count = in.read(buffer); count >= 0; count = in.read(buffer))
      out.write(buffer, 0, count);
  }
}
