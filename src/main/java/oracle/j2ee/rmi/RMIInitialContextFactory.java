/*
 * Builds JNDI contexts from an environment table. When that environment enables URL context
 * factories, it also keeps the built context for the current thread, so later code on the same
 * thread can fetch it statically until resetThreadLocalContext clears it.
 */
package oracle.j2ee.rmi;

import com.dorbevel.server.rmi.RMIInitialContext;
import com.oracle.naming.J2EEContext;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class RMIInitialContextFactory implements InitialContextFactory
{
  private static final Map contexts = new HashMap();
  /**
   * Each thread starts with null, so getThreadLocalContext returns null until getInitialContext
   * stores a context on that thread.
   */
  private static final ThreadLocal cachedContext = new ThreadLocal()  {
      protected Object initialValue() {
	  return null;
      }
  };

  public static void main(String[] args) throws Throwable
  {
  }

  public RMIInitialContextFactory()
  {
  }

  public Context getInitialContext(Hashtable environment)
    throws NamingException
  {
    Context rmiClientContext = new RMIInitialContext(environment).get();
    if ( J2EEContext.isURLContextFactoryEnabled(environment) ) 
      setThreadLocalContext(rmiClientContext);
    return rmiClientContext;
  }

  public static void resetContexts()
  {
    contexts.clear();
  }

  public static Context getThreadLocalContext()
  {
    return (Context)cachedContext.get();
  }

  protected static void setThreadLocalContext(Context threadLocalContext)
  {
    cachedContext.set(threadLocalContext);
  }

  public static void resetThreadLocalContext()
  {
    cachedContext.set(null);
  }
}
