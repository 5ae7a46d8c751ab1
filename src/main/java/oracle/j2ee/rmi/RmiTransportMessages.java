/*
 * Logs tunneled RMI traffic on the oracle.j2ee.rmi.transport logger, reusing the RMIMessageBundle
 * texts. At FINEST the request and reply bodies are logged as hex dumps; at lower detail only the
 * URL is logged.
 */
package oracle.j2ee.rmi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;
import oracle.j2ee.util.LoggingUtils;
import oracle.oc4j.util.HexDisplay;

//------------------------------------------------------------------------------
// Logger
//------------------------------------------------------------------------------
public class RmiTransportMessages
{
  private static Logger m_logger = 
    CustomerLogger.getLogger("oracle.j2ee.rmi.transport",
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

  public static void fineTunneledRequest(URL serviceUrl, byte[] payload) {
    // Without FINEST, the FINE record is still handed to the logger, which drops it unless FINE is
    // enabled.
    if ( isLoggable(Level.FINEST) ) 
      m_logger.log(Level.FINEST, "J2EE RMI-01002", 
		   new Object[] { serviceUrl, HexDisplay.format( payload ) });  
    else 
      m_logger.log(Level.FINE, "J2EE RMI-01001", 
		   serviceUrl);
  }

  public static InputStream fineTunneledResponse(URLConnection conn) 
    throws IOException
  {
    if ( !isLoggable(Level.FINEST) ) {
      m_logger.log(Level.FINE, "J2EE RMI-01003", 
		   conn.getURL());
      return conn.getInputStream();
    } else {
      // To log the reply, the whole stream is read into memory and then replayed through a
      // ByteArrayInputStream, so the caller still receives every byte; the loop ends when read
      // returns -1 at end of stream.
      InputStream is = conn.getInputStream();
      byte[] b =  new byte[1024];

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      
      try {
        for ( int i = is.read(b); i > 0 ; i = is.read(b) ) 
	  baos.write(b, 0, i);
      } finally {
        is.close();
      }

      m_logger.log(Level.FINEST, "J2EE RMI-01004", 
		   new Object[] { conn.getURL(), 
				    HexDisplay.format( baos.toByteArray() ) });

      return new ByteArrayInputStream(baos.toByteArray());
    }
  }

  public static void fineTunneledAuthorizationHeader(String s) {
    // Only the authorization scheme is logged; the credentials are masked.
    String masked = s;
    if ( s != null ) {
      int space = s.indexOf(' ');
      // For example, Basic abc becomes Basic ****, while a value with no space, or one that starts
      // with a space, becomes just ****; a null value is logged as null.
      masked = space > 0 ? s.substring(0, space) + " ****" : "****";
    }
    m_logger.log(Level.FINE, "J2EE RMI-01005", masked);
  }

  /* XXX This has nothing to do with transport. */
  public static void warnTunnelSSlConfigFailure(GeneralSecurityException e) {
    m_logger.log(Level.WARNING, 
                 "J2EE RMI-01006", 
                 e.toString());
    LoggingUtils.logWarningStackTrace(m_logger, e); 
  } 
}
