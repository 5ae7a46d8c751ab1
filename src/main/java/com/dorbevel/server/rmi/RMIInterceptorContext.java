package com.dorbevel.server.rmi;

import java.io.IOException;

/**
 * What an interceptor may ask about the connection a request came on.
 */
public interface RMIInterceptorContext
{
  /** Whether the connection's user may send data of the named kind on behalf of the given user. */
  boolean isTrustedSender(String permission, String userName) throws IOException;
}
