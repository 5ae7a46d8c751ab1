package com.dorbevel.server.rmi;

import com.dorbevel.reflect.Proxy;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The client's message stream: a remote object the client hands back to the server is sent
 * as the reference the server gave it.
 */
public class RMIClientOutputStream extends RMIOutputStream
{
  public RMIClientOutputStream(OutputStream out, RMIClientConnection connection) throws IOException
  {
    super(out);
    enableReplaceObject(true);
  }

  protected Object replaceObject(Object object) throws IOException
  {
    if (object instanceof DorbevelRemote && object instanceof Proxy)
      return ((DorbevelRemote) object).getInvocationHandler().getObjectInfo();
    return object;
  }
}
