/*
 * Holds an IV as a private copy: both constructors copy their input and getIV returns a clone, so
 * callers never share the stored bytes.
 */
package oracle.security.misc;

import java.security.spec.AlgorithmParameterSpec;

public class IvParameterSpec implements AlgorithmParameterSpec
{

  private final byte[] iv;

  public IvParameterSpec(byte[] iv)
  {
    this.iv = iv.clone();
  }

  public IvParameterSpec(byte[] iv, int offset, int len)
  {
        this.iv = new byte[len];
        System.arraycopy(iv, offset, this.iv, 0, len);
  }

  public byte [] getIV()
  {
    return this.iv.clone();
  }
}
