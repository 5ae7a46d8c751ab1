package com.dorbevel.server.rmi;

import com.dorbevel.io.ClassLoaderObjectInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * The client's message stream: a remote object reference the server sends becomes a proxy
 * that calls the object through the connection.
 */
public class RMIClientInputStream extends ClassLoaderObjectInputStream
{
  private final RMIClientConnection m_connection;

  public RMIClientInputStream(InputStream in, RMIClientConnection connection) throws IOException
  {
    super(in, Thread.currentThread().getContextClassLoader());
    m_connection = connection;
    enableResolveObject(true);
  }

  protected Object resolveObject(Object object) throws IOException
  {
    if (object instanceof ObjectInfo)
      return m_connection.getBoundObject((ObjectInfo) object, getClassLoader());
    return object;
  }
}
