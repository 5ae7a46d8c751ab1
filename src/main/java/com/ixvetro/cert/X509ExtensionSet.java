/*
 * Extensions ::= SEQUENCE OF Extension, in order, at most one per OID. Reading makes each
 * extension with the class the OIDManager maps its OID to ("extension"), or a plain X509Extension
 * when none is known; a critical extension of no known class is unrecognized.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Header;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.utils.OIDManager;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/** A set of X.509 extensions.
 */
public class X509ExtensionSet implements ASN1Object {

    private Vector extensions = new Vector();

    public X509ExtensionSet() {
    }

    /** @param v The extensions (X509Extension). */
    public X509ExtensionSet(Vector v) {
	if (v != null) {
	    for (int i = 0; i < v.size(); i++) addExtension((X509Extension) v.elementAt(i));
	}
    }

    public X509ExtensionSet(InputStream in) throws IOException {
	input(in);
    }

    /** Adds an extension, replacing one of the same OID. */
    public void addExtension(X509Extension ext) {
	for (int i = 0; i < extensions.size(); i++) {
	    if (((X509Extension) extensions.elementAt(i)).getType().equals(ext.getType())) {
		extensions.setElementAt(ext, i);
		return;
	    }
	}
	extensions.addElement(ext);
    }

    /** @return The extension of the OID, or null. */
    public X509Extension getExtension(ASN1ObjectID oid) {
	for (int i = 0; i < extensions.size(); i++) {
	    X509Extension e = (X509Extension) extensions.elementAt(i);
	    if (e.getType().equals(oid)) return e;
	}
	return null;
    }

    /** Removes the extension of the OID. @return It, or null. */
    public X509Extension removeExtension(ASN1ObjectID oid) {
	X509Extension e = getExtension(oid);
	if (e != null) extensions.removeElement(e);
	return e;
    }

    /** @return The extensions (X509Extension). */
    public Vector getExtensions() {
	return extensions;
    }

    public Enumeration extensions() {
	return extensions.elements();
    }

    public int size() {
	return extensions.size();
    }

    /** @return Whether a critical extension has no class that understands it. */
    public boolean hasUnrecognizedCriticalExtension() {
	for (int i = 0; i < extensions.size(); i++) {
	    X509Extension e = (X509Extension) extensions.elementAt(i);
	    if (e.getCritical() && e.getClass() == X509Extension.class) return true;
	}
	return false;
    }

    public String toString() {
	return Utils.toString(extensions);
    }

    public void input(InputStream in) throws IOException {
	extensions = new Vector();
	ASN1SequenceInputStream s = new ASN1SequenceInputStream(in);
	while (s.hasMoreData()) {
	    ASN1Header h = new ASN1Header(s);
	    byte[] bytes = h.headerAndBody(s);
	    addExtension(makeExtension(bytes));
	}
	s.terminate();
    }

    private static X509Extension makeExtension(byte[] bytes) throws IOException {
	X509Extension plain = new X509Extension(new UnsyncByteArrayInputStream(bytes));
	Class c = null;
	try {
	    c = OIDManager.getOIDManager().getMapping(plain.getType(), "extension");
	} catch (RuntimeException e) {
	    c = null;
	}
	if (c == null || c == X509Extension.class) return plain;
	try {
	    return (X509Extension) c.getConstructor(new Class[] { InputStream.class })
		.newInstance(new Object[] { new UnsyncByteArrayInputStream(bytes) });
	} catch (ReflectiveOperationException e) {
	    return plain;
	}
    }

    private ASN1Sequence toASN1Sequence() {
	ASN1Sequence s = new ASN1Sequence();
	for (int i = 0; i < extensions.size(); i++) s.addElement((X509Extension) extensions.elementAt(i));
	return s;
    }

    public void output(OutputStream out) throws IOException {
	toASN1Sequence().output(out);
    }

    public int length() {
	return toASN1Sequence().length();
    }
}
