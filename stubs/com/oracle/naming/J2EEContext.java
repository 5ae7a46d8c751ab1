/*
 * Stand-in for the application server's J2EE naming context support.
 */
package com.oracle.naming;

import com.dorbevel.naming.memory.FlatMapContext;
import com.dorbevel.server.administration.ResourceFinder;
import com.dorbevel.server.deployment.ApplicationClientArchive;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.server.ejb.deployment.EJBReference;
import com.oracle.server.ServiceReference;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.LinkRef;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.NamingManager;

import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.oc4j.configuration.J2EEContextConfigDelegate;

public class J2EEContext
{
  /** the package whose java.javaURLContextFactory resolves java: names on a client */
  private static final String CLIENT_URL_PACKAGE = "oracle.j2ee.jndi.client";

  /**
   * Whether java: URLs are resolved by the client's URL context factory: the URL package
   * prefixes of the environment, or else of the system, name its package.
   */
  public static boolean isURLContextFactoryEnabled(Hashtable environment)
  {
    Object prefixes = environment == null ? null : environment.get(Context.URL_PKG_PREFIXES);
    if (prefixes == null)
      prefixes = System.getProperty(Context.URL_PKG_PREFIXES);
    if (prefixes == null)
      return false;
    String[] packages = prefixes.toString().split(":");
    for (int i = 0; i < packages.length; i++)
    {
      if (packages[i].trim().equals(CLIENT_URL_PACKAGE))
        return true;
    }
    return false;
  }

  /**
   * The java:comp/env context of an application client: its environment entries with their
   * values, its service references (a lookup gives the service their object factory makes), and its
   * other references as links to where the server holds them (their location, else
   * for EJB references what the resource finder tells, else their own name), looked up in the
   * server's context when they are looked up.
   */
  public static Context create(ApplicationClientArchive descriptor, ResourceFinder finder, final Context serverContext,
                               List mailSessions) throws InstantiationException
  {
    Context context = new FlatMapContext()
    {
      public Object lookup(Name name) throws NamingException
      {
        Object value = super.lookup(name);
        if (value instanceof LinkRef)
          return serverContext.lookup(((LinkRef) value).getLinkName());
        if (value instanceof ServiceReference)
        {
          try
          {
            return NamingManager.getObjectInstance(value, name, this, getEnvironment());
          }
          catch (Exception e)
          {
            NamingException ne = new NamingException("Unable to create the service of " + name);
            ne.setRootCause(e);
            throw ne;
          }
        }
        return value;
      }
    };
    J2EEContextConfigDelegate delegate = descriptor.getConfigDelegate();
    try
    {
      for (Iterator i = delegate.getEnvironmentEntries().iterator(); i.hasNext();)
      {
        EnvironmentEntry entry = (EnvironmentEntry) i.next();
        context.rebind(entry.getName(), entry.getValue());
      }
      for (Iterator i = delegate.getEJBReferences().iterator(); i.hasNext();)
      {
        EJBReference reference = (EJBReference) i.next();
        context.rebind(reference.getName(), finder.getEjbBinding(reference));
      }
      bindLinks(context, delegate.getResourceReferences());
      bindLinks(context, delegate.getResourceEnvironmentReferences());
      bindLinks(context, delegate.getDestinationReferences());
      for (Iterator i = delegate.getServiceReferences().iterator(); i.hasNext();)
      {
        ServiceReferenceDescriptor reference = (ServiceReferenceDescriptor) i.next();
        context.rebind(reference.getName(), new ServiceReference(reference));
      }
    }
    catch (NamingException e)
    {
      throw new InstantiationException("Unable to build java:comp/env: " + e.getMessage());
    }
    catch (RemoteException e)
    {
      throw new InstantiationException("Unable to find a referenced resource: " + e.getMessage());
    }
    return context;
  }

  private static void bindLinks(Context context, List references) throws NamingException
  {
    for (Iterator i = references.iterator(); i.hasNext();)
    {
      InjectableReference reference = (InjectableReference) i.next();
      String location = reference.getLocation() != null ? reference.getLocation() : reference.getName();
      context.rebind(reference.getName(), new LinkRef(location));
    }
  }
}
