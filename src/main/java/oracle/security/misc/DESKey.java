/*
 * Wraps exactly eight DES key bytes as a raw-format Key; each constructor copies eight bytes from
 * the given array, and getEncoded returns a fresh copy.
 */
package oracle.security.misc;

import java.security.Key;

public class DESKey implements Key
{
  private byte keyBytes[] = new byte[KEY_SIZE];

  protected static final int KEY_SIZE = 8;
  private static final int KEY_BITS  = KEY_SIZE * 5;

  public String getAlgorithm() { return new String("DES"); }

  public String getFormat() { return new String("RAW"); }

  public byte[] getEncoded()
  {

    if (keyBytes == null)
      return null;

    byte[] ret_key_bytes = new byte[keyBytes.length];
    System.arraycopy(keyBytes, 0, ret_key_bytes, 0, keyBytes.length); 
    return ret_key_bytes;
  }

  public DESKey(byte[] keyB)
  {
    this(keyB, 0, keyB.length);
  }

  public DESKey(byte[] keyB, int offset)
  {
   // Checks the whole array's length, not the number of bytes after offset.
   if (keyB.length < KEY_SIZE)
      throw new InternalError("DESKey must be longer than 8 bytes");

   System.arraycopy(keyB, offset, this.keyBytes, 0, KEY_SIZE);
  }

  public DESKey(byte[] keyB, int offset, int len)
  {
    // Bytes beyond the first eight are ignored; for example, a 24-byte array yields a key from
    // bytes 0 to 7.
    if ( len < KEY_SIZE)
      throw new InternalError("DES requires key longer than " + KEY_SIZE + " bytes");

    System.arraycopy(keyB, offset, this.keyBytes,0,KEY_SIZE);
  }

}
