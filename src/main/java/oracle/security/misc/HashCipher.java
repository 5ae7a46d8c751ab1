/*
 * Password-based 3DES-CBC engine. On init it derives 24 key bytes plus one cipher block from the
 * key's encoded bytes, a salt and an iteration count by chained HMAC-SHA1. The first 24 bytes
 * become a DESede key and the last block the IV, and both initialise an inner Cipher2. All later
 * update, doFinal, block-size, IV and output-size calls forward to that inner cipher, so an init
 * must succeed first. The three init paths converge on initWithSpec, which also records the salt
 * and count as PBE AlgorithmParameters for getParameters.
 */
package oracle.security.misc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public class HashCipher extends CipherSpi{
  private AlgorithmParameters params;
  private static final int keyLength=24;
  private static final int digestLength=20;
  /**
   * Created by initWithSpec and null until then, so the forwarding methods throw
   * NullPointerException if no init has succeeded.
   */
  private Cipher2 cipher;
  private static final int ivLength=8;

  /**
   * Mode and padding are fixed by the inner cipher to CBC with PKCS5 padding, so both setters
   * ignore their argument.
   */
  protected void setMode(String smode)  {    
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

    try
    {
      // A null spec makes initWithSpec generate a salt; any parameter failure there surfaces as
      // InternalError, because this signature cannot throw InvalidAlgorithmParameterException.
      initWithSpec(opmode,key,null,random);
    } catch(InvalidAlgorithmParameterException e)
    {
      throw new InternalError(e.getMessage());
    }
    
  }

  protected void initWithSpec(int opmode,Key key, AlgorithmParameterSpec spec,
      SecureRandom random)
    throws InvalidKeyException,InvalidAlgorithmParameterException {
    if(key==null)
      throw new InvalidKeyException("Missing password");
    
    // Only PbeParamSpec is accepted here; javax PBEParameterSpec values come in through
    // initWithParams, which converts them.
    if(spec != null && !(spec instanceof PbeParamSpec))
      throw new InvalidAlgorithmParameterException("parameter is not PBEParameterSpec"); 
    try
    {
      cipher = Cipher2.getInstance("3DES/CBC/PKCS5Padding");

      // Without a spec, the salt is one cipher block drawn from the given random source, or from a
      // new SHA1PRNG one, and the iteration count is fixed at 12.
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
      
      // keyFromHash takes the first 24 derived bytes and makeIv takes the last 8, so the two do
      // not overlap when the block is 8 bytes.
      byte[] bytes=deriveKeyBytes(key,(PbeParamSpec)spec);
      IvParameterSpec iv=makeIv(bytes);
      DesEdeKey dkey=keyFromHash(bytes);
      cipher.init(opmode,dkey,iv,random);
    } catch(Exception e)
    {
      // Every failure inside, such as an unavailable algorithm or an iteration count below 1, is
      // rethrown as InvalidAlgorithmParameterException with the original message.
      throw new InvalidAlgorithmParameterException(e.getMessage());
    }
  }
  
  protected int getBlockSize() {
    return cipher.getBlockSize();
  }
  
  protected byte[] getIV() {
    return cipher.getIV();
  }
  
  private DesEdeKey keyFromHash(byte[] bytes)
  {
    byte[] key =new byte[keyLength];
    // bytes must hold at least 24 entries; DesEdeKey then keeps all 24 of them.
    System.arraycopy(bytes,0,key,0,keyLength);
    return new DesEdeKey(key);
  }
  
  // HMAC-SHA1; 64 is the SHA-1 block length
  static byte[] hmac(byte[] key,byte[] text) throws NoSuchAlgorithmException
  {
    // The inner hash covers the key XOR 0x36, padded with 0x36 to 64 bytes, followed by text; the
    // outer hash covers the key XOR 0x5c, padded with 0x5c, followed by the 20-byte inner digest.
    MessageDigest digest= MessageDigest.getInstance("SHA");
    byte[] innerInput=new byte[64+text.length];
    byte[] outerInput=new byte[64+digestLength];

    // Keys longer than 64 bytes are first reduced to their 20-byte digest so they fit the pad; a
    // key of exactly 64 bytes is used as is.
    if(key.length>64)
    {
      digest.reset();
      key=digest.digest(key);    
    }
    
    int i;
    for( i=0;i< key.length;)
    {
      innerInput[i]=(byte)(key[i]^0x36);
      outerInput[i]=(byte)(key[i]^0x5c);i++;
    }
    for(;i<64;)
    {
      innerInput[i]=(byte)0x36;
      outerInput[i]=(byte)0x5c;i++;
    }    
    
    for(i=0;i<text.length;i++)
      innerInput[i+64]=text[i];
    
    digest.reset();
    // key is reused here to hold the inner digest, which fills the last 20 bytes of outerInput.
    key=digest.digest(innerInput);
    
    int j=0;
    for(i=64;i<outerInput.length;)
    {
      outerInput[i++]=key[j++];
    }

    digest.reset();
    return digest.digest(outerInput);        
  }

  private  IvParameterSpec makeIv(byte[] bytes)
  {
    // Takes the last 8 bytes; with 32 derived bytes these are indices 24 to 31.
    return new IvParameterSpec(bytes, bytes.length-ivLength,ivLength);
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
    // A null params object is allowed and leads initWithSpec to generate a fresh salt.
    if(params != null && !params.getAlgorithm().equals("PBE"))
        throw new InvalidAlgorithmParameterException("AlgorithmParameter is not of PBE");
    
    try {
      // initWithSpec later replaces this with a new PBE parameter object built from the same salt
      // and count.
      this.params=params;
      AlgorithmParameterSpec spec=null;
      if(params != null){
        Class spec_class=Class.forName("javax.crypto.spec.PBEParameterSpec");
        // Reads the salt and count through the standard javax PBEParameterSpec and copies them
        // into PbeParamSpec, the only spec type initWithSpec accepts.
        javax.crypto.spec.PBEParameterSpec pbe=(javax.crypto.spec.PBEParameterSpec)params.getParameterSpec(spec_class);
        spec=new PbeParamSpec(pbe.getSalt(),pbe.getIterationCount());
      }
      initWithSpec(opmode,key,spec,random);
    }
    catch(InvalidParameterSpecException e)
    {
      throw new InvalidAlgorithmParameterException("AlgorithmParameter is not of PBE");
    }

    catch(ClassNotFoundException e)
    {
      throw new InternalError("PBEParameterSpec is not found");
    }
    
  }
  
  private byte[] deriveKeyBytes(Key key,PbeParamSpec paramSpec)
    throws NoSuchAlgorithmException,IOException,InvalidKeyException
  {
    byte[] salt=paramSpec.getSalt();
    byte[] password=key.getEncoded();
    int count = paramSpec.getIterationCount();
    // With an 8-byte block: dklen = 32, l = ceil(32/20) = 2 output blocks, and r = 32 - 20 = 12
    // bytes taken from the last block.
    int dklen= keyLength+cipher.getBlockSize();
    int l=(int)Math.ceil((double)dklen/digestLength);
    int r=dklen-(l-1)*digestLength;
    byte[] dk=new byte[dklen];
    byte[][] t=new byte[l][digestLength];
    // u holds every chained HMAC of one block, count arrays of 20 bytes each, and is overwritten
    // for each block; a count of 0 makes u[0] fail.
    byte[][] u=new byte[count][digestLength];
    byte[] data=new byte[salt.length+4];
    for(int i=0;i<salt.length;i++)
    {
      data[i]=salt[i];
    }
    for(int i=0;i<l;i++)
    {
      ByteArrayOutputStream baos= new ByteArrayOutputStream(4);
      DataOutputStream dos=new DataOutputStream(baos);
      // The block index i, starting at 0, is appended to the salt as 4 big-endian bytes, so each
      // block hashes different data.
      dos.writeInt(i);
      byte[] bytes= baos.toByteArray();
      for(int j=0;j<4;j++)
      data[salt.length+j]=bytes[j];
      // The first value is HMAC(password, salt || index), each later one is the HMAC of the
      // previous one, and the block t[i] is the XOR of all count values.
      u[0]=hmac(password,data);

      for(int j=1;j<count;j++)
      {
        u[j]=hmac(password,u[j-1]);
      }

      for(int j=0;j<digestLength;j++)
      t[i][j]=u[0][j];

      for(int j=1;j<count;j++)
      {
        for(int k=0;k<digestLength;k++)
        t[i][k]^=u[j][k];
      }
    }
  
    // Every block except the last is copied whole, and the last gives only r bytes; for l = 2 and
    // r = 12 that is 20 bytes from t[0], then 12 from t[1].
    l--;
    int k=0;int j=0;
    for(int i=0;i<l;i++)
    {
      for(j=0;j< digestLength;j++)
      {
        dk[k++]=t[i][j];
      }
    }
    for(j=0;j<r;j++)
      dk[k++]=t[l][j];
    return dk;
  }
  
}
