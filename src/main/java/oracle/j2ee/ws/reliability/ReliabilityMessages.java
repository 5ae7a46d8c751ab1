/*
 * Static front for one java.util.logging Logger used by the reliability code. Each method logs one
 * fixed message key (OWS-25001 to OWS-25013) at a fixed level. The logger resolves each key to
 * text through the resource bundle named by ReliabilityMessageBundle. Callers can use getLogger or
 * isLoggable to test a level before building costly arguments.
 */
package oracle.j2ee.ws.reliability;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ReliabilityMessages
  implements ReliabilityMessageID
{
  /**
   * Created once when the class loads. Because a bundle name is given, the key strings below are
   * looked up in that bundle instead of being printed as they stand.
   */
  private static Logger m_logger = Logger.getLogger("oracle.webservices.reliability", ReliabilityMessageBundle.class.getName());

  public static Logger getLogger()
  {
    return m_logger;
  }

  public static boolean isLoggable(Level level)
  {
    return m_logger.isLoggable(level);
  }

  public static void warningMsgReliabilityClientfactoryNoPort()
  {
    m_logger.log(Level.WARNING, "OWS-25001");
  }

  public static void infoMsgReliabilityClientfactoryListenerStarted()
  {
    m_logger.log(Level.INFO, "OWS-25002");
  }

  public static void infoMsgReliabilityClientfactoryServerStarted(int portNum)
  {
    // The port is boxed so it can be passed as the message's single parameter for the bundle text
    // to format.
    m_logger.log(Level.INFO, "OWS-25003", new Integer(portNum));
  }

  public static void infoMsgReliabilityHttpListenerProcessedMessage()
  {
    m_logger.log(Level.INFO, "OWS-25004");
  }

  public static void infoMsgReliabilityHttpListenerProcessingPost()
  {
    m_logger.log(Level.INFO, "OWS-25005");
  }

  public static void infoMsgReliabilityHttpListenerInitialized()
  {
    m_logger.log(Level.INFO, "OWS-25006");
  }

  public static void infoMsgReliabilityHttpListenerDestroyed()
  {
    m_logger.log(Level.INFO, "OWS-25007");
  }

  public static void infoMsgReliabilityHandlerDuplicateMessage()
  {
    m_logger.log(Level.INFO, "OWS-25008");
  }

  public static void infoMsgReliabilityHandlerNewReliableMessage(String msg)
  {
    m_logger.log(Level.INFO, "OWS-25009", msg);
  }

  public static void infoMsgReliabilityHandlerInit()
  {
    m_logger.log(Level.INFO, "OWS-25010");
  }

  public static void infoMsgReliabilityHandlerDestroy()
  {
    m_logger.log(Level.INFO, "OWS-25011");
  }

  public static void fineReliabilityClientErrInit(Exception e)
  {
    // The argument resolves to the log(Level, String, Throwable) overload, so the exception is
    // attached to the record as its thrown value rather than as a message parameter, and it is
    // only recorded when FINE is enabled.
    m_logger.log(Level.FINE, "OWS-25012", e);
  }

  public static void fineReliabilityClientErrResponse(Exception e)
  {
    m_logger.log(Level.FINE, "OWS-25013", e);
  }
}
