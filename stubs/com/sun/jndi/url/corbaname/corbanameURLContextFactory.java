/*
 * Stand-in for the JDK's former corbaname: URL context factory (removed from the JDK): hands
 * corbaname: URLs to the served ORB, which resolves them through the name service they name,
 * and wraps naming contexts it finds as JNDI contexts. With several URLs the first that
 * resolves is used; without a URL, the ORB's initial name service is the context.
 */
package com.sun.jndi.url.corbaname;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.ObjectFactory;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;

public class corbanameURLContextFactory implements ObjectFactory
{
  private static ORB s_orb;

  private static synchronized ORB getOrb(Hashtable environment)
  {
    if (s_orb == null)
    {
      Properties properties = new Properties();
      if (environment != null)
      {
        for (java.util.Iterator i = environment.entrySet().iterator(); i.hasNext();)
        {
          java.util.Map.Entry entry = (java.util.Map.Entry) i.next();
          if (entry.getKey() instanceof String && entry.getValue() instanceof String)
            properties.put(entry.getKey(), entry.getValue());
        }
      }
      if (properties.get("org.omg.CORBA.ORBClass") == null)
        properties.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
      s_orb = ORB.init(new String[0], properties);
    }
    return s_orb;
  }

  public Object getObjectInstance(Object urlInfo, Name name, Context nameCtx, Hashtable environment) throws Exception
  {
    ORB orb = getOrb(environment);
    if (urlInfo == null)
      return new CosNamingContext(null);
    String[] urls = urlInfo instanceof String[] ? (String[]) urlInfo : new String[] { (String) urlInfo };
    Exception failure = null;
    for (int i = 0; i < urls.length; i++)
    {
      try
      {
        return wrap(orb.string_to_object(urls[i]));
      }
      catch (RuntimeException e)
      {
        failure = e;
      }
    }
    CommunicationException error = new CommunicationException("Unable to resolve " + java.util.Arrays.asList(urls));
    error.setRootCause(failure);
    throw error;
  }

  static Object wrap(org.omg.CORBA.Object object)
  {
    if (object != null && object._is_a(NamingContextHelper.id()))
      return new CosNamingContext(NamingContextExtHelper.narrow(object));
    return object;
  }

  /**
   * A JNDI context over a CORBA naming context: lookups and binds of CORBA objects. Names that
   * are corbaname: URLs are resolved by the ORB; without a naming context of its own (the
   * context of the corbaname: scheme) other names go to the ORB's initial name service.
   */
  static class CosNamingContext extends com.dorbevel.naming.memory.FlatMapContext
  {
    private NamingContextExt m_context;

    CosNamingContext(NamingContextExt context)
    {
      m_context = context;
    }

    private synchronized NamingContextExt getContext() throws Exception
    {
      if (m_context == null)
        m_context = NamingContextExtHelper.narrow(s_orb.resolve_initial_references("NameService"));
      return m_context;
    }

    public Object lookup(Name name) throws NamingException
    {
      if (name.isEmpty())
        return this;
      String text = name.size() == 1 ? name.get(0) : name.toString();
      try
      {
        if (text.startsWith("corbaname:"))
          return wrap(s_orb.string_to_object(text));
        return wrap(getContext().resolve_str(text));
      }
      catch (NotFound e)
      {
        throw new NameNotFoundException(name + " not found");
      }
      catch (Exception e)
      {
        throw failure("Lookup of " + name, e);
      }
    }

    public void rebind(Name name, Object object) throws NamingException
    {
      try
      {
        getContext().rebind(getContext().to_name(name.toString()), (org.omg.CORBA.Object) object);
      }
      catch (Exception e)
      {
        throw failure("Rebind of " + name, e);
      }
    }

    private static NamingException failure(String what, Exception e)
    {
      NamingException error = new NamingException(what + " failed: " + e);
      error.setRootCause(e);
      return error;
    }

    public void bind(Name name, Object object) throws NamingException
    {
      if (!(object instanceof org.omg.CORBA.Object))
        throw new OperationNotSupportedException("Only CORBA objects can be bound in a CORBA name service");
      rebind(name, object);
    }

    public void unbind(Name name) throws NamingException
    {
      try
      {
        getContext().unbind(getContext().to_name(name.toString()));
      }
      catch (Exception e)
      {
        throw failure("Unbind of " + name, e);
      }
    }
  }
}
