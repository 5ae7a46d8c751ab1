package com.dorbevel.util;

/**
 * A failure talking to the process manager.
 */
public class OpmnException extends Exception
{
  public OpmnException(String message)
  {
    super(message);
  }

  public OpmnException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
