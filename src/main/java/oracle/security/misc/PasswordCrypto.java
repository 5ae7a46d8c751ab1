/*
 * Packs and unpacks password-protected byte messages whose first byte selects the format. In the
 * format written by encrypt, that byte is followed by 8 random bytes and then the DES-CBC
 * ciphertext made with those bytes as key and a fixed IV; decrypt reverses this. Other version
 * bytes are handled only by decrypt. It loads a native library once and checks the version through
 * Checksum, then treats bytes 1 to 16 as salt and the rest as ciphertext for a password cipher
 * keyed through HMAC with 5000 iterations.
 */
package oracle.security.misc;

import java.security.SecureRandom;

public class PasswordCrypto
{    
  /**
   * Set after the first loadLibrary call, so later decrypts of the older formats skip loading.
   */
  private static boolean libraryLoaded= false;
  private static final IvParameterSpec zeroIv;
  private static final byte[] defaultKey  = new byte[20];
  private static final int iterations= 5000;
  private static final int ivSize = 8;
  private static final int macSize= 16;
  private static final int blockSize= 8;
  private static final byte versionTag;
  
   
  static
  {
      for(int i=0;i<defaultKey.length;i++)
      defaultKey[i] = 0;
      byte[] zeros = new byte[ivSize];
      for(int i=0;i<zeros.length;i++)
      zeros[i] = 0;
      zeroIv = new IvParameterSpec(zeros);
      versionTag= 5;
  }

  /**
   * Output layout is the version byte, the 8 random bytes, then the ciphertext; those random bytes
   * are also the DES key passed to init.
   */
  static byte[] encrypt(byte[] message, byte[] key) throws Exception
  {    
      Cipher2 cipher = Cipher2.getInstance("DES/CBC/PKCS5Padding");
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      byte[] iv = new byte[ivSize];
      random.nextBytes(iv);
      cipher.init(Cipher2.ENCRYPT_MODE,(new DESKey(iv)), zeroIv, random);
      byte[] encrypted =cipher.doFinal(message);
      byte[] enc_message = new byte[1+ivSize+encrypted.length];
      int i=0;
      enc_message[i++] =versionTag;
      for(int j=0;j<iv.length;j++)
      enc_message[i++] =iv[j];
      for(int j=0;j<encrypted.length;j++)
      enc_message[i++] =encrypted[j];
      return enc_message;
  }

  /**
   * Upper bound on encrypt's output, since PKCS5 padding adds 1 to 8 bytes: for 5 message bytes
   * the real size is 1 + 8 + 8 = 17, while this returns 22.
   */
  static int encryptedLength(int message_size)
  {
      return message_size+ivSize+blockSize+1;
  }
  
  static byte[] decrypt(
                      byte[] message,
                      byte[] key)
    throws Exception
  {
      // An empty message fails here with ArrayIndexOutOfBoundsException.
      byte version=  message[0];
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      if(version == versionTag)
      {
        Cipher2 cipher = Cipher2.getInstance("DES/CBC/PKCS5Padding");
        byte[] iv = new byte[ivSize];
        // Bytes 1 to 8 are the DES key written by encrypt, and the ciphertext starts at offset 9.
        System.arraycopy(message,1,iv,0,ivSize);
        cipher.init(Cipher2.DECRYPT_MODE,new DESKey(iv), zeroIv, random);
        int offset=1+ivSize;
        byte[] result= cipher.doFinal(message, offset, message.length - offset);
        return result;
      }
      if(!libraryLoaded)
        {
          String os=System.getProperty("os.name", "DEFAULT");            
          // Windows and other systems load differently named native libraries.
          if (os.startsWith("Windows"))
            System.loadLibrary("orajmisc");
          else
            System.loadLibrary("jmisc");

          libraryLoaded=true;
        }

      // Version 3 always passes; version 4 passes only when Checksum.obc() returns 1; every other
      // version fails.
      if((version != 3) && (version != 4 || Checksum.obc() !=1 ))
        throw new Exception("Version mismatch!");

      // The message needs the version byte and a full 16-byte salt; the ciphertext after them may
      // be empty.
      if(message.length < (1+macSize))
        throw new Exception("Message too short!");


      byte[] macKey;
      // A null key falls back to defaultKey; any other key goes through padKey.
      if(key==null)
      macKey=defaultKey;
      else
      macKey= padKey(key);

      Cipher2 cipher = Cipher2.getInstance("hash");
      byte[] salt = new byte[macSize];
      for(int i=0;i<salt.length;i++)
      salt[i] = message[i+1];
    
      byte[] enc_message= new byte[message.length - macSize-1];
      for(int i=0;i< enc_message.length;i++)
      enc_message[i] = message[i + salt.length+ 1];
      // The cipher key is an HMAC under macKey of a value that Checksum gives for the version,
      // with the salt taken from the message and a fixed 5000 iterations.
      cipher.init(Cipher2.DECRYPT_MODE,
                  new DerivedKey(HashCipher.hmac(macKey,Checksum.opd(version))),
                  new PbeParamSpec(salt, iterations), random);
    
      return cipher.doFinal(enc_message);
  }
  
  private static byte[] padKey(byte[] key)
  {
    // Keys of 20 bytes or more are returned unchanged, even when longer.
    if(key.length >= defaultKey.length)      
      return key;
    
    byte[] padded =  new byte[defaultKey.length];    
    int i=0;
    for(;i<key.length;i++)      
      padded[i] = key[i];
    
    // Shorter keys are filled with 'Z' up to 20 bytes, so a 3-byte key gains 17.
    for(;i < padded.length;)      
      padded[i++] ='Z';
    
    return padded;
  }
  
}
