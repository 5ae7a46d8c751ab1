/*
 * Resolves an "opmn:corbaname::" URL in three steps: it parses the URL with opmncorbaURLHandler,
 * asks the proxy for the IIOP servers of the named instance, and rewrites each server as a plain
 * "corbaname::host:port[#lookup]" URL. With one server, the ResolveResult sends that URL as the
 * remaining name to a new InitialContext. With several servers, it returns a context that, on a
 * lookup of the original URL, passes the whole URL array to the corbaname factory. Both branches
 * depend on the handler's lookup string, so parsing must come first.
 */
package oracle.oc4j.naming.url.opmn;

import com.dorbevel.naming.memory.FlatMapContext;
import com.dorbevel.server.cluster.ServerIdentification;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ResolveResult;

import oracle.oc4j.naming.url.URLHandler;

public class opmncorbaURLContext extends opmnURLContext
{
  /**
   * Package-visible because opmncorbaURLHandler checks for and strips this same prefix.
   */
  static final String OPMN_IIOP_LOOKUP_URL= "opmn:corbaname::";
  private static final String CORBANAME_URL_PREFIX= "corbaname::";

  opmncorbaURLContext(Hashtable environment, opmnURLContext.OpmnProxy proxy) {
    super(environment, proxy);
  }
  
  /**
   * getServersFromOpmn receives the lookup string as its applicationName argument. An empty server
   * list becomes a NamingException. For example, with servers a:1 and b:2 and lookup "x", the
   * remaining name is the full original URL, and the context's lookup builds "corbaname::a:1#x"
   * and "corbaname::b:2#x". Other exceptions, such as URISyntaxException from the handler, are
   * wrapped because this method may only throw NamingException.
   */
  protected ResolveResult getRootURLContext(String url, Hashtable env)
    throws NamingException
  {
    try
    {
      // decode corbaname object
      URLHandler urlHandler= 
        new opmncorbaURLHandler(url);

      // get list of IIOP host,port numbers from OPMN
      ServerIdentification[] servers = 
        getServersFromOpmn(urlHandler.getHost(),
                           urlHandler.getPort(),
                           urlHandler.getInstanceName(),
                           urlHandler.getLookupString());

      // raise an artificial exception if we couldn't obtain any server
      // addresses from opmn...
      if (servers.length == 0)
        throw new NamingException("Could not obtain list of servers from OPMN");

      // if we have only one server, return the single lookup URL context to
      // use.
      if (servers.length == 1) 
        return new ResolveResult(new InitialContext(), 
                                 new CompositeName().add(
                                   getLookupURL(servers[0],
                                                urlHandler.getLookupString())));

      // return alternative context capable of constructing a multiple URL
      // ctx when lookup is invoked...
      return new ResolveResult(createMultipleURLResolvingContext(servers, 
                                                            urlHandler, 
                                                            env, 
                                                            url), 
                               new CompositeName().add(url));
    }
    catch (NamingException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // getRootURLContext may only throw NamingException
      throw new NamingException(e.toString());
    }
  }

  private Context createMultipleURLResolvingContext(final ServerIdentification[] servers, 
                                                    final URLHandler urlHandler, 
                                                    final Hashtable env, 
                                                    final String url) throws Exception
  {
    return new FlatMapContext() {
      // Only the first name component is compared with the original URL; any other name returns
      // null instead of throwing. Each lookup rebuilds the URL array from the captured servers and
      // asks the "corbaname" factory for an object, wrapping any failure in NamingException.
      public Object lookup(Name name) throws NamingException 
        {
          try 
          {
            if (!name.get(0).equals(url)) 
              return null;

            return opmncorbaURLContext.this.getURLContextFactory("corbaname").
                getObjectInstance(opmncorbaURLContext.this.getLookupURLsForMultipleServers(servers,
                                                                  urlHandler.getLookupString()),
                                  null,
                                  null,
                                  env);
          } 
          catch (Exception e) 
          {
            throw new NamingException(e.toString());
          }
       }
    };
  }


  private String[] getLookupURLsForMultipleServers(ServerIdentification[] servers,
                                                   String application)
  {
    String[] urls = new String[servers.length];

    for (int i = 0; i < urls.length; i++)
      urls[i] = getLookupURL(servers[i], application);
    
    return urls;
  }

  /**
   * Appends address, ':' and port to the "corbaname::" prefix, then '#' and the lookup string only
   * when that string is non-null. For example, address h, port 1234 and lookup "ejb/A" give
   * "corbaname::h:1234#ejb/A"; a null lookup gives "corbaname::h:1234".
   */
  private String getLookupURL(ServerIdentification server, String application)
  {
    StringBuffer buf = new StringBuffer(CORBANAME_URL_PREFIX);
    
    // this is host:port#appName
    buf.append(server.getAddress());
    buf.append(':');
    buf.append(server.getPort());
    
    if (application != null)
    {
        buf.append('#');
        buf.append(application);
    }
    return buf.toString();
  }
}
