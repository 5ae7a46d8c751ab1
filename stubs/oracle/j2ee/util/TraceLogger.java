/*
 * Stand-in for the application server's trace logger factory: hands out java.util.logging
 * loggers named after the class that traces.
 */
package oracle.j2ee.util;

import java.util.logging.Logger;

public class TraceLogger
{
  public static Logger getLogger(Class type)
  {
    return Logger.getLogger(type.getName());
  }

  public static Logger getLogger(String name)
  {
    return Logger.getLogger(name);
  }
}
