/*
 * Stand-in for the application server's base of its servers and clients: something that can
 * be shut down with a reason.
 */
package com.dorbevel.server;

public class Server
{
  public void destroy(String reason)
  {
  }
}
