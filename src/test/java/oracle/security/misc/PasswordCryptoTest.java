package oracle.security.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.Key;
import java.security.SecureRandom;

import org.junit.Test;

/** The DES, triple-DES, PBE and hash ciphers, through PasswordCrypto and Cipher2. */
public class PasswordCryptoTest {

    @Test
    public void passwordCryptoRoundTripsWithDes() throws Exception {
	byte[] secret = "db password".getBytes("US-ASCII");
	byte[] enc = PasswordCrypto.encrypt(secret, null);
	assertArrayEquals(secret, PasswordCrypto.decrypt(enc, null));
	// the same bytes are DES/CBC with the JDK, keyed and chained by the stored IV, from a zero IV
	byte[] iv = java.util.Arrays.copyOfRange(enc, 1, 9);
	javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
	jdk.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(iv, "DES"),
		 new javax.crypto.spec.IvParameterSpec(new byte[8]));
	assertArrayEquals(secret, jdk.doFinal(enc, 9, enc.length - 9));
    }

    @Test
    public void tripleDesPbeAndHashCiphersRoundTrip() throws Exception {
	byte[] key = new byte[24];
	for (int i = 0; i < key.length; i++) key[i] = (byte) (3 * i + 1);
	byte[] msg = "some private text".getBytes("US-ASCII");
	PbeParamSpec pbe = new PbeParamSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 20);
	String[] names = { "DESede/CBC/PKCS5Padding", "PBE", "hash" };
	Object[] keys = { new DesEdeKey(key), new DESKey("password".getBytes("US-ASCII")),
			  new DerivedKey("password".getBytes("US-ASCII")) };
	Object[] specs = { new IvParameterSpec(new byte[8]), pbe, pbe };
	for (int i = 0; i < names.length; i++) {
	    Cipher2 enc = Cipher2.getInstance(names[i]);
	    enc.init(Cipher2.ENCRYPT_MODE, (Key) keys[i], (java.security.spec.AlgorithmParameterSpec) specs[i],
		     new SecureRandom());
	    byte[] ct = enc.doFinal(msg);
	    Cipher2 dec = Cipher2.getInstance(names[i]);
	    dec.init(Cipher2.DECRYPT_MODE, (Key) keys[i], (java.security.spec.AlgorithmParameterSpec) specs[i],
		     new SecureRandom());
	    assertArrayEquals(names[i], msg, dec.doFinal(ct));
	}
	javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("DESede/CBC/PKCS5Padding");
	jdk.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "DESede"),
		 new javax.crypto.spec.IvParameterSpec(new byte[8]));
	Cipher2 c = Cipher2.getInstance("DESede/CBC/PKCS5Padding");
	c.init(Cipher2.ENCRYPT_MODE, new DesEdeKey(key), new IvParameterSpec(new byte[8]), new SecureRandom());
	assertArrayEquals(jdk.doFinal(msg), c.doFinal(msg));
    }

    @Test
    public void oraclePaddingWritesAtTheGivenOffset() throws Exception {
	for (String text : new String[] { "some private text", "sixteen bytes ok" }) {
	    byte[] msg = text.getBytes("US-ASCII");
	    Cipher2 c = Cipher2.getInstance("DES/CBC/OraclePadding");
	    c.init(Cipher2.ENCRYPT_MODE, new DESKey("password".getBytes("US-ASCII")), new IvParameterSpec(new byte[8]));
	    byte[] whole = c.doFinal(msg);
	    c.init(Cipher2.ENCRYPT_MODE, new DESKey("password".getBytes("US-ASCII")), new IvParameterSpec(new byte[8]));
	    byte[] out = new byte[5 + c.getOutputSize(msg.length)];
	    assertEquals(text, whole.length, c.doFinal(msg, 0, msg.length, out, 5));
	    assertArrayEquals(text, whole, java.util.Arrays.copyOfRange(out, 5, 5 + whole.length));
	}
    }

    @Test
    public void zeroesPaddingKeepsATrailingBlockOfZeroes() throws Exception {
	byte[] msg = java.util.Arrays.copyOf("eight by".getBytes("US-ASCII"), 16);
	Cipher2 c = Cipher2.getInstance("DES/CBC/Zeroes");
	c.init(Cipher2.ENCRYPT_MODE, new DESKey("password".getBytes("US-ASCII")), new IvParameterSpec(new byte[8]));
	byte[] ct = c.doFinal(msg);
	Cipher2 d = Cipher2.getInstance("DES/CBC/Zeroes");
	d.init(Cipher2.DECRYPT_MODE, new DESKey("password".getBytes("US-ASCII")), new IvParameterSpec(new byte[8]));
	assertArrayEquals(msg, d.doFinal(ct));
    }

    @Test
    public void hashCipherTakesPbeAlgorithmParameters() throws Exception {
	byte[] msg = "some private text".getBytes("US-ASCII");
	PbeParamSpec pbe = new PbeParamSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 20);
	Key key = new DerivedKey("password".getBytes("US-ASCII"));
	Cipher2 enc = Cipher2.getInstance("hash");
	enc.init(Cipher2.ENCRYPT_MODE, key, pbe, new SecureRandom());
	java.security.AlgorithmParameters params = java.security.AlgorithmParameters.getInstance("PBE");
	params.init(pbe);
	Cipher2 dec = Cipher2.getInstance("hash");
	dec.init(Cipher2.DECRYPT_MODE, key, params, new SecureRandom());
	assertArrayEquals(msg, dec.doFinal(enc.doFinal(msg)));
	// the salt it drew itself comes back as its parameters
	enc.init(Cipher2.ENCRYPT_MODE, key, (java.security.spec.AlgorithmParameterSpec) null, new SecureRandom());
	byte[] ct = enc.doFinal(msg);
	dec.init(Cipher2.DECRYPT_MODE, key, enc.getParameters(), new SecureRandom());
	assertArrayEquals(msg, dec.doFinal(ct));
    }

    @Test
    public void pbeCipherHandsBackTheSaltItUses() throws Exception {
	byte[] msg = "some private text".getBytes("US-ASCII");
	Key key = new DESKey("password".getBytes("US-ASCII"));
	Cipher2 enc = Cipher2.getInstance("PBE");
	for (int i = 0; i < 2; i++) { // each init without parameters draws a new salt
	    enc.init(Cipher2.ENCRYPT_MODE, key, (java.security.spec.AlgorithmParameterSpec) null, new SecureRandom());
	    byte[] ct = enc.doFinal(msg);
	    Cipher2 dec = Cipher2.getInstance("PBE");
	    dec.init(Cipher2.DECRYPT_MODE, key, enc.getParameters(), new SecureRandom());
	    assertArrayEquals(msg, dec.doFinal(ct));
	}
    }
}
