package com.dorbevel.server.rmi;

import com.dorbevel.naming.MapNamingEnumeration;
import com.dorbevel.naming.SubContext;
import com.dorbevel.net.AddressContainer;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.naming.CommunicationException;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import oracle.j2ee.naming.SecurityContextHelper;
import oracle.oc4j.naming.ContextCredentialProvider;
import oracle.oc4j.naming.SimpleName;

/**
 * A JNDI context whose names are bound on the servers its RMIClient connects to, in one
 * application's namespace (the domain). It gives the user name and password of its
 * environment to the connections it opens.
 */
public abstract class RMIContext implements Context, ContextCredentialProvider
{
  private static final NameParser PARSER = new NameParser()
  {
    public Name parse(String name)
    {
      return new SimpleName(name);
    }
  };

  protected final RMIClient manager;
  final String domain;
  Hashtable environment;
  protected final SecurityContextHelper m_securityContextHelper;
  private final Map m_bindings = new HashMap();
  private boolean m_closed;

  protected RMIContext(RMIClient manager, String domain, Map environment, SecurityContextHelper securityContextHelper)
  {
    this.manager = manager;
    this.domain = domain == null ? "" : domain;
    this.environment = environment == null ? new Hashtable() : new Hashtable(environment);
    m_securityContextHelper = securityContextHelper;
  }

  RMIClient getManager()
  {
    return manager;
  }

  public String getName()
  {
    return domain;
  }

  public String getUserName()
  {
    return (String) environment.get(Context.SECURITY_PRINCIPAL);
  }

  public String getPassword()
  {
    Object credentials = environment.get(Context.SECURITY_CREDENTIALS);
    return credentials == null ? null : credentials.toString();
  }

  /** Whether the connections are shuffled before each lookup ("lookup" load balancing). */
  boolean needToShuffle()
  {
    return "lookup".equalsIgnoreCase((String) environment.get("oracle.j2ee.rmi.loadBalance"));
  }

  /** Whether the provider URL goes through the process manager. */
  boolean getOpmnFlag()
  {
    String url = (String) environment.get(Context.PROVIDER_URL);
    return url != null && url.startsWith("opmn:");
  }

  public abstract boolean isMatchingContext(Object other);

  boolean equalAttributes(RMIContext other)
  {
    return domain.equals(other.domain)
      && equal(environment.get(Context.PROVIDER_URL), other.environment.get(Context.PROVIDER_URL))
      && equal(getUserName(), other.getUserName())
      && equal(getPassword(), other.getPassword());
  }

  private static boolean equal(Object a, Object b)
  {
    return a == null ? b == null : a.equals(b);
  }

  void putBinding(String name, RMIBinding binding)
  {
    synchronized (m_bindings)
    {
      m_bindings.put(name, binding);
    }
  }

  /** The connection went down: the values looked up through it are stale. */
  void unbindAll(RMIClientConnection connection)
  {
    synchronized (m_bindings)
    {
      m_bindings.clear();
    }
  }

  void checkServer() throws NamingException
  {
    if (m_closed)
      throw new NamingException("Context closed");
  }

  protected abstract Map getListValues(String startContextName, AddressContainer addressContainer, boolean bindings)
    throws IOException, NamingException;

  public abstract Object lookup(String name) throws NamingException;

  public Object lookup(Name name) throws NamingException
  {
    return lookup(name.toString());
  }

  public void bind(String name, Object value) throws NamingException
  {
    try
    {
      manager.bind(this, name, new RMIBinding(value, RMIBinding.DISTRIBUTE_REMOTE));
    }
    catch (AlreadyBoundException e)
    {
      throw new NameAlreadyBoundException(e.getMessage());
    }
    catch (RemoteException e)
    {
      throw communicationException(e);
    }
  }

  public void bind(Name name, Object value) throws NamingException
  {
    bind(name.toString(), value);
  }

  public void rebind(String name, Object value) throws NamingException
  {
    try
    {
      manager.rebind(this, name, new RMIBinding(value, RMIBinding.DISTRIBUTE_REMOTE));
    }
    catch (RemoteException e)
    {
      throw communicationException(e);
    }
  }

  public void rebind(Name name, Object value) throws NamingException
  {
    rebind(name.toString(), value);
  }

  public void unbind(String name) throws NamingException
  {
    try
    {
      manager.unbind(this, name, RMIBinding.DISTRIBUTE_REMOTE);
      synchronized (m_bindings)
      {
        m_bindings.remove(name);
      }
    }
    catch (IOException e)
    {
      throw communicationException(e);
    }
  }

  public void unbind(Name name) throws NamingException
  {
    unbind(name.toString());
  }

  public void rename(String oldName, String newName) throws NamingException
  {
    Object value = lookup(oldName);
    try
    {
      manager.rename(this, oldName, newName, new RMIBinding(value, RMIBinding.DISTRIBUTE_REMOTE), false);
    }
    catch (IOException e)
    {
      throw communicationException(e);
    }
  }

  public void rename(Name oldName, Name newName) throws NamingException
  {
    rename(oldName.toString(), newName.toString());
  }

  public NamingEnumeration list(String name) throws NamingException
  {
    return new MapNamingEnumeration(listValues(name, false), false);
  }

  public NamingEnumeration list(Name name) throws NamingException
  {
    return list(name.toString());
  }

  public NamingEnumeration listBindings(String name) throws NamingException
  {
    Map values = listValues(name, true);
    String prefix = name.length() == 0 ? "" : name + "/";
    for (Iterator i = values.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry) i.next();
      Object[] binding = (Object[]) entry.getValue();
      if ("<context>".equals(binding[1]))
        entry.setValue(new Object[] { binding[0], new SubContext(this, prefix + entry.getKey()) });
    }
    return new MapNamingEnumeration(values, true);
  }

  public NamingEnumeration listBindings(Name name) throws NamingException
  {
    return listBindings(name.toString());
  }

  private Map listValues(String name, boolean bindings) throws NamingException
  {
    try
    {
      return new HashMap(getListValues(name, null, bindings));
    }
    catch (IOException e)
    {
      throw communicationException(e);
    }
  }

  public void destroySubcontext(String name) throws NamingException
  {
    unbind(name);
  }

  public void destroySubcontext(Name name) throws NamingException
  {
    destroySubcontext(name.toString());
  }

  public Context createSubcontext(String name) throws NamingException
  {
    return new SubContext(this, name);
  }

  public Context createSubcontext(Name name) throws NamingException
  {
    return createSubcontext(name.toString());
  }

  public Object lookupLink(String name) throws NamingException
  {
    return lookup(name);
  }

  public Object lookupLink(Name name) throws NamingException
  {
    return lookup(name);
  }

  public NameParser getNameParser(String name)
  {
    return PARSER;
  }

  public NameParser getNameParser(Name name)
  {
    return PARSER;
  }

  public String composeName(String name, String prefix)
  {
    return prefix.length() == 0 ? name : prefix + "/" + name;
  }

  public Name composeName(Name name, Name prefix) throws NamingException
  {
    return new CompositeName(composeName(name.toString(), prefix.toString()));
  }

  public Object addToEnvironment(String name, Object value)
  {
    return environment.put(name, value);
  }

  public Object removeFromEnvironment(String name)
  {
    return environment.remove(name);
  }

  public Hashtable getEnvironment() throws NamingException
  {
    return environment;
  }

  public String getNameInNamespace()
  {
    return "";
  }

  public void close() throws NamingException
  {
    m_closed = true;
  }

  private static NamingException communicationException(Exception e)
  {
    CommunicationException result = new CommunicationException(e.getMessage());
    result.setRootCause(e);
    return result;
  }

  public String toString()
  {
    return "RMIContext[" + environment.get(Context.PROVIDER_URL) + ", domain=" + domain + "]";
  }
}
