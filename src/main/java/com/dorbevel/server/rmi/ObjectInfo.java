package com.dorbevel.server.rmi;

import java.io.Serializable;

import javax.naming.NamingException;

/**
 * The reference to a remote object that the server sends in place of the object: its id on
 * the server, the checksum of its type, the names of its interfaces (type is -1 until the
 * connection has cached them) and the name it was looked up by.
 */
public class ObjectInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  public int type = -1;
  public String[] interfaceNames;
  public long id;
  public long checksum;
  public String name;

  public ObjectInfo(long id, long checksum, String[] interfaceNames, String name)
  {
    this.id = id;
    this.checksum = checksum;
    this.interfaceNames = interfaceNames;
    this.name = name;
  }

  /**
   * A handler that calls the object through the connection and, when the connection fails,
   * looks the name up again to go on with a fresh object.
   */
  RemoteInvocationHandler createRemoteInvocationHandler(RMIClientConnection connection, RMIClientContext context)
  {
    return new RecoverableRemoteInvocationHandler(connection, context)
    {
      protected DorbevelRemote getFreshObject() throws NamingException
      {
        if (name == null)
          throw new NamingException("The remote object has no name to look up again");
        return (DorbevelRemote) this.context.lookup(name);
      }
    };
  }
}
