/*
 * Stand-in for the application server's customer-facing logger factory: a java.util.logging
 * logger whose records are message keys looked up in the named resource bundle.
 */
package oracle.j2ee.util;

import java.util.logging.Logger;

public class CustomerLogger
{
  public static Logger getLogger(String name, String bundleName)
  {
    return Logger.getLogger(name, bundleName);
  }
}
