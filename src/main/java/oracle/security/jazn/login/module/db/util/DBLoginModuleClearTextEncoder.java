/*
 * Returns the message unchanged as the comparison string and ignores the key, so stored passwords
 * are compared as clear text.
 */
package oracle.security.jazn.login.module.db.util;

import oracle.security.jazn.login.module.db.DBLoginModuleEncodingInterface;

/**
 * DBLoginModuleClearTextEncoder.java
 *
 * NO ENcoded password (Clear Text)
 */
public class DBLoginModuleClearTextEncoder
    implements DBLoginModuleEncodingInterface {

  public String getKeyDigestString(String message, String key) {
    String pwCompareStr = message;
    return pwCompareStr;
  }

}
