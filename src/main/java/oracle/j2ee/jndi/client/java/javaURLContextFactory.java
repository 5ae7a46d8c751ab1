/*
 * Acts as a JNDI object factory for java: URLs on a client, handing back either a per-thread
 * client context or the object bound under a String name in it. getObjectInstance reads the
 * initial context factory class name from the environment and goes on only when it equals one of
 * four known factory class names. The two predicates compare against Class objects cached in
 * static fields, loading each one the first time it is needed. Whichever group matched decides
 * which getThreadLocalContext supplies the context.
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
  // Lazily resolved factory classes, compared by name against the configured initial context factory
  static Class oracleApplicationClientFactoryClass;
  static Class dorbevelApplicationClientFactoryClass;
  static Class oracleRmiFactoryClass;
  static Class dorbevelRmiFactoryClass;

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
    // Each side of the || caches its Class in a static field the first time it is reached, and
    // short-circuiting loads the second class only when the first name does not match. For
    // example, with oracle.j2ee.rmi.RMIInitialContextFactory configured, this check loads both
    // application-client classes and returns false, and the RMI check then loads only its first
    // class and matches. A class that cannot be found surfaces as NoClassDefFoundError from
    // getObjectInstance.
    return ((initialContextFactory.equals((oracleApplicationClientFactoryClass == null ? (oracleApplicationClientFactoryClass = loadClass("oracle.j2ee.naming.ApplicationClientInitialContextFactory")) : oracleApplicationClientFactoryClass).getName())) || (initialContextFactory.equals((dorbevelApplicationClientFactoryClass == null ? (dorbevelApplicationClientFactoryClass = loadClass("com.dorbevel.server.ApplicationClientInitialContextFactory")) : dorbevelApplicationClientFactoryClass).getName())));
  }

  private static boolean isRmiClientInitialContextFactory(String initialContextFactory)
  {
    return ((initialContextFactory.equals((oracleRmiFactoryClass == null ? (oracleRmiFactoryClass = loadClass("oracle.j2ee.rmi.RMIInitialContextFactory")) : oracleRmiFactoryClass).getName())) || (initialContextFactory.equals((dorbevelRmiFactoryClass == null ? (dorbevelRmiFactoryClass = loadClass("com.dorbevel.server.rmi.RMIInitialContextFactory")) : dorbevelRmiFactoryClass).getName())));
  }

  /**
   * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError, keeping the original as its
   * cause, so the boolean predicates need no throws clause.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException notFound)
    {
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(notFound));
    }
  }
}
