package com.dorbevel.server.rmi;

import com.dorbevel.server.administration.RemoteData;

import java.io.IOException;

import javax.naming.NamingException;

/**
 * Loads the classes of values the server sends that the client does not have, from the
 * server, after its parent.
 */
public class RMIClassLoader extends ClassLoader
{
  private final RMIClientConnection m_connection;
  private final RMIClientContext m_context;

  RMIClassLoader(ClassLoader parent, RMIClientConnection connection, RMIClientContext context)
  {
    super(parent);
    m_connection = connection;
    m_context = context;
  }

  protected Class findClass(String name) throws ClassNotFoundException
  {
    RemoteData data;
    try
    {
      data = m_connection.getServerClass(m_context, name, 0L);
    }
    catch (IOException e)
    {
      throw new ClassNotFoundException(name, e);
    }
    catch (NamingException e)
    {
      throw new ClassNotFoundException(name, e);
    }
    if (data == null || data.getData() == null)
      throw new ClassNotFoundException(name);
    byte[] bytes = data.getData();
    return defineClass(name, bytes, 0, bytes.length);
  }
}
