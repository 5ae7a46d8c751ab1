/*
 * Builds opmn: URL contexts for JNDI. With no object it returns a fresh opmnURLContext, with a URL
 * string it resolves that URL, and with a string array it tries each URL in order. Any other
 * argument type raises ConfigurationException.
 */
package oracle.oc4j.naming.url.opmn;

import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;

public class opmnURLContextFactory implements ObjectFactory
{
  public Object getObjectInstance(Object obj,
				  Name name,
				  Context nameCtx,
				  Hashtable environment)
    throws Exception
  {
    if (obj == null)
      return new opmnURLContext(environment);

    if (obj instanceof String)
      return getUsingURL((String)obj, environment);

    if (obj instanceof String[])
      return getUsingURLs((String[])obj, environment);

    throw new ConfigurationException("opmnURLContextFactory.getObjectInstance: argument must be an opmn URL String or an array of them");
  }

  /**
   * Each lookup gets its own context, and the finally block closes it whether the lookup returns
   * or throws.
   */
  private static Object getUsingURL(String url, Hashtable env)
    throws NamingException
  {
    opmnURLContext urlCtx = new opmnURLContext(env);
    try
    {
      return urlCtx.lookup(url);
    }
    finally
    {
      urlCtx.close();
    }
  }

  /**
   * An empty array is rejected up front because the loop would not run, and ne would still be null
   * at the throw. For ["a","b"], if "a" fails and "b" succeeds, b's result is returned; if both
   * fail, b's exception is thrown.
   */
  private static Object getUsingURLs(String[] urls, Hashtable env)
    throws NamingException
  {
    // force exception if we get an empty URL array
    if (urls.length == 0)
      throw new ConfigurationException("opmnURLContextFactory: empty URL array");

    opmnURLContext urlCtx = new opmnURLContext(env);
    try
    {
      // try each URL until one succeeds or we run out of URLs
      NamingException ne = null;
      for (int i = 0; i < urls.length; ++i)
        try
        {
          return urlCtx.lookup(urls[i]);
        }
        catch (NamingException e)
        {
          ne = e;
        }
      // if all lookups fail, return the most recent NamingException as the result
      throw ne;
    }
    finally
    {
      urlCtx.close();
    }
  }
}
