/*
 * Stand-in for the application server's per-request log level: kept for the current thread.
 */
package oracle.j2ee.util;

import java.util.logging.Level;

public class ExecutionContextLogger
{
  private static final ThreadLocal s_level = new ThreadLocal();

  public static void setContextLevel(Level level)
  {
    s_level.set(level);
  }
}
