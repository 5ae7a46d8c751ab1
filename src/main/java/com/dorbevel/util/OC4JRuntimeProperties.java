package com.dorbevel.util;

/**
 * The installation directories, read from system properties.
 */
public class OC4JRuntimeProperties
{
  public static String getOracleHome()
  {
    return System.getProperty("oracle.home");
  }

  public static String getOracleJ2eeHome()
  {
    return System.getProperty("oracle.j2ee.home");
  }

  public static String getJ2eeHomeDir()
  {
    return System.getProperty("j2ee.home");
  }
}
