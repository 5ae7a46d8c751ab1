/*
 * Stand-in for the application server's in-memory context: names (whole strings, '/' and all)
 * bound in one map.
 */
package com.dorbevel.naming.memory;

import com.dorbevel.naming.MapNamingEnumeration;
import com.dorbevel.naming.SubContext;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

public class FlatMapContext implements Context
{
  private final Map m_bindings = new HashMap();
  private final Hashtable m_environment = new Hashtable();

  private static String key(Name name)
  {
    return name.toString();
  }

  public Object lookup(Name name) throws NamingException
  {
    String key = key(name);
    synchronized (m_bindings)
    {
      if (m_bindings.containsKey(key))
        return m_bindings.get(key);
      String prefix = key + "/";
      for (Iterator i = m_bindings.keySet().iterator(); i.hasNext();)
      {
        if (((String) i.next()).startsWith(prefix))
          return new SubContext(this, key);
      }
    }
    throw new NameNotFoundException(key + " not found");
  }

  public Object lookup(String name) throws NamingException { return lookup(new CompositeName(name)); }

  public void bind(Name name, Object obj) throws NamingException
  {
    synchronized (m_bindings)
    {
      if (m_bindings.containsKey(key(name)))
        throw new NameAlreadyBoundException(key(name));
      m_bindings.put(key(name), obj);
    }
  }

  public void bind(String name, Object obj) throws NamingException { bind(new CompositeName(name), obj); }

  public void rebind(Name name, Object obj) throws NamingException
  {
    synchronized (m_bindings)
    {
      m_bindings.put(key(name), obj);
    }
  }

  public void rebind(String name, Object obj) throws NamingException { rebind(new CompositeName(name), obj); }

  public void unbind(Name name) throws NamingException
  {
    synchronized (m_bindings)
    {
      m_bindings.remove(key(name));
    }
  }

  public void unbind(String name) throws NamingException { unbind(new CompositeName(name)); }

  public void rename(Name oldName, Name newName) throws NamingException
  {
    Object value = lookup(oldName);
    bind(newName, value);
    unbind(oldName);
  }

  public void rename(String oldName, String newName) throws NamingException { rename(new CompositeName(oldName), new CompositeName(newName)); }

  private Map listing(String name, boolean bindings)
  {
    String prefix = name.length() == 0 ? "" : name + "/";
    Map result = new HashMap();
    synchronized (m_bindings)
    {
      for (Iterator i = m_bindings.entrySet().iterator(); i.hasNext();)
      {
        Map.Entry entry = (Map.Entry) i.next();
        String key = (String) entry.getKey();
        if (!key.startsWith(prefix))
          continue;
        String rest = key.substring(prefix.length());
        int slash = rest.indexOf('/');
        Object value = slash < 0 ? entry.getValue() : new SubContext(this, prefix + rest.substring(0, slash));
        String className = slash < 0 ? (value == null ? Object.class.getName() : value.getClass().getName())
                                     : Context.class.getName();
        rest = slash < 0 ? rest : rest.substring(0, slash);
        result.put(rest, bindings ? (Object) new Object[] { className, value } : className);
      }
    }
    return result;
  }

  public NamingEnumeration list(Name name) { return new MapNamingEnumeration(listing(key(name), false), false); }
  public NamingEnumeration list(String name) { return new MapNamingEnumeration(listing(name, false), false); }
  public NamingEnumeration listBindings(Name name) { return new MapNamingEnumeration(listing(key(name), true), true); }
  public NamingEnumeration listBindings(String name) { return new MapNamingEnumeration(listing(name, true), true); }
  public void destroySubcontext(Name name) throws NamingException { unbind(name); }
  public void destroySubcontext(String name) throws NamingException { unbind(name); }
  public Context createSubcontext(Name name) { return new SubContext(this, key(name)); }
  public Context createSubcontext(String name) { return new SubContext(this, name); }
  public Object lookupLink(Name name) throws NamingException { return lookup(name); }
  public Object lookupLink(String name) throws NamingException { return lookup(name); }

  public NameParser getNameParser(Name name) { return getNameParser(""); }

  public NameParser getNameParser(String name)
  {
    return new NameParser()
    {
      public Name parse(String text) throws NamingException
      {
        return new CompositeName(text);
      }
    };
  }

  public Name composeName(Name name, Name prefix) throws NamingException { return new CompositeName(composeName(name.toString(), prefix.toString())); }
  public String composeName(String name, String prefix) { return prefix.length() == 0 ? name : prefix + "/" + name; }
  public Object addToEnvironment(String name, Object value) { return m_environment.put(name, value); }
  public Object removeFromEnvironment(String name) { return m_environment.remove(name); }
  public Hashtable getEnvironment() { return m_environment; }
  public void close() { }
  public String getNameInNamespace() { return ""; }
}
