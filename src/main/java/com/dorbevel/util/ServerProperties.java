package com.dorbevel.util;

/**
 * The server settings, read from system properties with their defaults.
 */
public class ServerProperties
{
  public static boolean getAssociateUserToThread()
  {
    return Boolean.getBoolean("associateUserToThread");
  }

  public static boolean getOpmnQueryDebug()
  {
    return Boolean.getBoolean("opmn.query.debug");
  }

  public static String getOracleOc4jGroupName()
  {
    return System.getProperty("oracle.oc4j.group.name", "default_group");
  }

  public static String getOracleOc4jInstanceName()
  {
    return System.getProperty("oracle.oc4j.instance.name", "home");
  }

  public static String getOracleOnsInstanceName()
  {
    return System.getProperty("oracle.ons.instancename", "");
  }

  public static String getOracleOnsUID()
  {
    return System.getProperty("oracle.ons.uid", "");
  }

  public static boolean getPollFiles()
  {
    return !"false".equalsIgnoreCase(System.getProperty("poll.files", "true"));
  }

  public static boolean getRunningInIAS()
  {
    return System.getProperty("oracle.ons.oraclehome") != null;
  }

  public static boolean getXmlRewrite()
  {
    return Boolean.getBoolean("xml.rewrite");
  }

  public static boolean getXmlValidate()
  {
    return Boolean.getBoolean("xml.validate");
  }
}
