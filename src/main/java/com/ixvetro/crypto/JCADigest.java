/*
 * A message digest of the toolkit computed by a digest of the JDK; SHA, MD5 and MD2 build on it.
 */
package com.ixvetro.crypto;

/** A message digest backed by java.security.MessageDigest.
 */
abstract class JCADigest extends MessageDigest {

    private java.security.MessageDigest md;
    private String jcaName;
    private int blockSize;

    protected JCADigest(String jcaName, int blockSize) {
	select(jcaName, blockSize);
    }

    /** Switches to another JDK digest. */
    protected void select(String jcaName, int blockSize) {
	try {
	    this.md = java.security.MessageDigest.getInstance(jcaName);
	} catch (java.security.NoSuchAlgorithmException e) {
	    throw new IllegalStateException(e.toString());
	}
	this.jcaName = jcaName;
	this.blockSize = blockSize;
	digestValid = false;
    }

    public int blockSize() {
	return blockSize;
    }

    public int getDigestLength() {
	return md.getDigestLength();
    }

    public String algName() {
	return jcaName;
    }

    public void init() {
	md.reset();
	digestValid = false;
    }

    public void update(byte b) {
	md.update(b);
    }

    public void update(byte[] bytes, int offset, int length) {
	md.update(bytes, offset, length);
    }

    public void computeCurrent() {
	digestBits = md.digest();
	digestValid = true;
    }

    private final class State extends MDState {
	java.security.MessageDigest saved;
	State(java.security.MessageDigest saved) {
	    this.saved = saved;
	}
	public void init() {
	    saved.reset();
	}
	public Object clone() {
	    return new State(copy(saved));
	}
	public void copyTo(MDState other) {
	    ((State) other).saved = copy(saved);
	}
    }

    private static java.security.MessageDigest copy(java.security.MessageDigest m) {
	try {
	    return (java.security.MessageDigest) m.clone();
	} catch (CloneNotSupportedException e) {
	    throw new IllegalStateException(e.toString());
	}
    }

    protected MDState getState() {
	return new State(copy(md));
    }

    protected void setState(MDState newState) {
	md = copy(((State) newState).saved);
    }

    public Object clone() {
	try {
	    JCADigest c = (JCADigest) getClass().getDeclaredConstructor().newInstance();
	    c.md = copy(md);
	    c.jcaName = jcaName;
	    c.blockSize = blockSize;
	    c.algID = algID;
	    c.digestValid = digestValid;
	    if (digestBits != null) c.digestBits = digestBits.clone();
	    return c;
	} catch (ReflectiveOperationException e) {
	    throw new IllegalStateException(e.toString());
	}
    }
}
