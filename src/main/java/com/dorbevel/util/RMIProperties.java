package com.dorbevel.util;

/**
 * The RMI settings, read from system properties with their defaults.
 */
public class RMIProperties
{
  public static int getPortRmi()
  {
    return Integer.getInteger("rmi.port", 23791).intValue();
  }

  public static int getPortRmis()
  {
    return Integer.getInteger("rmis.port", 23943).intValue();
  }

  public static boolean getRmiAltMarshall()
  {
    return Boolean.getBoolean("rmi.altmarshall");
  }

  public static boolean getRmiDisablePropagation()
  {
    return Boolean.getBoolean("rmi.disable.propagation");
  }

  public static boolean getRmiPlaintextPasswords()
  {
    return Boolean.getBoolean("rmi.plaintext.passwords");
  }

  public static boolean getRmiSslAllowoverride()
  {
    return Boolean.getBoolean("rmi.ssl.allowoverride");
  }

  /** seconds; 0 waits without limit */
  public static int getRmiClientConnectionTimeout()
  {
    return Integer.getInteger("rmi.client.connection.timeout", 0).intValue();
  }

  /** milliseconds spent seeking a replacement object after a failure */
  public static int getRmiClientRecoveryTimeout()
  {
    return Integer.getInteger("rmi.client.recovery.timeout", 60000).intValue();
  }

  /** the most client contexts kept; 0 keeps all */
  public static int getRmiClientcontextCache()
  {
    return Integer.getInteger("rmi.client.context.cache", 0).intValue();
  }

  public static int getRmiMinRecoveryRetryCount()
  {
    return Integer.getInteger("rmi.min.recovery.retry.count", 0).intValue();
  }
}
