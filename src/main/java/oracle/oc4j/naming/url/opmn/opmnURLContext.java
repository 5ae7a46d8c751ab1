/*
 * Resolves URLs of the opmn: scheme by passing "opmn:corbaname::" URLs to opmncorbaURLContext,
 * which reuses this class's helpers. Server addresses and protocol context factories both come
 * from an OpmnProxy. The public constructor uses the static default proxy, while the
 * package-private one lets another proxy be supplied. getServersFromOpmn asks the proxy for "iiop"
 * servers and, when the debug property is on, prints the query and each returned address and port.
 */
package oracle.oc4j.naming.url.opmn;

import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.OpmnHelper;
import com.dorbevel.util.ServerProperties;
import com.sun.jndi.toolkit.url.GenericURLContext;
import com.sun.jndi.url.corbaname.corbanameURLContextFactory;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;
import javax.naming.spi.ResolveResult;

public class opmnURLContext extends GenericURLContext
{
  private OpmnProxy _proxy;

  /**
   * The default proxy delegates server queries to OpmnHelper. It supplies a context factory only
   * for the "corbaname" protocol; any other protocol raises IllegalArgumentException rather than
   * NamingException.
   */
  private static OpmnProxy STANDARD_PROXY = new OpmnProxy() 
    {
      public ServerIdentification[] getServers(String host, int port, 
                                               String instanceName, String connectionType, String applicationName) {
        return OpmnHelper.getOc4jServers(host, port, instanceName, connectionType, applicationName);
      }

      public ObjectFactory getURLContextFactory(String protocol) {
        if (protocol.equals("corbaname"))
          return new corbanameURLContextFactory(); 
        else 
          throw new IllegalArgumentException("opmnURLContext does not support opmn:" + protocol + " URLs");
      }
    };

  
  public opmnURLContext(Hashtable environment)
  {
    this(environment, STANDARD_PROXY);
  }

  opmnURLContext(Hashtable environment, OpmnProxy proxy) 
  {
    super(environment);
    _proxy = proxy;
  }

  /**
   * A new opmncorbaURLContext is built on every call and shares this context's proxy, and its
   * result is returned unchanged. A URL of any other form is rejected with
   * IllegalArgumentException.
   */
  protected ResolveResult getRootURLContext(String url, Hashtable env)
    throws NamingException
  {
    // assumptions: opmn:corbaname ==> iiop lookups
    //              only "corbaname::" lookups supported 
    // 
    if (url.startsWith("opmn:corbaname::"))
    {
      return new opmncorbaURLContext(env, _proxy).getRootURLContext(url, env); 
    }
    else
      throw new IllegalArgumentException("opmnURLContext: currently only supporting corbaname lookups");
  }
  
  /**
   * Returns the URL context factory
   * supplied by the proxy for the
   * given protocol.
   */
  protected ObjectFactory getURLContextFactory(String protocol)
  {
    return _proxy.getURLContextFactory(protocol);
  }

  /**
   * The connection type is fixed to "iiop", whatever the caller is looking up. The array is
   * returned exactly as the proxy produced it, and the debug output lists each entry by index.
   */
  protected ServerIdentification[] getServersFromOpmn
    (String host, int port, String instanceName, String applicationName)
  {
    if (ServerProperties.getOpmnQueryDebug())
    {
      System.out.println("Querying opmn at host: " + host + ", port: " + 
                         port + "for oc4jInstanceName: " + instanceName);
    }
        
    ServerIdentification[] servers =
      _proxy.getServers(host, port, instanceName, "iiop", applicationName);

    if (ServerProperties.getOpmnQueryDebug())
    {
      for (int i = 0; i < servers.length; i++)
      {
        System.out.println("servers[" + i + "]: " + servers[i].getAddress() +
                           ", port: " + servers[i].getPort());
      }
    }

    return servers;
  }

  /**
   * Gathers the two outside dependencies, server discovery and context-factory creation, so the
   * package-private constructor can run the same resolution logic against a different
   * implementation.
   */
  interface OpmnProxy 
  {
    public ServerIdentification[] getServers(String host, int port, 
                                             String instanceName, 
                                             String connectionType, 
                                             String applicationName);
    public ObjectFactory getURLContextFactory(String protocol);
  }

}
