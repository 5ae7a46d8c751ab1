/*
 * Stand-in for the application server's log formatter setup: the JDK's simple formatter
 * already turns message keys into the bundle's text, so nothing needs configuring.
 */
package oracle.j2ee.util;

import java.util.logging.Logger;

public class LogFormatter
{
  public static void configFormatter(Logger logger)
  {
  }
}
