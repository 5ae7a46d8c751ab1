package com.dorbevel.server.rmi;

import java.io.IOException;

/**
 * Adds its own data to the calls it is interested in: the client side supplies it with each
 * request and is handed what the server replies; the server side reads it with each request.
 */
public interface RMIInterceptor
{
  /** the identifier that tags this interceptor's data on the wire */
  int getIdentifier();

  boolean isInterested(int command);

  Object processSendRequest() throws IOException;

  void processReceiveRequest(Object requestContext, RMIInterceptorContext metaContext) throws IOException;

  Object processSendReply() throws IOException;

  void processReceiveReply(Object context) throws IOException;

  void sendException(Throwable e) throws InterceptorNotificationException;

  void receiveException(Throwable e) throws InterceptorNotificationException;
}
