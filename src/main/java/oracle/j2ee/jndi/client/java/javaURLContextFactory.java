/*
 * Acts as a JNDI object factory for java: URLs on a client, handing back either a per-thread
 * client context or the object bound under a String name in it. getObjectInstance reads the
 * initial context factory class name from the environment and goes on only when it equals one of
 * four known factory class names. The two predicates compare it against the names of the factory
 * classes. Whichever group matched decides which getThreadLocalContext supplies the context.
 */
package oracle.j2ee.jndi.client.java;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;

import oracle.j2ee.naming.ApplicationClientInitialContextFactory;
import oracle.j2ee.rmi.RMIInitialContextFactory;

public class javaURLContextFactory
  implements ObjectFactory
{
  /**
   * Returns the context itself when obj is null, the result of looking obj up in it when obj is a
   * String, and null in every other case, including an absent or unrecognised factory name or no
   * context being available. environment must be non-null, since get is called on it directly.
   */
  public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment)
    throws Exception
  {
    String initialContextFactory = (String)environment.get("java.naming.factory.initial");

    // The null test has to come first, because the predicates call equals on the name and would
    // throw NullPointerException on null.
    if ((initialContextFactory == null) || (!(isSupportedContextFactoryType(initialContextFactory)))) {
      return null;
    }

    if (obj == null)
    {
      if (isApplicationClientInitialContextFactory(initialContextFactory))
      {
        return ApplicationClientInitialContextFactory.getThreadLocalContext();
      }if (isRmiClientInitialContextFactory(initialContextFactory))
        return RMIInitialContextFactory.getThreadLocalContext();
    }
    else
    {
      Context clientContext = null;
      if (isApplicationClientInitialContextFactory(initialContextFactory))
      {
        clientContext = ApplicationClientInitialContextFactory.getThreadLocalContext();
      }
      else if (isRmiClientInitialContextFactory(initialContextFactory))
      {
        clientContext = RMIInitialContextFactory.getThreadLocalContext();
      }

      // When neither getThreadLocalContext call gives a context, lookupBinding is skipped and null
      // is returned rather than its NamingException.
      if (clientContext != null) {
        return lookupBinding(clientContext, obj);
      }
    }

    return null;
  }

  /**
   * Resolves a String obj as a name relative to context, so obj "jdbc/ds" yields
   * context.lookup("jdbc/ds"). Any non-String obj yields null without consulting context.
   */
  private static Object lookupBinding(Context context, Object obj)
    throws NamingException
  {
    String lookupName;
    if (obj instanceof String)
    {
      lookupName = (String)obj;

      if (context == null) {
        throw new NamingException("Client context not set on current thread");
      }

      return context.lookup(lookupName);
    }

    return null;
  }

  private static boolean isSupportedContextFactoryType(String initialContextFactory)
  {
    return ((isApplicationClientInitialContextFactory(initialContextFactory)) || (isRmiClientInitialContextFactory(initialContextFactory)));
  }

  private static boolean isApplicationClientInitialContextFactory(String initialContextFactory)
  {
    return ((initialContextFactory.equals(ApplicationClientInitialContextFactory.class.getName())) || (initialContextFactory.equals(com.dorbevel.server.ApplicationClientInitialContextFactory.class.getName())));
  }

  private static boolean isRmiClientInitialContextFactory(String initialContextFactory)
  {
    return ((initialContextFactory.equals(RMIInitialContextFactory.class.getName())) || (initialContextFactory.equals(com.dorbevel.server.rmi.RMIInitialContextFactory.class.getName())));
  }
}
