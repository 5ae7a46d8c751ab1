package com.dorbevel.xml;

/**
 * Holds the entity resolver configuration files are read with.
 */
public class EntityResolverUtil
{
  private static ConfiguredEntityResolver s_resolver;

  public static synchronized ConfiguredEntityResolver getConfiguredEntityResolver()
  {
    return s_resolver;
  }

  public static synchronized void initDefault()
  {
    if (s_resolver == null)
      s_resolver = new ConfiguredEntityResolver();
  }
}
