/*
 * Stand-in for the application server's view of a context below a name of its parent: each
 * operation goes to the parent with the name prefixed.
 */
package com.dorbevel.naming;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

public class SubContext implements Context
{
  private final Context m_parent;
  private final String m_prefix;

  public SubContext(Context parent, String prefix)
  {
    m_parent = parent;
    m_prefix = prefix;
  }

  private String full(String name)
  {
    if (m_prefix.length() == 0)
      return name;
    return name.length() == 0 ? m_prefix : m_prefix + "/" + name;
  }

  public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }
  public Object lookup(String name) throws NamingException { return m_parent.lookup(full(name)); }
  public void bind(Name name, Object obj) throws NamingException { bind(name.toString(), obj); }
  public void bind(String name, Object obj) throws NamingException { m_parent.bind(full(name), obj); }
  public void rebind(Name name, Object obj) throws NamingException { rebind(name.toString(), obj); }
  public void rebind(String name, Object obj) throws NamingException { m_parent.rebind(full(name), obj); }
  public void unbind(Name name) throws NamingException { unbind(name.toString()); }
  public void unbind(String name) throws NamingException { m_parent.unbind(full(name)); }
  public void rename(Name oldName, Name newName) throws NamingException { rename(oldName.toString(), newName.toString()); }
  public void rename(String oldName, String newName) throws NamingException { m_parent.rename(full(oldName), full(newName)); }
  public NamingEnumeration list(Name name) throws NamingException { return list(name.toString()); }
  public NamingEnumeration list(String name) throws NamingException { return m_parent.list(full(name)); }
  public NamingEnumeration listBindings(Name name) throws NamingException { return listBindings(name.toString()); }
  public NamingEnumeration listBindings(String name) throws NamingException { return m_parent.listBindings(full(name)); }
  public void destroySubcontext(Name name) throws NamingException { destroySubcontext(name.toString()); }
  public void destroySubcontext(String name) throws NamingException { m_parent.destroySubcontext(full(name)); }
  public Context createSubcontext(Name name) throws NamingException { return createSubcontext(name.toString()); }
  public Context createSubcontext(String name) throws NamingException { return m_parent.createSubcontext(full(name)); }
  public Object lookupLink(Name name) throws NamingException { return lookup(name); }
  public Object lookupLink(String name) throws NamingException { return lookup(name); }
  public NameParser getNameParser(Name name) throws NamingException { return m_parent.getNameParser(name); }
  public NameParser getNameParser(String name) throws NamingException { return m_parent.getNameParser(name); }
  public Name composeName(Name name, Name prefix) throws NamingException { return new CompositeName(composeName(name.toString(), prefix.toString())); }
  public String composeName(String name, String prefix) { return prefix.length() == 0 ? name : prefix + "/" + name; }
  public Object addToEnvironment(String name, Object value) throws NamingException { return m_parent.addToEnvironment(name, value); }
  public Object removeFromEnvironment(String name) throws NamingException { return m_parent.removeFromEnvironment(name); }
  public Hashtable getEnvironment() throws NamingException { return m_parent.getEnvironment(); }
  public void close() { }
  public String getNameInNamespace() { return m_prefix; }

  public String toString()
  {
    return "SubContext[" + m_prefix + "]";
  }
}
