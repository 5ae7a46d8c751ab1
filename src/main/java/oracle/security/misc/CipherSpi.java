/*
 * Declares the abstract engine contract that a Cipher2 engine implements: three ways to initialise
 * (no parameters, a parameter spec, or an AlgorithmParameters object), mode and padding setters,
 * streaming update calls and a final doFinal. The overloaded init, update and doFinal methods at
 * the end only forward to differently named abstract methods. A subclass therefore gets them by
 * implementing initNoParams, initWithSpec, initWithParams, updateBytes and doFinalInto. Key
 * wrapping, unwrapping and key-size queries are optional: their default bodies throw, so an engine
 * that supports them must override them.
 */
package oracle.security.misc;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public abstract class CipherSpi {

  /**
   * Initialises without explicit parameters; the engines in this package either generate their own
   * salt here or refuse the call.
   */
  protected abstract void initNoParams(int opmode,Key key,SecureRandom random)
    throws InvalidKeyException;
  protected abstract byte[] getIV();  
  
  /**
   * Buffer-writing form of update: consumes len bytes from input at offset, writes into output
   * from outOfs and returns the number of bytes written.
   */
  protected abstract int update(byte[] input,
                                int offset,
                                int len,
                                byte[] output,
                                int outOfs)
    throws ShortBufferException;
  /**
   * Finishes the operation on the last len bytes and returns all remaining output as a new array.
   */
  protected abstract byte[] doFinal(byte[] input,
                                    int offset,
                                    int len)
    throws IllegalBlockSizeException,
           BadPaddingException;
  protected abstract void initWithParams(int opmode,Key key,AlgorithmParameters params,
                                         SecureRandom random)
    throws InvalidKeyException,InvalidAlgorithmParameterException;
  protected abstract int getBlockSize();
  protected abstract void setMode(String smode) throws NoSuchAlgorithmException, NoSuchPaddingException;
  /**
   * By default key wrapping is refused with InvalidKeyException; an engine that wraps keys
   * overrides this.
   */
  protected byte[] wrap(Key key) throws IllegalBlockSizeException, InvalidKeyException{
    throw new InvalidKeyException("KeyWrap is not supported");
  }
  protected abstract void setPadding(String name) throws NoSuchAlgorithmException, NoSuchPaddingException;
  protected abstract int doFinalInto(byte[] input,
                                     int offset,
                                     int len,
                                     byte[] output,
                                     int outOfs)
    throws ShortBufferException,IllegalBlockSizeException,
           BadPaddingException;
  
  protected int getKeySize(Key key) throws InvalidKeyException{
    throw new InvalidKeyException("GetKeySize is not supported");
  }
  /**
   * Unlike wrap and getKeySize, the default unwrap reports NoSuchAlgorithmException rather than
   * InvalidKeyException.
   */
  protected Key unwrap(byte[]bytes,String algorithm,int type) throws InvalidKeyException, NoSuchAlgorithmException {
    throw new NoSuchAlgorithmException("KeyUnwrap is not supported");    
  }
  protected abstract void initWithSpec(int opmode,Key key, AlgorithmParameterSpec spec,
                                       SecureRandom random)
    throws InvalidKeyException,InvalidAlgorithmParameterException;

  /**
   * Returns the bytes produced instead of writing into a caller buffer; it is reached through
   * update(byte[],int,int).
   */
  protected abstract byte[] updateBytes(byte[] input,
                                        int offset,
                                        int len);
  protected abstract AlgorithmParameters getParameters();
  protected abstract int getOutputSize(int inputSize);

  /* The forms Cipher2 calls; the block ciphers take them over themselves. */
  protected void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
    // Delegation lets Cipher2 call the overloaded names while each subclass implements the
    // distinct abstract methods.
    initNoParams(opmode, key, random);
  }
  protected void init(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException {
    initWithSpec(opmode, key, spec, random);
  }
  protected void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException {
    initWithParams(opmode, key, params, random);
  }
  protected byte[] update(byte[] input, int offset, int len) {
    return updateBytes(input, offset, len);
  }
  /**
   * The abstract doFinal(byte[],int,int) shares this name, so the buffer-writing form is routed
   * through doFinalInto instead.
   */
  protected int doFinal(byte[] input, int offset, int len, byte[] output, int outOfs)
    throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
    return doFinalInto(input, offset, len, output, outOfs);
  }
}
