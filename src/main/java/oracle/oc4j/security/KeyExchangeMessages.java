/*
 * Reports key-exchange problems through a customer-facing logger bound to the security message
 * bundle; bitLengthUsage logs a warning by message key, with the rejected bit length as its
 * parameter.
 */
package oracle.oc4j.security;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

/**
 * Key exchange messages.
 */
public class KeyExchangeMessages
{
  private static Logger m_customerFacinglogger =
    CustomerLogger.getLogger("oracle.j2ee.security.oc4j",
                             oracle.j2ee.security.SecurityMessageBundle.class.getName());

  static Logger getLogger()
  {
    return m_customerFacinglogger;
  }

  public static void bitLengthUsage(int bitlen) {
    getLogger().log(Level.WARNING, "J2EE SECUR-00020", String.valueOf(bitlen));
  }
}
