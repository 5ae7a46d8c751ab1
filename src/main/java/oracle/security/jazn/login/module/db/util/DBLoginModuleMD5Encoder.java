/*
 * Hashes the message bytes with MD5 and Base64-encodes the 16-byte digest into a 24-character
 * string; the key is ignored.
 */
package oracle.security.jazn.login.module.db.util;

import oracle.security.jazn.login.module.db.DBLoginModuleEncodingInterface;

/**
 * DBLoginModuleMD5Encoder.java
 *
 *   This is an implementation of encoding with MD5
 */
public class DBLoginModuleMD5Encoder
    implements DBLoginModuleEncodingInterface {

  public String getKeyDigestString(String message, String key) {
    try {
      String pwCompareStr = "";
      // Uses the platform default charset, so non-ASCII passwords hash differently under different
      // default encodings.
      byte[] messageByte = message.getBytes();
      java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
      byte[] digestByte = md5.digest(messageByte);
      pwCompareStr = java.util.Base64.getEncoder().encodeToString(digestByte);
      return pwCompareStr;
    }
    catch (java.security.NoSuchAlgorithmException nsae) {
      // A null result signals that no MD5 implementation is available.
      return null;
    }
  }

}
