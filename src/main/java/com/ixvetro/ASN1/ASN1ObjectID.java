/*
 * A universal OBJECT IDENTIFIER (tag 6) held as its arcs. Built from arcs, from a parent arc and
 * further arcs, from dotted text ("1.2.840.113549" or "OID.2.5.4.3"), or from a stream.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.InvalidFormatException;
import com.ixvetro.utils.UnsyncByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/** An ASN.1 object identifier.
 */
public class ASN1ObjectID implements ASN1TaggedObject {

    private int[] arcs;
    private byte[] body;
    private ASN1Header header;

    /** @param arcs The arcs of the identifier. */
    public ASN1ObjectID(int[] arcs) {
	initialize(arcs.clone());
    }

    /** @param parent The leading arcs.
     *  @param more The arcs that follow them. */
    public ASN1ObjectID(ASN1ObjectID parent, int... more) {
	int[] a = new int[parent.arcs.length + more.length];
	System.arraycopy(parent.arcs, 0, a, 0, parent.arcs.length);
	System.arraycopy(more, 0, a, parent.arcs.length, more.length);
	initialize(a);
    }

    /** @param s The dotted form. */
    public ASN1ObjectID(String s) throws InvalidFormatException {
	String t = s.trim();
	if (t.regionMatches(true, 0, "OID.", 0, 4)) {
	    t = t.substring(4);
	}
	String[] parts = t.split("\\.");
	if (parts.length < 2) {
	    throw new InvalidFormatException("Invalid object identifier: " + s);
	}
	int[] a = new int[parts.length];
	try {
	    for (int i = 0; i < parts.length; i++) {
		a[i] = Integer.parseInt(parts[i].trim());
		if (a[i] < 0) throw new NumberFormatException();
	    }
	} catch (NumberFormatException e) {
	    throw new InvalidFormatException("Invalid object identifier: " + s);
	}
	initialize(a);
    }

    public ASN1ObjectID(InputStream in) throws IOException {
	input(in);
    }

    private void initialize(int[] a) {
	this.arcs = a;
	UnsyncByteArrayOutputStream out = new UnsyncByteArrayOutputStream();
	try {
	    ASN1Utils.outputBase128(a[0] * 40 + a[1], out);
	    for (int i = 2; i < a.length; i++) {
		ASN1Utils.outputBase128(a[i], out);
	    }
	} catch (IOException e) {
	    throw new IllegalStateException(e.toString());
	}
	body = out.toByteArray();
	header = new ASN1Header(6, 0, 0, body.length);
    }

    public ASN1Header getHeader() {
	return header;
    }

    /** @return A copy of the arcs. */
    public int[] getValue() {
	return arcs.clone();
    }

    /** @return Whether this identifier is the parent's arcs followed by the given ones. */
    public boolean equals(ASN1ObjectID parent, int... more) {
	if (arcs.length != parent.arcs.length + more.length) return false;
	for (int i = 0; i < parent.arcs.length; i++) {
	    if (arcs[i] != parent.arcs[i]) return false;
	}
	for (int i = 0; i < more.length; i++) {
	    if (arcs[parent.arcs.length + i] != more[i]) return false;
	}
	return true;
    }

    public boolean equals(Object o) {
	return o instanceof ASN1ObjectID && Arrays.equals(arcs, ((ASN1ObjectID) o).arcs);
    }

    public int hashCode() {
	return Arrays.hashCode(arcs);
    }

    /** @return The dotted form, as 1.2.840.113549. */
    public String toStringCompact() {
	StringBuffer b = new StringBuffer();
	for (int i = 0; i < arcs.length; i++) {
	    if (i > 0) b.append('.');
	    b.append(arcs[i]);
	}
	return b.toString();
    }

    public String toString() {
	return "OBJECT IDENTIFIER " + toStringCompact();
    }

    public void input(InputStream in) throws IOException {
	ASN1Header h = new ASN1Header(in);
	h.checkTagClass(0);
	h.checkTag(6);
	h.checkEncodingMethod(0);
	byte[] b = h.readBody(in);
	if (b.length == 0) {
	    throw new ASN1FormatException("Empty OBJECT IDENTIFIER.");
	}
	InputStream bin = new com.ixvetro.utils.UnsyncByteArrayInputStream(b);
	java.util.Vector v = new java.util.Vector();
	while (bin.available() > 0) {
	    v.addElement(Integer.valueOf(ASN1Utils.inputBase128(bin)));
	}
	int first = ((Integer) v.elementAt(0)).intValue();
	int[] a = new int[v.size() + 1];
	a[0] = first < 80 ? first / 40 : 2;
	a[1] = first - 40 * a[0];
	for (int i = 1; i < v.size(); i++) {
	    a[i + 1] = ((Integer) v.elementAt(i)).intValue();
	}
	initialize(a);
    }

    public void output(OutputStream out) throws IOException {
	header.output(out);
	out.write(body);
    }

    public int length() {
	return header.totalLength();
    }
}
