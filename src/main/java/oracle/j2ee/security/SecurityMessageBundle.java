/*
 * Supplies the security log message texts, mapping each message ID string to a MessageFormat
 * pattern.
 */
package oracle.j2ee.security;

import oracle.j2ee.logging.SecurityMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The console messages from the oracle.j2ee.security package.
 */
public class SecurityMessageBundle extends LogMessageBundle implements SecurityMessageIDs
{
  /**
   * In the per-service patterns 00004 and 00008 the service is placeholder {0} and the address is
   * {1}, so callers pass the service name first; the unknown-address variants take only the
   * service as {0}.
   */
  private static final Object[][] CONTENTS = { 
    {"J2EE SECUR-00001",
     "Address [unknown] was [granted] access" },
    {"J2EE SECUR-00002",
     "Address [{0}] was [granted] access" },  
    {"J2EE SECUR-00003",
     "Address [unknown] was [granted] access to service [{0}]" },
    {"J2EE SECUR-00004",
     "Address [{1}] was [granted] access to service [{0}]" },  
    {"J2EE SECUR-00005",
     "Address [unknown] was [denied] access" },
    {"J2EE SECUR-00006",
     "Address [{0}] was [denied] access" },  
    {"J2EE SECUR-00007",
     "Address [unknown] was [denied] access to service [{0}]" },
    {"J2EE SECUR-00008",
     "Address [{1}] was [denied] access to service [{0}]" },

    {"J2EE SECUR-00020",
     "Key exchange bit length {0} is not recognized.  Valid values are (512 or 1024).  Using default value of 512." },
    
    {"J2EE SECUR-00030",
     "getSecureSocket(address={0}, port={1}, backlog={2})" },
    {"J2EE SECUR-00031",
     "reading keystore/truststore at {0}" },
    
    {"J2EE SECUR-00032",
     "ssl-config defined more than once in xml" },
    {"J2EE SECUR-00100",
     "********** {0}" +
     " (see application/server descriptors) will no longer be supported in the next release of this product!\n" + 
     "Please take the appropriate actions to migrate to an alternative strategy! **********" },
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
