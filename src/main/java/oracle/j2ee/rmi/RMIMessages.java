/*
 * Wraps a logger named oracle.j2ee.rmi, whose message texts come from RMIMessageBundle, with one
 * static method per event. Each method picks a level and a message ID and packs its arguments into
 * an array whose order fills the pattern's placeholders. Most of them check the level first, so
 * the array is built only when the record will be logged.
 */
package oracle.j2ee.rmi;

import com.dorbevel.server.rmi.Credentials;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;
import oracle.j2ee.util.LoggingUtils;

public class RMIMessages
{
  private static Logger m_logger = 
    CustomerLogger.getLogger("oracle.j2ee.rmi",
			     RMIMessageBundle.class.getName());

  public static void warningReleaseErrorDuringShutdown(Throwable t) {
    m_logger.log(Level.WARNING, 
		 "J2EE RMI-00001", t);
  }

  public static Logger getLogger() {
    return m_logger;
  }

  private static boolean isLoggable(Level l) {
    return m_logger.isLoggable(l);
  }

  public static void severeUnableToCreateSocket(String addr, int port, 
						Exception e) {
    // The port is boxed and only the exception's message is kept; they fill placeholders {0}, {1}
    // and {2} in that order.
    Object[] objects = {addr, new Integer(port), e.getMessage() };
    
    m_logger.log(Level.SEVERE, "J2EE RMI-00002", objects);
    LoggingUtils.logSevereStackTrace(m_logger, e);
    // Besides the log record, the same message is formatted directly from the bundle and printed
    // to standard error, so a failed server socket also shows on the console.
    System.err.println( MessageFormat.format( 
      RMIMessageBundle.getBundle(RMIMessageBundle.class.getName()).getString(
        "J2EE RMI-00002"), objects ) );
  }
  
  /**
   * Uses message 00004 while infoLoginFailedWithUnknownUser uses 00003; both patterns read the
   * same, so the two cases differ only by ID.
   */
  public static void infoLoginFailedWithBadPassword(String uri, 
    Credentials credentials) 
  {
    if ( isLoggable(Level.INFO) )
      m_logger.log(Level.INFO,
                   "J2EE RMI-00004",
                   new Object[] { uri, credentials.getUsername() } );
  }
  
  public static void infoLoginFailedWithUnknownUser(String uri, 
    Credentials credentials) 
  {
    if ( isLoggable(Level.INFO) )
      m_logger.log(Level.INFO,
                   "J2EE RMI-00003",
                   new Object[] { uri, credentials.getUsername() } );
  }

  public static void infoLoginNotPermitted(String uri, 
    Credentials credentials) 
  {
    if ( isLoggable(Level.INFO) )
      m_logger.log(Level.INFO,
                   "J2EE RMI-00005",
                   new Object[] { uri, credentials.getUsername() } );
  }

  public static void infoRemoteBindFailed(String name, Object param, 
                                          Throwable t) {
    if ( isLoggable(Level.INFO) )
      m_logger.log(Level.INFO, 
                   "J2EE RMI-00006",
                   new Object[] { name, param, t });
  }

  public static void finerThrowable(Throwable t) {
    if ( isLoggable(Level.FINER) )
      m_logger.log(Level.FINER, "J2EE RMI-00008", new Object[] { t });
  }

  public static void finerThrowable(String msg, Throwable t) {
    if ( isLoggable(Level.FINER) )
      m_logger.log(Level.FINER, "J2EE RMI-00007", 
		   new Object[] { msg, t });
  }

  public static void EXCEPTION_ORIGINATES_FROM_THE_REMOTE_SERVER(Throwable t) {
    if ( isLoggable(Level.WARNING) )
      m_logger.log(Level.WARNING, "J2EE RMI-00009", new Object[] { t });
  }
}
