package com.dorbevel.server.rmi;

/**
 * An interceptor failed while a call was sent or received; the cause tells why.
 */
public class RMIInterceptorException extends Exception
{
  public RMIInterceptorException(Throwable cause)
  {
    super(cause);
  }
}
