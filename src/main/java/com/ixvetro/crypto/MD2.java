/*
 * The MD2 digest.
 */
package com.ixvetro.crypto;

/** The MD2 message digest.
 */
public class MD2 extends JCADigest {

    public MD2() {
	super("MD2", 16);
	algID = AlgID.md2;
    }

    public AlgorithmIdentifier getAlgID() {
	return AlgID.md2;
    }
}
