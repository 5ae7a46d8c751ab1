package com.dorbevel.server.rmi;

import oracle.oc4j.rmi.OracleRemoteException;

/**
 * The connection to the server failed at the given stage of a call; a recovered call keeps
 * the failure before it.
 */
public class RMIConnectionException extends OracleRemoteException
{
  private final int m_stage;
  private RMIConnectionException m_previousException;

  public RMIConnectionException(String message, int stage)
  {
    super(message);
    m_stage = stage;
  }

  public RMIConnectionException(String message, Throwable cause, int stage)
  {
    super(message, cause);
    m_stage = stage;
  }

  public int getStage()
  {
    return m_stage;
  }

  public RMIConnectionException getPreviousException()
  {
    return m_previousException;
  }

  void setPreviousException(RMIConnectionException previousException)
  {
    m_previousException = previousException;
  }
}
