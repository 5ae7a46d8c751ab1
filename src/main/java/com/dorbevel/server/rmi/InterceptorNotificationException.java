package com.dorbevel.server.rmi;

/**
 * An interceptor failed while it was told of an exception.
 */
public class InterceptorNotificationException extends Exception
{
  public InterceptorNotificationException(String message)
  {
    super(message);
  }
}
