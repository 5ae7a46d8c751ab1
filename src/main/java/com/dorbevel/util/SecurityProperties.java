package com.dorbevel.util;

/**
 * The security settings, read from system properties.
 */
public class SecurityProperties
{
  /** the bit length of the key exchange's parameters; -1 when not set */
  public static int getKeyExchangeBitLen()
  {
    return Integer.getInteger("oracle.oc4j.security.keyExchange.bitLength", -1).intValue();
  }

  /** the cipher used with the exchanged key; null when not set */
  public static String getEncryptionAlgorithm()
  {
    return System.getProperty("oracle.oc4j.security.keyExchange.encryption");
  }

  public static String getOracleOc4jSecurityLevel()
  {
    return System.getProperty("oracle.oc4j.security.level");
  }
}
