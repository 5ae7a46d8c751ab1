package com.ixvetro.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** Job 3: DES_EDE in its block modes, and PKCS#5 password-based encryption. */
public class SymmetricTest {

    private static final byte[] KEY = new byte[24];
    static {
	for (int i = 0; i < KEY.length; i++) KEY[i] = (byte) (i * 7 + 1);
    }

    @Test
    public void desEdeEncryptsAsTheJdkInEcbAndCbc() throws Exception {
	byte[] iv = { 9, 8, 7, 6, 5, 4, 3, 2 };
	byte[] msg = "sixteen byte msg and a tail".getBytes("US-ASCII");

	Cipher cbc = Cipher.getInstance(new CBCAlgorithmIdentifier(AlgID.DES_EDE3_CBC.getOID(), iv));
	cbc.setKey(new SymmetricKey(KEY));
	byte[] enc = cbc.encrypt(msg);
	javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("DESede/CBC/PKCS5Padding");
	jdk.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"), new IvParameterSpec(iv));
	assertArrayEquals(jdk.doFinal(msg), enc);
	assertArrayEquals(msg, cbc.decrypt(enc));

	DES_EDE ecb = new DES_EDE();
	ecb.initialize(AlgID.DES_EDE3_ECB, new SymmetricKey(KEY));
	byte[] block = "8 bytes!".getBytes("US-ASCII");
	byte[] e2 = ecb.encrypt(block);
	jdk = javax.crypto.Cipher.getInstance("DESede/ECB/NoPadding");
	jdk.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
	assertArrayEquals(jdk.doFinal(block), e2);
	assertArrayEquals(block, ecb.decrypt(e2));
    }

    @Test
    public void pkcs5RoundTripsAndRefusesAWrongPassword() throws Exception {
	byte[] msg = "password protected".getBytes("US-ASCII");
	PKCS5 enc = new PKCS5("right password", PKCS5.SHA_3DES, RandomBitsSource.getDefault());
	byte[] data = enc.encrypt(msg);

	PKCS5 dec = new PKCS5("right password", enc.getSalt(), enc.getCount(), PKCS5.SHA_3DES);
	assertArrayEquals(msg, dec.decrypt(data));
	javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("PBEWithSHA1AndDESede");
	jdk.init(javax.crypto.Cipher.DECRYPT_MODE,
		 javax.crypto.SecretKeyFactory.getInstance("PBEWithSHA1AndDESede")
		 .generateSecret(new javax.crypto.spec.PBEKeySpec("right password".toCharArray())),
		 new javax.crypto.spec.PBEParameterSpec(enc.getSalt(), enc.getCount()));
	assertArrayEquals(msg, jdk.doFinal(data));

	PKCS5 wrong = new PKCS5("wrong password", enc.getSalt(), enc.getCount(), PKCS5.SHA_3DES);
	try {
	    byte[] out = wrong.decrypt(data);
	    if (java.util.Arrays.equals(msg, out)) fail("decrypted with the wrong password");
	} catch (CipherException expected) {
	}
    }

    @Test
    public void rc2BlowfishAesAndArcfourInteroperateWithTheJdk() throws Exception {
	byte[] iv = { 9, 8, 7, 6, 5, 4, 3, 2 }, iv16 = new byte[16], key = java.util.Arrays.copyOf(KEY, 16);
	byte[] msg = "sixteen byte msg and a tail".getBytes("US-ASCII");
	AlgorithmIdentifier[] ids = { new RC2AlgorithmIdentifier(iv, 40),
				      new CBCAlgorithmIdentifier(AlgID.blowfishCBC.getOID(), iv),
				      new CBCAlgorithmIdentifier(AlgID.aes128_CBC.getOID(), iv16), AlgID.RC4 };
	String[] jdk = { "RC2/CBC/PKCS5Padding", "Blowfish/CBC/PKCS5Padding", "AES/CBC/PKCS5Padding", "ARCFOUR" };
	java.security.spec.AlgorithmParameterSpec[] params = { new RC2ParameterSpec(40, iv), new IvParameterSpec(iv),
							      new IvParameterSpec(iv16), null };
	for (int i = 0; i < ids.length; i++) {
	    Cipher c = Cipher.getInstance(ids[i]);
	    c.setKey(new SymmetricKey(key));
	    byte[] enc = c.encrypt(msg);
	    javax.crypto.Cipher j = javax.crypto.Cipher.getInstance(jdk[i]);
	    j.init(javax.crypto.Cipher.DECRYPT_MODE, new SecretKeySpec(key, jdk[i].split("/")[0]), params[i]);
	    assertArrayEquals(jdk[i], msg, j.doFinal(enc));
	    assertArrayEquals(jdk[i], msg, c.decrypt(enc));
	}
    }

    @Test
    public void rc2KeysOfOtherSizesRoundTripThroughTheirIdentifier() throws Exception {
	byte[] msg = "sixteen byte msg and a tail".getBytes("US-ASCII");
	for (int bits : new int[] { 56, 80 }) {
	    SymmetricKeyGenerator g = SymmetricKeyGenerator.getInstance(AlgID.RC2_CBC);
	    g.initialize(bits, null);
	    SymmetricKey key = g.generateKey();
	    Cipher c = Cipher.getInstance(AlgID.RC2_CBC);
	    c.setKey(key);
	    byte[] enc = c.encrypt(msg);
	    Cipher d = Cipher.getInstance(c.getAlgID());
	    d.setKey(key);
	    assertArrayEquals("RC2 " + bits, msg, d.decrypt(enc));
	    javax.crypto.Cipher j = javax.crypto.Cipher.getInstance("RC2/CBC/PKCS5Padding");
	    j.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "RC2"),
		   new RC2ParameterSpec(bits, ((BlockCipher) c).getIV()));
	    assertArrayEquals("RC2 " + bits, j.doFinal(msg), enc);
	}
    }
}
