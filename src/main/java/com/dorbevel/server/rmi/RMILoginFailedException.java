package com.dorbevel.server.rmi;

/**
 * The connection could not log in: the peer does not speak ORMI or refused the login.
 */
public class RMILoginFailedException extends Exception
{
  public RMILoginFailedException(String message)
  {
    super(message);
  }
}
