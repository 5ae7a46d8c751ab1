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
      byte[] messageByte = message.getBytes();
      MessageDigest sha1 = MessageDigest.getInstance("SHA1");
      byte[] digestByte = sha1.digest(messageByte);
      sun.misc.BASE64Encoder b64Encoder = new sun.misc.BASE64Encoder();
      pwCompareStr = b64Encoder.encode(digestByte);
      return pwCompareStr;
    }
    catch (java.security.NoSuchAlgorithmException nsae) {
      return null;
    }
  }

}
