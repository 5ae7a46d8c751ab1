/*
 * Logs JNDI warnings through one static logger tied to JndiMessageBundle. It passes message keys
 * such as "J2EE JNDI-00001" instead of text, so the bundle supplies the wording and fills {0} and
 * {1} from the arguments. The three reference-failure warnings then call logException, which
 * records the cause at FINER under key 00005, so the cause shows only when finer logging is
 * enabled.
 */
package oracle.j2ee.jndi;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

/**
 * 
 * Utility class for providing internationalized messages.
 */
public class JndiMessages
{
  /**
   * The second argument names the bundle class, so every key string used in this class must match
   * an entry in that bundle's table.
   */
  private static Logger m_logger = 
    CustomerLogger.getLogger("oracle.j2ee.jndi", 
                             JndiMessageBundle.class.getName());

  public JndiMessages()
  {
    super();
  }

  public static void 
  warningInvalidResourceEnvironmentReference(String resourceEnvRefName, 
                                             Throwable reason) 
  {
    m_logger.log(Level.WARNING, "J2EE JNDI-00001", resourceEnvRefName);
    // This is a second, separate record: the WARNING above carries only the name, and the cause is
    // logged at FINER here.
    logException(reason);
  }
  public static void 
  warningInvalidResourceReference(String resourceRefName,
                                  Throwable reason) 
  {
    m_logger.log(Level.WARNING, "J2EE JNDI-00002", resourceRefName);
    logException(reason);
  }
  public static void warningInvalidEJBReference(String ejbRefName, 
                                                Throwable reason)
  {
    m_logger.log(Level.WARNING, "J2EE JNDI-00009", ejbRefName);
    logException(reason);
  }
  public static void 
  warningInvalidResourceReferenceLocation(String resourceRefName) 
  {
    m_logger.log(Level.WARNING, "J2EE JNDI-00003", resourceRefName);
  }
  
  public static void 
  warningInvalidReferencePossibleCircularReference(String refName,
                                                   String location)
  {
    // The level is checked first so the argument array is not built when warnings are disabled;
    // the unguarded methods pass a single object and allocate nothing.
    if (isLoggable(Level.WARNING))
      m_logger.log(Level.WARNING, "J2EE JNDI-00006", 
                   new Object[] { refName, location});
  }  
  
  public static void 
  warningNoTypeFoundAtLocation(String type, String location)
  {
    if (isLoggable(Level.WARNING))
      m_logger.log(Level.WARNING, 
                   "J2EE JNDI-00004", 
                   new Object[] {type, location});
  } 
  
  public static void 

  warningEmptyStackWithAssociateUserEnabled()
  {
    if (isLoggable(Level.WARNING))
      m_logger.log(Level.WARNING, 
                   "J2EE JNDI-00007");
  }  

  public static void 
  warningEmptyStackAfterDisAssociateUser()
  {
    if (isLoggable(Level.WARNING))  
      m_logger.log(Level.WARNING, 
                   "J2EE JNDI-00008");  
  }
  
  public static void warningMultipleReferencesOnRefName(String name)
  {
    if (isLoggable(Level.WARNING))  
      m_logger.log(Level.WARNING, 
                   "J2EE JNDI-00010", 
                   new Object[] { name });  
  }

  /**
   * Uses the Throwable overload, so reason is attached to the record rather than substituted into
   * the message text.
   */
  public static void logException(Throwable reason) 
  {
    m_logger.log(Level.FINER, "J2EE JNDI-00005", reason);
  }
  
  static Logger getLogger() 
  {
    return m_logger;
  }
  
  private static boolean isLoggable(Level level) 
  {
    return m_logger.isLoggable(level);
  }
}
