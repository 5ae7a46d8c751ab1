/*
 * Hashes the message with the algorithm named "SHA1" and Base64-encodes the 20-byte digest into a
 * 28-character string; the key is ignored.
 */
package oracle.security.jazn.login.module.db.util;

import java.security.MessageDigest;

import oracle.security.jazn.login.module.db.DBLoginModuleEncodingInterface;

/**
 * DBLoginModuleSHA1Encoder.java
 *
 *   This is an implementation of encoding with SHA
 */
public class DBLoginModuleSHA1Encoder
    implements DBLoginModuleEncodingInterface {

  public String getKeyDigestString(String message, String key) {
    try {
      String pwCompareStr = "";
      // Uses the platform default charset, so the same password can yield different digests under
      // different default encodings.
      byte[] messageByte = message.getBytes();
      MessageDigest sha1 = MessageDigest.getInstance("SHA1");
      byte[] digestByte = sha1.digest(messageByte);
      pwCompareStr = java.util.Base64.getEncoder().encodeToString(digestByte);
      return pwCompareStr;
    }
    catch (java.security.NoSuchAlgorithmException nsae) {
      // A null result tells the caller that the algorithm lookup failed.
      return null;
    }
  }

}
