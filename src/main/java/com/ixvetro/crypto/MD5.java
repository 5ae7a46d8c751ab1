/*
 * The MD5 digest.
 */
package com.ixvetro.crypto;

/** The MD5 message digest.
 */
public class MD5 extends JCADigest {

    public MD5() {
	super("MD5", 64);
	algID = AlgID.md5;
    }

    public AlgorithmIdentifier getAlgID() {
	return AlgID.md5;
    }
}
