/*
 * Holds the raw bytes of a DESede key in a buffer of either 24 or 14 bytes, truncating longer
 * input and zero-filling shorter input. getEncoded hands out a copy, so callers cannot change the
 * stored bytes through it.
 */
package oracle.security.misc;

import java.security.Key;

public class DesEdeKey  implements Key {

   protected static final int keyLength=24;
   private byte[] keyBytes;
   protected static final int shortKeyLength=14;

   public DesEdeKey(byte[] keyBytes) {
         // Example: a 30-byte array keeps its first 24 bytes, while a 20-byte array falls to the
         // 14-byte size and keeps only its first 14.
         if (keyBytes.length >= keyLength)
                  this.setKey(keyBytes, keyLength);
         else this.setKey(keyBytes, shortKeyLength);
   }

   public void setKey(byte[] keyBytes, int keyLength) {
      // this.keyLength is the static 24, which the parameter shadows; any requested length below
      // 24 gives the 14-byte buffer, so 16 yields 14.
      if (keyLength>=this.keyLength) this.keyBytes=new byte[this.keyLength];
      else this.keyBytes=new byte[this.shortKeyLength];
      // Shorter input leaves the rest of the buffer at zero: 10 bytes copied into 14 leave 4 zero
      // bytes.
      if (keyBytes.length<=this.keyBytes.length) {
         System.arraycopy(keyBytes, 0, this.keyBytes, 0, keyBytes.length);
      }
      else {
         System.arraycopy(keyBytes, 0, this.keyBytes, 0, this.keyBytes.length);
      }
   }

   public DesEdeKey(byte[] keyBytes, int keyLength) {
         this.setKey(keyBytes, keyLength);
   }

  public String getAlgorithm(){
    return new String("DESede");
  }

  public String getFormat(){
    return new String("RAW");
  }

  public byte[] getEncoded(){
    if (keyBytes==null) return null;
    byte[] key=new byte[keyBytes.length];
    System.arraycopy(keyBytes, 0, key, 0, keyBytes.length);
    return key;
  }
}
