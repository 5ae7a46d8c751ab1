/*
 * Stand-in for the application server's logging helpers.
 */
package oracle.j2ee.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingUtils
{
  public static void logSevereStackTrace(Logger logger, Throwable t)
  {
    logger.log(Level.FINE, t.toString(), t);
  }

  public static void logWarningStackTrace(Logger logger, Throwable t)
  {
    logger.log(Level.FINE, t.toString(), t);
  }

  /** Logs the keyed message and returns its text, formatted from the logger's bundle. */
  public static String logAndReturnMessage(Logger logger, Level level, String key, Object[] params)
  {
    logger.log(level, key, params);
    String pattern = key;
    ResourceBundle bundle = logger.getResourceBundle();
    try
    {
      if (bundle != null)
        pattern = bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
    }
    return MessageFormat.format(pattern, params);
  }
}
