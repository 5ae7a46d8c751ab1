/*
 * The salt and iteration count of the password-based ciphers. It is the JDK's PBEParameterSpec,
 * so the JDK's PBE AlgorithmParameters accept it.
 */
package oracle.security.misc;

import javax.crypto.spec.PBEParameterSpec;

class PbeParamSpec extends PBEParameterSpec
{
  PbeParamSpec(byte[] salt, int iterationCount)
  {
    super(salt, iterationCount);
  }
}
