package com.dorbevel.server.rmi;

/**
 * Implemented by each client proxy of a remote object: gives the handler that calls it.
 */
public interface DorbevelRemote
{
  RemoteInvocationHandler getInvocationHandler();
}
