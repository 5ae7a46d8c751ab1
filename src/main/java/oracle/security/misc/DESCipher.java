/*
 * DES as a block cipher of this package: BlockCipher does the modes and the padding, this class
 * the key schedule and the block function (the toolkit's DES), and the init, update and doFinal
 * forms of CipherSpi that BlockCipher does not take itself. DESedeCipher builds on its key
 * schedules.
 */
package oracle.security.misc;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

class DESCipher extends BlockCipher
{
  private int[] keySchedule;
  private final int[] halves = new int[2];

  public DESCipher() {}

  /** Makes the key schedule of a DES key for one direction. */
  protected int[] generateKeySchedule(DESKey key, boolean encrypt)
  {
    int[] schedule = new int[32];
    com.ixvetro.crypto.DES.initKey(key.getEncoded(), schedule, encrypt);
    return schedule;
  }

  /** Runs one block, in place, through a key schedule. */
  protected void processBlock(byte[] block, int[] schedule)
  {
    com.ixvetro.crypto.DES.processBlock(block, 0, block, 0, schedule, halves);
  }

  private void generateIV()
  {
    iv = new byte[blockSize];
    random.nextBytes(iv);
    params = new IvParameterSpec(iv);
  }

  private void setKey(Key K, boolean encrypt) throws InvalidKeyException
  {
    byte[] keyValue = K.getEncoded();
    if (keyValue == null || keyValue.length < DESKey.KEY_SIZE)
      throw new InvalidKeyException("Invalid key length. DES requires 8 byte key");
    keySchedule = generateKeySchedule(new DESKey(keyValue, 0, DESKey.KEY_SIZE), encrypt);
  }

  protected void encryptBlock(byte[] in, byte[] out)
  {
    System.arraycopy(in, 0, out, 0, DESKey.KEY_SIZE);
    processBlock(out, keySchedule);
  }

  protected void decryptBlock(byte[] in, byte[] out)
  {
    System.arraycopy(in, 0, out, 0, DESKey.KEY_SIZE);
    processBlock(out, keySchedule);
  }

  protected String getAlgorithmName()
  {
    return "DES";
  }

  protected void initCipher(Key K, AlgorithmParameterSpec param, boolean encrypt)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if (chaining)
    {
      if (param != null && !(param instanceof IvParameterSpec))
        throw new InvalidAlgorithmParameterException("Invalid parameter. Expecting IvParameterSpec");
      if (param != null)
      {
        params = param;
        iv = ((IvParameterSpec) params).getIV();
      }
      if (param == null || iv == null)
        generateIV();
    }
    setKey(K, encrypt);
  }

  protected void initCipherWithParams(Key K, AlgorithmParameters p, boolean encrypt)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if (chaining)
    {
      if (p != null && !p.getAlgorithm().equals("DES"))
        throw new InvalidAlgorithmParameterException("Invalid parameter. Expecting DES AlgorithmParameters");
      if (p != null)
      {
        try
        {
          iv = p.getParameterSpec(javax.crypto.spec.IvParameterSpec.class).getIV();
          params = new IvParameterSpec(iv);
        }
        catch (Exception e)
        {
          throw new InvalidAlgorithmParameterException("IvParameterSpec not from the specified parameters");
        }
      }
      if (p == null || iv == null)
        generateIV();
    }
    setKey(K, encrypt);
  }

  protected void initNoParams(int opmode, Key key, SecureRandom random) throws InvalidKeyException
  {
    init(opmode, key, random);
  }

  protected void initWithSpec(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    init(opmode, key, spec, random);
  }

  protected void initWithParams(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    init(opmode, key, params, random);
  }

  protected byte[] updateBytes(byte[] input, int offset, int len)
  {
    return update(input, offset, len);
  }

  protected int doFinalInto(byte[] input, int offset, int len, byte[] output, int outOfs)
    throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
  {
    return doFinal(input, offset, len, output, outOfs);
  }
}
