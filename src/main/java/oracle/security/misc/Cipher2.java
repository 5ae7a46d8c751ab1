/*
 * Builds a cipher from a transformation string and forwards each operation to the CipherSpi it
 * wraps. getInstance picks a spi by the string's prefix, applies any mode and padding named after
 * the slashes, and wraps the spi. An init call must succeed before update, doFinal or
 * getOutputSize will run. The spi holds all buffering and chaining state between those calls.
 * Every init overload sets the initialized flag only after the spi's init returns, so a failed
 * first init leaves the cipher unusable.
 */
package oracle.security.misc;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class Cipher2 {

	public static final int DECRYPT_MODE = 2;

	public static final int ENCRYPT_MODE = 1;

	public static final int PUBLIC_KEY_MODE = 6;

	public static final int SECRET_KEY_MODE = 5;

	public static final int SHARED_MODE = 7;

	public static final int UNWRAP_MODE = 4;

	public static final int WRAP_MODE = 3;

	/**
	 * Uses the fixed provider name, so a NoSuchProviderException from the two-argument form is
	 * reported as a missing algorithm that names the transformation.
	 */
	public static Cipher2 getInstance(String transformation)
			throws NoSuchAlgorithmException, NoSuchPaddingException {
		try {

			return getInstance(transformation, PROVIDER_NAME);
		} catch (NoSuchProviderException ne) {
			throw new NoSuchAlgorithmException("Algorithm not found. [Cipher."
					+ transformation + "]");
		}
	}

	/**
	 * The provider argument is not consulted: the spi depends only on the transformation, and
	 * configureSpi already throws when nothing matches.
	 */
	public static Cipher2 getInstance(String transformation, String provider)
			throws NoSuchAlgorithmException, NoSuchProviderException,
			NoSuchPaddingException {
		CipherSpi spi = configureSpi(transformation);

		if (spi != null)
			return new Cipher2(spi, transformation);
		else
			throw new NoSuchAlgorithmException("Unknown algorithm");
	}

	/**
	 * Becomes true after a successful init and is never cleared, so the object can be
	 * re-initialized with another key or opmode at any time.
	 */
	private boolean initialized = false;

	private String transformation;

	private static final String PROVIDER_NAME = "Oracle";

	/**
	 * Carries the buffered bytes, feedback block and IV; this class keeps no cipher state of its
	 * own.
	 */
	private final CipherSpi spi;

	/**
	 * Accepts either a bare algorithm name, which keeps the spi's defaults (CBC with zero padding
	 * for BlockCipher-based spis), or algorithm/mode/padding. For example,
	 * "DESede/CBC/PKCS5Padding" gives a DESedeCipher with mode "CBC" and padding "PKCS5Padding",
	 * while "DES/CBC" with only one slash is rejected.
	 */
	private static CipherSpi configureSpi(String tx)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		CipherSpi cspi = (CipherSpi) createSpi(tx);

		if (cspi == null)
			throw new NoSuchAlgorithmException(
					"Only DES, DESede, PBE are supported");

		int separatorIndex = tx.indexOf('/');
		int separatorIndex2 = tx.indexOf('/', separatorIndex + 1);

		if (separatorIndex == -1)
			return cspi;
		else if (separatorIndex2 == -1)
			throw new NoSuchAlgorithmException(tx + "is not supported");

		try {
			String algorithm = tx.substring(0, separatorIndex);
			String mode = tx.substring(separatorIndex + 1, separatorIndex2);
			// Everything after the second slash is the padding name, so any extra slash stays in
			// it and BlockCipher's setPadding rejects the result.
			String paddingScheme = tx.substring(separatorIndex2 + 1);

			// An unknown mode raises NoSuchAlgorithmException, which passes through unchanged;
			// only a padding rejection is translated below.
			cspi.setMode(mode);
			cspi.setPadding(paddingScheme);

		} catch (NoSuchPaddingException pe) {
			throw new NoSuchAlgorithmException("Unknown padding from " + tx);
		}

		return cspi;
	}

	/**
	 * Matching is by prefix, so the longer prefixes must be tested first: "DESede" also starts
	 * with "DES" and "PBEwSH" with "PBE". Any other name starting with "DES" still yields a
	 * DESCipher.
	 */
	private static Object createSpi(String tx) {
		if (tx.startsWith("DESede") || tx.startsWith("TripleDES")
				|| tx.startsWith("3DES"))
			return new DESedeCipher();
		else if (tx.startsWith("DES"))
			return new DESCipher();
		else if (tx.startsWith("PBEwSH") || tx.startsWith("hash"))
			return new HashCipher();
		else if (tx.startsWith("PBE"))
			return new PBECipher();
		else
			return null;
	}

	protected Cipher2(CipherSpi cspi, String transformation) {
		spi = cspi;
		this.transformation = transformation;
	}

	public final void init(int opmode, Certificate certificate)
			throws InvalidKeyException {
		init(opmode, certificate, new SecureRandom());
		this.initialized = true;
	}

	public final void init(int opmode, Certificate certificate,
			SecureRandom random) throws InvalidKeyException {
		// Only X.509 certificates are checked. getKeyUsage returns null when the extension is
		// absent, and bits 7 and 8 are encipherOnly and decipherOnly, so a decipherOnly
		// certificate refuses ENCRYPT_MODE.
		if (certificate instanceof X509Certificate) {
			X509Certificate c = (X509Certificate) certificate;
			boolean[] ku = c.getKeyUsage();

			if (ku != null) {
				if (ku[7] /* encipherOnly */&& opmode == DECRYPT_MODE) {
					throw new InvalidKeyException(
							"Certificate key usage is encipherOnly");
				} else if (ku[8] /* decipherOnly */&& opmode == ENCRYPT_MODE) {
					throw new InvalidKeyException(
							"Certificate key usage is decipherOnly");
				}
			}
		}
		// The certificate's public key becomes the cipher key; a BlockCipher-based spi rejects any
		// opmode other than ENCRYPT_MODE or DECRYPT_MODE.
		spi.init(opmode, certificate.getPublicKey(), random);
		this.initialized = true;
	}

	/**
	 * Overloads without a SecureRandom supply a new one; DESedeCipher, for example, draws its IV
	 * from it when no parameters are given.
	 */
	public final void init(int opmode, Key key) throws InvalidKeyException {
		spi.init(opmode, key, new SecureRandom());
		this.initialized = true;
	}

	public final void init(int opmode, Key key, AlgorithmParameterSpec params)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		spi.init(opmode, key, params, new SecureRandom());
		this.initialized = true;
	}

	public final void init(int opmode, Key key, AlgorithmParameters params)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		spi.init(opmode, key, params, new SecureRandom());
		this.initialized = true;
	}

	/**
	 * If the caller passes a null random, BlockCipher falls back to a SHA1PRNG instance in
	 * chaining modes.
	 */
	public final void init(int opmode, Key key, SecureRandom random)
			throws InvalidKeyException {
		spi.init(opmode, key, random);
		this.initialized = true;
	}

	public final void init(int opmode, Key key,
			AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		spi.init(opmode, key, params, random);
		this.initialized = true;
	}

	public final void init(int opmode, Key key, AlgorithmParameters params,
			SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		spi.init(opmode, key, params, random);
		this.initialized = true;
	}

	/**
	 * BlockCipher returns only the bytes produced so far, which can be empty while less than a
	 * block is buffered.
	 */
	public final byte[] update(byte[] in) throws IllegalStateException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.update(in, 0, in.length);
	}

	public final byte[] update(byte[] in, int off, int len)
			throws IllegalStateException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.update(in, off, len);
	}

	/**
	 * Writes from index 0 of out and returns the number of bytes written.
	 */
	public final int update(byte[] in, int off, int len, byte[] out)
			throws IllegalStateException, ShortBufferException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.update(in, off, len, out, 0);
	}

	public final int update(byte[] in, int inoff, int len, byte[] out,
			int outoff) throws IllegalStateException, ShortBufferException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.update(in, inoff, len, out, outoff);
	}

	/**
	 * Passes a null input with zero length; BlockCipher's doFinal reads input only when len is
	 * positive, so only the buffered data is finished and padded.
	 */
	public final byte[] doFinal() throws IllegalStateException,
			IllegalBlockSizeException, BadPaddingException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.doFinal(null, 0, 0);
	}

	public final byte[] doFinal(byte[] in) throws IllegalStateException,
			IllegalBlockSizeException, BadPaddingException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.doFinal(in, 0, in.length);
	}

	public final byte[] doFinal(byte[] in, int off, int len)
			throws IllegalStateException, IllegalBlockSizeException,
			BadPaddingException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.doFinal(in, off, len);
	}

	public final int doFinal(byte[] out, int outoff)
			throws IllegalStateException, IllegalBlockSizeException,
			ShortBufferException, BadPaddingException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.doFinal(null, 0, 0, out, outoff);
	}

	public final int doFinal(byte[] in, int inoff, int len, byte[] out)
			throws IllegalStateException, ShortBufferException,
			IllegalBlockSizeException, BadPaddingException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.doFinal(in, inoff, len, out, 0);
	}

	public final int doFinal(byte[] in, int inoff, int len, byte[] out,
			int outoff) throws IllegalStateException, ShortBufferException,
			IllegalBlockSizeException, BadPaddingException {
		if (!this.initialized) {
			throw new IllegalStateException("Cipher has not been initialized.");
		}
		return spi.doFinal(in, inoff, len, out, outoff);
	}

	/**
	 * Negative lengths are stopped here, before the spi sees them. For BlockCipher encryption the
	 * size rounds up to the next whole block: 5 buffered plus 10 new bytes gives 16, and an exact
	 * 16 gives 24.
	 */
	public final int getOutputSize(int inputLen) throws IllegalStateException {
		if (!this.initialized) {
			throw new IllegalStateException("Object has not been initialized");
		}

		if (inputLen < 0) {
			throw new IllegalArgumentException("Input size must be >= 0");
		} else {
			return spi.getOutputSize(inputLen);
		}
	}

	public String getProviderName() {
		return PROVIDER_NAME;
	}

	public String getTransformation() {
		return this.transformation;
	}

	/**
	 * These accessors skip the initialized check and report whatever the spi holds at that moment,
	 * which may be null before init.
	 */
	public final AlgorithmParameters getParameters() {
		return spi.getParameters();
	}

	public final byte[] getIV() {
		return spi.getIV();
	}

	public final int getBlockSize() {
		return spi.getBlockSize();
	}

	public final byte[] wrap(Key key) throws IllegalStateException,
			IllegalBlockSizeException, InvalidKeyException {
		return spi.wrap(key);
	}

	public final Key unwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
			int wrappedkeyType) throws IllegalStateException,
			InvalidKeyException, NoSuchAlgorithmException {
		return spi.unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedkeyType);
	}

	public String toString() {

		return new StringBuffer("Cipher object:").append(this.transformation)
				.toString();
	}

}
