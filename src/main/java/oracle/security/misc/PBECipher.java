/*
 * Password-based single-DES CBC engine. On init it hashes the password bytes and salt with MD5 the
 * given number of times, takes the first 8 bytes of the result as a DESKey and the last 8 as the
 * IV, and uses them to initialise an inner Cipher2. All data and query calls forward to that inner
 * cipher, so an init must succeed first. Unlike HashCipher, initNoParams refuses outright, the key
 * must be a DESKey, and every init failure is reported with one fixed message.
 */
package oracle.security.misc;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

class PBECipher  extends CipherSpi{
  /**
   * The MD5 instance is created in initWithSpec before deriveKeyBytes uses it, so that order must
   * be kept.
   */
  private MessageDigest digest;  
  private AlgorithmParameters params;
  private static int ivLength=8;
  private Cipher2 cipher;

  protected void setMode(String mode)   {    
  }
  
  protected int doFinalInto(byte[] input,
                            int offset,
                            int len,
                            byte[] output,
                            int outOfs)
    throws ShortBufferException,IllegalBlockSizeException,
           BadPaddingException {
    return cipher.doFinal(input,offset,len,output,outOfs);
  }

  protected byte[] updateBytes(byte[] input,
                               int offset,
                               int len) {
    return cipher.update(input,offset,len);
  }
  protected int update(byte[] input,
                       int offset,
                       int len,
                       byte[] output,
                       int outOfs)
    throws ShortBufferException {
    return cipher.update(input,offset,len,output,outOfs);
  }
  protected int getOutputSize(int inputSize) {
    return cipher.getOutputSize(inputSize);
  }
  protected AlgorithmParameters getParameters() {
    return params;
  }
  protected void initNoParams(int opmode,Key key,SecureRandom random)
    throws InvalidKeyException {
    // Always refused; a null spec or null params through the other init forms still produces a
    // generated salt.
    throw new InvalidKeyException("AlgorithmParameter is required.");
  }

  protected void initWithSpec(int opmode,Key key, AlgorithmParameterSpec spec,
                              SecureRandom random)
    throws InvalidKeyException,InvalidAlgorithmParameterException {
    // Only DESKey instances are accepted, and their encoded bytes serve as the password.
    if(key==null || !(key instanceof DESKey))
      throw new InvalidKeyException("Missing password");

    if(spec != null && !(spec instanceof PbeParamSpec))
      throw new InvalidAlgorithmParameterException("parameter is not PBEParameterSpec");
      
    try
    {
      digest= MessageDigest.getInstance("MD5");     
      cipher = Cipher2.getInstance("DES/CBC/PKCS5Padding");
      // Without a spec, the salt is one cipher block drawn from the given random source, or from a
      // new SHA1PRNG one, and the iteration count is 12.
      if(spec == null) {
        if(random == null) {
          random  = SecureRandom.getInstance("SHA1PRNG");
        }
      
        byte[] bytes=new byte[cipher.getBlockSize()];
        random.nextBytes(bytes);
        spec=new PbeParamSpec(bytes, 12);
      }

      params=AlgorithmParameters.getInstance("PBE");
      params.init(spec);
      
      
      // After at least one round the derived bytes are a 16-byte MD5 output, and the key and IV
      // are its two halves.
      byte[] bytes=deriveKeyBytes(key,(PbeParamSpec)spec);
      IvParameterSpec ivParam=makeIv(bytes);
      DESKey dkey=keyFromHash(bytes);
      cipher.init(opmode,dkey,ivParam,random);
    } catch(Exception e)
    {
      // The cause and its message are dropped, so a bad iteration count and a missing algorithm
      // read the same.
      throw new InvalidAlgorithmParameterException("cannot initialize PBE");
    }
  }
  
  protected int getBlockSize() {
    return cipher.getBlockSize();
  }
  
  protected byte[] getIV() {
    return cipher.getIV();
  }
  
  private DESKey keyFromHash(byte[] bytes)
  {
    // ivLength (8) also sets the key size: the key is the first 8 derived bytes.
    byte[] key =new byte[ivLength];
    System.arraycopy(bytes,0,key,0,ivLength);
    return new DESKey(key);
  }

  private  IvParameterSpec makeIv(byte[] bytes)
  {
    return new IvParameterSpec(bytes,bytes.length-ivLength,ivLength);
  }
  
  protected byte[] doFinal(byte[] input,
                           int offset,
                           int len)
    throws IllegalBlockSizeException,
           BadPaddingException {
    return cipher.doFinal(input,offset,len);
  }

  protected void setPadding(String name) {
  }
  
  protected void initWithParams(int opmode,Key key,AlgorithmParameters params,
                                SecureRandom random)
    throws InvalidKeyException,InvalidAlgorithmParameterException {
    if(params != null && !params.getAlgorithm().equals("PBE"))
        throw new InvalidAlgorithmParameterException("AlgorithmParameter is not of PBE");

    try
    {
      this.params=params;
      AlgorithmParameterSpec spec=null;
      
      if(params != null) {
        Class spec_class=Class.forName("javax.crypto.spec.PBEParameterSpec");
        // The returned spec is converted to PbeParamSpec unless it already is one.
        spec=params.getParameterSpec(spec_class);
        if(!(spec instanceof PbeParamSpec)) {
          javax.crypto.spec.PBEParameterSpec pbe=(javax.crypto.spec.PBEParameterSpec)spec;
          spec=new PbeParamSpec(pbe.getSalt(),pbe.getIterationCount());
        }
      }
        
      initWithSpec(opmode,key,spec,random);
    } catch(InvalidParameterSpecException e)
    {
      throw new InvalidAlgorithmParameterException("AlgorithmParameter is not of PBE");
    }
    
    catch(ClassNotFoundException e)
    {
      throw new InternalError("PBEParameterSpec is not found");
    }
  }
  
  private byte[] deriveKeyBytes(Key key,PbeParamSpec paramSpec)
  {

    byte[] salt=paramSpec.getSalt();
    byte[] password=key.getEncoded();
    int count = paramSpec.getIterationCount();
        int size=digest.getDigestLength();
    // The buffer is password followed by salt, zero-padded up to the digest length when shorter: a
    // 4-byte password and 8-byte salt give 12 bytes plus 4 zeros for MD5's 16.
    byte[] data=new byte[(size>(password.length+salt.length))?size:(password.length+salt.length)];
    System.arraycopy(password,0,data,0,password.length);
    System.arraycopy(salt,0,data,password.length,salt.length);
    digest.reset();

    
    // Each round hashes the previous output, so after the first round data is 16 bytes; with count
    // 0 the unhashed buffer is returned, and the key and IV come from its first and last 8 bytes.
    for(int i=0;i<count;i++)
    {
      data=digest.digest(data);
    }    
    return data;    
  }
  
}
