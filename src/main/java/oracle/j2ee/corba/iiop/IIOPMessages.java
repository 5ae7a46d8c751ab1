/*
 * Static logging helpers for the IIOP and CORBA layer, sharing one logger tied to
 * IIOPMessageBundle. The severe methods log without a level check, while the rest check the level
 * first so they skip building parameter arrays when the level is off. Classes in the same package
 * can reach the logger directly through getLogger.
 */
package oracle.j2ee.corba.iiop;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class IIOPMessages
{
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.corba.iiop", 
    IIOPMessageBundle.class.getName());
  
  /**
   * Logs without a level guard and attaches the throwable to the record.
   */
  public static void severeUnableToGetOrb(Throwable t)
  {
    m_logger.log(Level.SEVERE, "J2EE IIOP-00001", t);
  }
  
  public static void severeUnableToActivatePOA(Throwable t)
  {
    m_logger.log(Level.SEVERE, "J2EE IIOP-00002", t);
  }
  
  public static void severeUnableToGetRootPOA(Throwable t)
  {
    m_logger.log(Level.SEVERE, "J2EE IIOP-00003", t);
  }
  
  public static void finerThrowableNoMsg(Throwable t)
  {
    if (isLoggable(Level.FINER)) {
      m_logger.log(Level.FINER, "J2EE IIOP-09002", t);
    }
  }
  
  public static void warningMsg(String s)
  {
    if (isLoggable(Level.WARNING)) {
      m_logger.log(Level.WARNING, "J2EE IIOP-09003", new Object[] { s });
    }
  }
  
  /**
   * Package-private, so only classes in this package get the raw logger and can log other ids
   * through the same bundle.
   */
  static Logger getLogger()
  {
    return m_logger;
  }
  
  public static boolean isLoggable(Level l)
  {
    return m_logger.isLoggable(l);
  }
  
  public static void finestMsg(String s)
  {
    if (isLoggable(Level.FINEST)) {
      m_logger.log(Level.FINEST, "J2EE IIOP-09004", new Object[] { s });
    }
  }
  
  public static void finerThrowableMsg(String msg, Throwable t)
  {
    if (isLoggable(Level.FINER)) {
      // The throwable fills placeholder {1} as text through its toString, so no stack trace is
      // attached. Use finerThrowableNoMsg to attach one.
      m_logger.log(Level.FINER, "J2EE IIOP-09001", new Object[] { msg, t });
    }
  }
  
  public static void warningOracleSecurityProviderMissing(String oracleSecurityProvider, Throwable t)
  { if (isLoggable(Level.WARNING)) {
      // The throwable likewise fills {1} as text; {0} names the class that implements the
      // provider.
      m_logger.log(Level.WARNING, "J2EE IIOP-08001", new Object[] { oracleSecurityProvider, t });
    }
  }
}
