/*
 * Runs Triple DES over BlockCipher by applying a DES block transform three times, each with its
 * own key schedule, and prepares the IV for the chaining modes. Init goes through initCipher or
 * initCipherWithParams, which settle the IV and then call setKeys. encryptBlock and decryptBlock
 * then use the stored schedules for every block that BlockCipher feeds them.
 */
package oracle.security.misc;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

class DESedeCipher extends DESCipher
{
  private boolean threeKeyMode = true;
  private int[] key1Schedule, key2Schedule, key3Schedule;

  public DESedeCipher() {}

  private void setKeys(Key K, boolean encrypt)
               throws InvalidKeyException
  {
    byte[] keyValue = K.getEncoded();

    if (keyValue.length < 16)
      throw new InvalidKeyException("Invalid key length. DESede requires 24 byte key");

    // a 16 byte key reuses the first key as the third one
    threeKeyMode = (keyValue.length >= 24);
    
    // Key 2's schedule is built in the opposite direction from keys 1 and 3, giving the
    // encrypt-decrypt-encrypt chain. In CFB mode BlockCipher passes encrypt as true even when
    // decrypting.
    int offset = DESKey.KEY_SIZE;
    key1Schedule = generateKeySchedule(new DESKey(keyValue, 0, DESKey.KEY_SIZE), encrypt);
    key2Schedule = generateKeySchedule(new DESKey(keyValue, offset, DESKey.KEY_SIZE), !encrypt);
   
    if (threeKeyMode)
      key3Schedule = generateKeySchedule(new DESKey(keyValue, offset*2, DESKey.KEY_SIZE), encrypt);

  }

  private void generateIV()
  {
    iv = new byte[blockSize];
    // random is never null here, because setupCipher supplies a SHA1PRNG instance in chaining
    // modes when none is given. Storing the spec lets getParameters report the generated IV.
    random.nextBytes(iv);
    params = new IvParameterSpec(iv);
  }

  protected void encryptBlock(byte[] in, byte[] out)
  {
    System.arraycopy(in, 0, out, 0, DESKey.KEY_SIZE);
    processBlock(out, key1Schedule);
    processBlock(out, key2Schedule);

    if (threeKeyMode)
      processBlock(out, key3Schedule);
    else
      processBlock(out, key1Schedule);
  }

  protected void decryptBlock(byte[] in, byte[] out)
  {

    System.arraycopy(in, 0, out, 0, DESKey.KEY_SIZE);

    // The schedules run in the reverse order of encryptBlock.
    if (threeKeyMode)
      processBlock(out, key3Schedule);
    else
      processBlock(out, key1Schedule);

    processBlock(out, key2Schedule);
    processBlock(out, key1Schedule);
  }

  protected String getAlgorithmName()
  {
      return "DESede";
  }

  protected void initCipher(Key K, AlgorithmParameterSpec param, boolean encrypt)
                     throws InvalidKeyException, InvalidAlgorithmParameterException
  {

    // In ECB mode any parameters are ignored and no IV is set.
    if (chaining)
    {
       if (param != null && !(param instanceof IvParameterSpec))
          throw new InvalidAlgorithmParameterException("Invalid parameter. Expecting IvParameterSpec");
       else
       {
          if ( param != null )
          {
              params = param;
              iv = ((IvParameterSpec)params).getIV();
          }
       
          // Encryption without an IV gets a random one, but decryption must be given the IV used
          // to encrypt.
          if ( !encrypt && (param == null || iv == null))
            throw new InvalidAlgorithmParameterException("Decryption in chaining mode requires an IV");
          if ( param == null || iv == null)
            generateIV();
       }
    }
    setKeys(K, encrypt);
  }

  protected void initCipherWithParams(Key K, AlgorithmParameters p, boolean encrypt)
                     throws InvalidKeyException, InvalidAlgorithmParameterException
  {

      if ( chaining )
      {
           if ( p != null && !p.getAlgorithm().equals("DESede"))
               throw new InvalidAlgorithmParameterException("Invalid parameter. Expecting DESede AlgorithmParameters");
           else
           {
             try 
             {
                 if ( p != null )
                 {
                    // Any failure while extracting the spec becomes an
                    // InvalidAlgorithmParameterException.
                    params = p.getParameterSpec(Class.forName("javax.crypto.spec.IvParameterSpec").asSubclass(AlgorithmParameterSpec.class));
                    iv = ((IvParameterSpec)params).getIV();
                 }
             }
             catch (Exception e)
             {
                 throw new InvalidAlgorithmParameterException("IvParameterSpec not from the specified parameters");
             }

             if ( p == null || iv == null)
                 generateIV();
           }
      }  

      setKeys(K, encrypt);
  }
}
