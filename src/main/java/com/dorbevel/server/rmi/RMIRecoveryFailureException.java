package com.dorbevel.server.rmi;

import oracle.oc4j.rmi.OracleRemoteException;

/**
 * A call could not be recovered after its connection failed.
 */
public class RMIRecoveryFailureException extends OracleRemoteException
{
  public RMIRecoveryFailureException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
