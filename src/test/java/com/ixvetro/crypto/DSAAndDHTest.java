package com.ixvetro.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: DSA signatures and Diffie-Hellman key agreement. */
public class DSAAndDHTest {

    @Test
    public void dsaSignsAndVerifies() throws Exception {
	KeyPairGenerator g = KeyPairGenerator.getInstance(AlgID.dsa);
	g.initialize(1024, RandomBitsSource.getDefault());
	KeyPair kp = g.generateKeyPair();
	byte[] doc = "signed by DSA".getBytes("US-ASCII");
	DSA signer = new DSA((DSAPublicKey) kp.getPublic(), (DSAPrivateKey) kp.getPrivate(), doc);
	DSA verifier = new DSA((DSAPublicKey) kp.getPublic(), signer.getSigBytes(), doc);
	assertTrue(verifier.verify());
	verifier.setDocument("signed by DSA!".getBytes("US-ASCII"));
	assertFalse(verifier.verify());
    }

    @Test
    public void twoPartiesAgreeOnTheSameSecret() throws Exception {
	DHParameterGenerator pg = new DHParameterGenerator();
	pg.initialize(1024, 160, RandomBitsSource.getDefault());
	DHKeyPairGenerator kg = new DHKeyPairGenerator();
	kg.initialize(pg.generateParameters(), RandomBitsSource.getDefault());
	KeyPair alice = kg.generateKeyPair();
	KeyPair bob = kg.generateKeyPair();
	byte[] a = new DHKeyAgreement((DHPrivateKey) alice.getPrivate(), (DHPublicKey) bob.getPublic()).generateSecret();
	byte[] b = new DHKeyAgreement((DHPrivateKey) bob.getPrivate(), (DHPublicKey) alice.getPublic()).generateSecret();
	assertArrayEquals(a, b);
	assertTrue(a.length > 0);
    }
}
