/*
 * Static logging helpers for the clustering code, all writing to one shared logger whose texts
 * come from ClusteringMessageBundle. Each helper takes the values a message needs, checks the
 * level, and logs by id so the text is looked up from the bundle. Callers need no setup: the
 * logger is created when the class is first used. Session ids that arrive as numbers are turned
 * into strings before logging.
 */
package oracle.j2ee.clustering;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class ClusteringMessages
{
  /**
   * One logger shared by every helper here, created once when the class loads and bound to the
   * bundle by class name.
   */
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.cluster", 
    ClusteringMessageBundle.class.getName());
  
  /**
   * Logs the server-list failure with host and port, then separately logs the cause at FINER.
   */
  public static void warningInOpmnGetServers(String hostName, int port, Throwable t)
  {
    if (isLoggable(Level.WARNING))
    {
      // The port is turned into a string so it prints as given; an Integer would be
      // number-formatted, so 6003 could show as "6,003".
      Object[] arrayOfParameters = { hostName, port + "" };
      m_logger.log(Level.WARNING, "J2EE CLSTR-00001", arrayOfParameters);
    }
    // Runs even when WARNING is off, because the FINER record is filtered on its own.
    finerLogException(t);
  }
  
  public static boolean isLoggable(Level level)
  {
    return m_logger.isLoggable(level);
  }
  
  /**
   * Has no level check of its own; the logger drops the record when FINER is off. The throwable is
   * attached to the record, so its stack trace can be printed, rather than filling a placeholder.
   */
  public static void finerLogException(Throwable t)
  {
    m_logger.log(Level.FINER, "J2EE CLSTR-00002", t);
  }
  
  public static void fineClusterConfig(Object obj)
  {
    if (isLoggable(Level.FINE))
    {
      Object[] arrayOfParameters = { obj };
      m_logger.log(Level.FINE, "J2EE CLSTR-00003", arrayOfParameters);
    }
  }
  
  /**
   * Despite the "info" prefix this logs at FINE, so the start message appears only when FINE is
   * enabled. The six values fill {0} to {5} in order: type, application, channel, protocol, host,
   * port.
   */
  public static void infoSessionManagerStarted(String sessionType, String applicationName, String channelName, String protocolName, String hostName, String port)
  {
    if (isLoggable(Level.FINE))
    {
      String[] arrayOfParameters = { sessionType, applicationName, channelName, protocolName, hostName, port };
      m_logger.log(Level.FINE, "J2EE CLSTR-00004", arrayOfParameters);
    }
  }
  
  /**
   * Like the method above, but for the data-source variant, with four values for {0} to {3}.
   */
  public static void infoPersistenceSessionManagerStarted(String sessionType, String applicationName, String dataSourceName, String protocolName)
  {
    if (isLoggable(Level.FINE))
    {
      String[] arrayOfParameters = { sessionType, applicationName, dataSourceName, protocolName };
      m_logger.log(Level.FINE, "J2EE CLSTR-00022", arrayOfParameters);
    }
  }
  
  public static void fineHttpSessionCreatedWithId(String id)
  {
    if (isLoggable(Level.FINE)) {
      // The single-object log overload fills only {0} with the id.
      m_logger.log(Level.FINE, "J2EE CLSTR-00005", id);
    }
  }
  
  public static void fineEjbSessionCreatedWithId(long id)
  {
    if (isLoggable(Level.FINE)) {
      // The id is converted with Long.toString so it prints without digit grouping: 12345 stays
      // "12345", not "12,345".
      m_logger.log(Level.FINE, "J2EE CLSTR-00006", Long.toString(id));
    }
  }
  
  public static void finePersistenceSessionCreatedWithId(long id)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE CLSTR-00007", Long.toString(id));
    }
  }
  
  public static void finestHttpSessionUpdatedWithId(String id)
  {
    if (isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "J2EE CLSTR-00008", id);
    }
  }
  
  public static void finestEjbSessionUpdatedWithId(long id)
  {
    if (isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "J2EE CLSTR-00009", Long.toString(id));
    }
  }
  
  /**
   * A Serializable id is formatted through its toString when the message is rendered.
   */
  public static void fineHttpSessionFailover(Serializable id)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE CLSTR-00010", id);
    }
  }
  
  public static void fineEjbSessionFailover(Serializable id)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE CLSTR-00011", id);
    }
  }
  
  public static void fineInvalidateEjbSession(Serializable id)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE CLSTR-00013", id);
    }
  }
  
  public static void fineInvalidateHttpSession(String id)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE CLSTR-00012", id);
    }
  }
  
  public static void finestSessionPersistedWithId(Serializable id)
  {
    if (isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "J2EE CLSTR-00014", id);
    }
  }
  
  public static void finePersistentSessionRetrieval(Serializable id)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE CLSTR-00015", id);
    }
  }
  
  public static void fineORMIPeerInfo(String serverList)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE CLSTR-00016", serverList);
    }
  }
  
  public static void fineSecureORMIPeerInfo(String serverList)
  {
    if (isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "J2EE CLSTR-00017", serverList);
    }
  }
}
