package com.dorbevel.server.rmi;

import com.dorbevel.io.ClassLoaderObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Serializes a value to bytes and back, resolving classes through a given loader.
 */
public class ObjectEncoder
{
  public static byte[] objectToBytes(Object object) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(object);
    out.close();
    return bytes.toByteArray();
  }

  public static Object bytesToObject(byte[] data, ClassLoader loader) throws IOException, ClassNotFoundException
  {
    ClassLoaderObjectInputStream in = new ClassLoaderObjectInputStream(new ByteArrayInputStream(data), loader);
    try
    {
      return in.readObject();
    }
    finally
    {
      in.close();
    }
  }
}
