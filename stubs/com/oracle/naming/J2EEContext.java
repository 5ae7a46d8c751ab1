/*
 * Stand-in for the application server's J2EE naming context support.
 */
package com.oracle.naming;

import java.util.Hashtable;

import javax.naming.Context;

public class J2EEContext
{
  /** the package whose java.javaURLContextFactory resolves java: names on a client */
  private static final String CLIENT_URL_PACKAGE = "oracle.j2ee.jndi.client";

  /**
   * Whether java: URLs are resolved by the client's URL context factory: the URL package
   * prefixes of the environment, or else of the system, name its package.
   */
  public static boolean isURLContextFactoryEnabled(Hashtable environment)
  {
    Object prefixes = environment == null ? null : environment.get(Context.URL_PKG_PREFIXES);
    if (prefixes == null)
      prefixes = System.getProperty(Context.URL_PKG_PREFIXES);
    if (prefixes == null)
      return false;
    String[] packages = prefixes.toString().split(":");
    for (int i = 0; i < packages.length; i++)
    {
      if (packages[i].trim().equals(CLIENT_URL_PACKAGE))
        return true;
    }
    return false;
  }
}
