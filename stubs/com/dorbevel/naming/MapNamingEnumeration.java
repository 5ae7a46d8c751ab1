/*
 * Stand-in for the application server's enumeration of a context listing. The map holds, by
 * name, the class name of each value, or with bindings an array of class name and value.
 */
package com.dorbevel.naming;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;

public class MapNamingEnumeration implements NamingEnumeration
{
  private final Iterator m_entries;
  private final boolean m_bindings;

  public MapNamingEnumeration(Map map, boolean bindings)
  {
    m_entries = map.entrySet().iterator();
    m_bindings = bindings;
  }

  public boolean hasMore()
  {
    return m_entries.hasNext();
  }

  public boolean hasMoreElements()
  {
    return hasMore();
  }

  public Object next()
  {
    if (!m_entries.hasNext())
      throw new NoSuchElementException();
    Map.Entry entry = (Map.Entry) m_entries.next();
    String name = entry.getKey().toString();
    if (!m_bindings)
      return new NameClassPair(name, (String) entry.getValue());
    Object[] binding = (Object[]) entry.getValue();
    return new Binding(name, (String) binding[0], binding[1]);
  }

  public Object nextElement()
  {
    return next();
  }

  public void close()
  {
  }
}
