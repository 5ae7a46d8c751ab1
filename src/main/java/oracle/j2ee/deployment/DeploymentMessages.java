/*
 * Static helpers for deployment warnings, with one logger bound to DeploymentMessageBundle. Most
 * log straight away, but warningDuplicateConnectorName also returns a String from LoggingUtils for
 * its caller to use.
 */
package oracle.j2ee.deployment;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;
import oracle.j2ee.util.LoggingUtils;

public class DeploymentMessages
{
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.deployment", 
    DeploymentMessageBundle.class.getName());
  
  public static boolean isLoggable(Level l)
  {
    return m_logger.isLoggable(l);
  }
  
  /**
   * Logs with no level check: the two values fill the element name and the name attribute.
   */
  public static void warningApplicationConfigHasNoMatchingEntry(String modType, String modName)
  {
    m_logger.log(Level.WARNING, "J2EE DEP-00001", new Object[] { modType, modName });
  }
  
  public static void warningDuplicateServletMapping(String servName, String servMapping)
  {
    m_logger.log(Level.WARNING, "J2EE DEP-00002", new Object[] { servName, servMapping });
  }
  
  /**
   * Unlike the void helpers, this returns the String that LoggingUtils.logAndReturnMessage gives
   * back for this key and these arguments.
   */
  public static String warningDuplicateConnectorName(String connName, String appName)
  {
    return LoggingUtils.logAndReturnMessage(m_logger, Level.WARNING, "J2EE DEP-00003", new Object[] { connName, appName });
  }
  
  /**
   * The array goes through unchanged. Its element 0 is the attribute name and element 1 is the
   * path to which the text appends "WEB-INF/orion-web.xml", so "/app/" gives
   * "/app/WEB-INF/orion-web.xml".
   */
  public static void warningInvalidOjspInitAttrName(Object[] params) {
    if (isLoggable(Level.WARNING)) {
      m_logger.log(Level.WARNING, "J2EE DEP-00004", params);
    }
  }
  
  public static void fineOverrideReference(String refName) {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE DEP-00005", new Object[] { refName });
    }
  }
}
