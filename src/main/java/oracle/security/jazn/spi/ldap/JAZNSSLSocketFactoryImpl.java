/*
 * Creates client SSL sockets for LDAP over TLS: every createSocket variant delegates to a shared
 * SSLSocketFactory and passes the result through init, which sets client mode, enables LDAPS
 * host-name identification and completes the handshake before the socket is returned. The delegate
 * lives in a static field that each constructor overwrites, so all instances use the factory built
 * last. The static getDefault lets the class be named as a JNDI LDAP socket factory, and returns
 * null if construction fails.
 */
package oracle.security.jazn.spi.ldap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import oracle.security.jazn.util.SecurityLogger;

/**
* the class uses the default cipher suites, so the server's
* certificate is verified against the default trust store and
* checked to name the host connected to.
* @see         javax.net.SocketFactory 
*/
public class JAZNSSLSocketFactoryImpl extends SocketFactory
{

    /**
     * Reassigned on every construction; on IBM JVMs it may come from an SSLv3 context, otherwise
     * it is the JSSE default factory.
     */
    private static SSLSocketFactory ossl = null;
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger()
  {
      return LOGGER;
  }

    /**
     * Construct a socket factory using the system properties.
     */
  public JAZNSSLSocketFactoryImpl() throws SSLException
    {
      this(System.getProperties());
    }

    /**
     * Construct a socket factory; the given properties are not used.
     * @param props        communications Hashtable
     */
    public JAZNSSLSocketFactoryImpl(Hashtable props) throws SSLException
    { 
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"Constructing JAZNSSLSocketFactoryImpl ");

      }
      String jvmVendor = System.getProperty("java.vm.vendor");
      // On a JVM whose vendor starts with IBM, an SSLContext for protocol SSLv3 is initialized
      // with null key managers, trust managers and random source, which makes JSSE use its
      // defaults; any failure prints the stack trace and falls back to the default factory.
      if (jvmVendor != null && jvmVendor.startsWith("IBM"))
      {
        try
        {
          SSLContext sctx = SSLContext.getInstance("SSLv3");
          sctx.init(null, null, null);
          ossl = sctx.getSocketFactory();
        }
        catch (Exception e)
        {
            e.printStackTrace();
          ossl = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }

      }
      else
      {
        ossl = (SSLSocketFactory) SSLSocketFactory.getDefault();
      }
    }

    public Socket createSocket(String host, int port) throws IOException
    {
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"host: " + host + " port: " + port);
      }
      // The cast relies on the delegate returning SSLSocket, as SSLSocketFactory implementations
      // do.
      SSLSocket sock = (SSLSocket) ossl.createSocket(host, port);
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"sslsocket " + sock);
      }     
      return init (sock);
    }
    public Socket createSocket(InetAddress address, int port) throws IOException
    {
      SSLSocket sock = (SSLSocket) ossl.createSocket(address, port);
      return init(sock);
    }
    
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException
    {
       SSLSocket sock = (SSLSocket) ossl.createSocket(host, port, localAddress, localPort);
       return init(sock);
    }
  
     public static SocketFactory getDefault()
     {
       try {
         return new JAZNSSLSocketFactoryImpl();
       } catch (Exception e) {
         return null;
       }
     }
  
  public  Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
  {
     SSLSocket sock = (SSLSocket) ossl.createSocket(address, port, localAddress, localPort);
     return init(sock);
  }
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
  {
     // Layers TLS over an already connected socket; autoClose decides whether closing the SSL
     // socket also closes the underlying one.
     SSLSocket sock = (SSLSocket) ossl.createSocket(socket, host, port, autoClose);
     return init(sock);
  }

  private SSLSocket init(SSLSocket sock) throws IOException
  {
      // Client mode has to be set before the handshake starts.
      sock.setUseClientMode(true);
      boolean handshakeDone = false;
      try
      {
        SSLParameters params = sock.getSSLParameters();
        // With this algorithm set, a certificate whose identity does not match the host makes the
        // handshake fail, so the socket is closed below instead of returned.
        params.setEndpointIdentificationAlgorithm("LDAPS");
        sock.setSSLParameters(params);
        if (getLogger().isLoggable(Level.FINER))
        {
          getLogger().log(Level.FINER,"starting handshake ");
        }     
        // Forces the handshake now, so failures surface from createSocket rather than on the first
        // read or write.
        sock.startHandshake();  
        handshakeDone = true;
      }
      finally
      {
        // On any failure the socket is closed before the exception propagates; errors from close
        // are ignored so the caller sees the original exception.
        if (!handshakeDone)
        {
          try
          {
            sock.close();
          }
          catch (IOException ignored)
          {
          }
        }
      }
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"return from starthandshake ");
      }     

      return sock;
  }
  
  public String[] getDefaultCipherSuites()
  {
    return ossl.getDefaultCipherSuites();
  }
  public String[] getSupportedCipherSuites()
  {
    return ossl.getSupportedCipherSuites();
  }
}
