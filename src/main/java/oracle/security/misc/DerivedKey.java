/*
 * A key given by bytes derived from a password (the HMAC the hash cipher is keyed with).
 */
package oracle.security.misc;

import java.security.Key;

class DerivedKey implements Key
{
  private final byte[] keyBytes;

  DerivedKey(byte[] keyBytes)
  {
    this.keyBytes = keyBytes.clone();
  }

  public String getAlgorithm() { return "PBE"; }

  public String getFormat() { return "RAW"; }

  public byte[] getEncoded()
  {
    return keyBytes.clone();
  }
}
