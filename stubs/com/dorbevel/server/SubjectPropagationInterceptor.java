/*
 * Stand-in for the application server's interceptor that carries the caller's Subject with
 * each call: a plain client has no Subject to carry, so it sends nothing and reads nothing.
 */
package com.dorbevel.server;

import com.dorbevel.server.rmi.RMIInterceptorContext;

import java.io.IOException;

import oracle.oc4j.rmi.interceptors.AbstractInterceptor;

public class SubjectPropagationInterceptor extends AbstractInterceptor
{
  public int getIdentifier()
  {
    return SubjectPropagationInterceptor.class.getName().hashCode();
  }

  public boolean isInterested(int command)
  {
    return false;
  }

  public Object processSendRequest() throws IOException
  {
    return null;
  }

  public void processReceiveRequest(Object requestContext, RMIInterceptorContext metaContext) throws IOException
  {
  }
}
