package com.dorbevel.util;

import java.util.HashMap;

/**
 * A map keyed by long values.
 */
public class LongHashMap
{
  private final HashMap m_map = new HashMap();

  public synchronized Object get(long key)
  {
    return m_map.get(Long.valueOf(key));
  }

  public synchronized Object put(long key, Object value)
  {
    return m_map.put(Long.valueOf(key), value);
  }

  public synchronized Object remove(long key)
  {
    return m_map.remove(Long.valueOf(key));
  }
}
