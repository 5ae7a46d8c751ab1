/*
 * Stand-in for the application server's naming context of an application client: names under
 * java:comp/env come from the client's own environment context, all other names from the
 * server's context.
 */
package com.dorbevel.server;

import com.dorbevel.server.deployment.ApplicationClientArchive;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

public class ApplicationClientContext implements Context
{
  private static final String ENV = "java:comp/env";

  private final Context m_serverContext;
  private final Context m_environmentContext;
  private final ApplicationClientArchive m_archive;

  public ApplicationClientContext(Context serverContext, Context environmentContext, ApplicationClientArchive archive)
  {
    m_serverContext = serverContext;
    m_environmentContext = environmentContext;
    m_archive = archive;
  }

  public ApplicationClientArchive getClientArchive()
  {
    return m_archive;
  }

  /** The name within java:comp/env, or null when the name is elsewhere. */
  private static String envName(String name)
  {
    if (name.equals(ENV) || name.equals(ENV + "/"))
      return "";
    if (name.startsWith(ENV + "/"))
      return name.substring(ENV.length() + 1);
    return null;
  }

  private Context contextOf(String name)
  {
    return envName(name) != null ? m_environmentContext : m_serverContext;
  }

  private static String inner(String name)
  {
    String env = envName(name);
    return env != null ? env : name;
  }

  public Object lookup(String name) throws NamingException
  {
    if ("".equals(envName(name)))
      return m_environmentContext;
    return contextOf(name).lookup(inner(name));
  }

  public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }
  public void bind(String name, Object obj) throws NamingException { contextOf(name).bind(inner(name), obj); }
  public void bind(Name name, Object obj) throws NamingException { bind(name.toString(), obj); }
  public void rebind(String name, Object obj) throws NamingException { contextOf(name).rebind(inner(name), obj); }
  public void rebind(Name name, Object obj) throws NamingException { rebind(name.toString(), obj); }
  public void unbind(String name) throws NamingException { contextOf(name).unbind(inner(name)); }
  public void unbind(Name name) throws NamingException { unbind(name.toString()); }
  public void rename(String oldName, String newName) throws NamingException { contextOf(oldName).rename(inner(oldName), inner(newName)); }
  public void rename(Name oldName, Name newName) throws NamingException { rename(oldName.toString(), newName.toString()); }
  public NamingEnumeration list(String name) throws NamingException { return contextOf(name).list(inner(name)); }
  public NamingEnumeration list(Name name) throws NamingException { return list(name.toString()); }
  public NamingEnumeration listBindings(String name) throws NamingException { return contextOf(name).listBindings(inner(name)); }
  public NamingEnumeration listBindings(Name name) throws NamingException { return listBindings(name.toString()); }
  public void destroySubcontext(String name) throws NamingException { contextOf(name).destroySubcontext(inner(name)); }
  public void destroySubcontext(Name name) throws NamingException { destroySubcontext(name.toString()); }
  public Context createSubcontext(String name) throws NamingException { return contextOf(name).createSubcontext(inner(name)); }
  public Context createSubcontext(Name name) throws NamingException { return createSubcontext(name.toString()); }
  public Object lookupLink(String name) throws NamingException { return lookup(name); }
  public Object lookupLink(Name name) throws NamingException { return lookup(name); }
  public NameParser getNameParser(String name) throws NamingException { return m_serverContext.getNameParser(name); }
  public NameParser getNameParser(Name name) throws NamingException { return m_serverContext.getNameParser(name); }
  public Name composeName(Name name, Name prefix) throws NamingException { return new CompositeName(composeName(name.toString(), prefix.toString())); }
  public String composeName(String name, String prefix) { return prefix.length() == 0 ? name : prefix + "/" + name; }
  public Object addToEnvironment(String name, Object value) throws NamingException { return m_serverContext.addToEnvironment(name, value); }
  public Object removeFromEnvironment(String name) throws NamingException { return m_serverContext.removeFromEnvironment(name); }
  public Hashtable getEnvironment() throws NamingException { return m_serverContext.getEnvironment(); }
  public void close() throws NamingException { m_serverContext.close(); }
  public String getNameInNamespace() { return ""; }
}
