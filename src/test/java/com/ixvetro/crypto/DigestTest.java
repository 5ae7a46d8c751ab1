package com.ixvetro.crypto;

import static org.junit.Assert.assertEquals;

import com.ixvetro.utils.Utils;

import org.junit.Test;

/** Job 4: MessageDigest (SHA-1, MD5) and DigestInfo give the standard values. */
public class DigestTest {

    @Test
    public void standardDigestsAndDigestInfo() throws Exception {
	byte[] abc = "abc".getBytes("US-ASCII");
	MessageDigest sha = MessageDigest.getInstance(AlgID.sha_1);
	assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", Utils.toHexString(sha.computeDigest(abc)));
	MessageDigest md5 = MessageDigest.getInstance(AlgID.md5);
	assertEquals("900150983CD24FB0D6963F7D28E17F72", Utils.toHexString(md5.computeDigest(abc)));

	DigestInfo info = new DigestInfo(AlgID.sha_1, sha.getDigestBits());
	// the DER DigestInfo prefix of SHA-1 (PKCS #1), then the digest
	assertEquals("3021300906052B0E03021A05000414A9993E364706816ABA3E25717850C26C9CD0D89D",
		     Utils.toHexString(Utils.toBytes(info)));
	assertEquals(info, new DigestInfo(Utils.toStream(info)));
    }
}
