package com.dorbevel.util;

/**
 * Reads system properties.
 */
public class SystemUtils
{
  public static boolean getSystemBoolean(String name, boolean defaultValue)
  {
    String value = System.getProperty(name);
    return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
  }
}
