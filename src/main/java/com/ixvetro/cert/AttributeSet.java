/*
 * Attributes ::= SET OF Attribute, at most one per type.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Set;
import com.ixvetro.ASN1.ASN1SetInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/** A set of attributes.
 */
public class AttributeSet implements ASN1Object {

    private Vector attributes = new Vector();

    public AttributeSet() {
    }

    public AttributeSet(InputStream in) throws IOException {
	input(in);
    }

    /** Adds an attribute, replacing one of the same type. @return The one replaced, or null. */
    public Attribute addAttribute(Attribute attr) {
	for (int i = 0; i < attributes.size(); i++) {
	    Attribute a = (Attribute) attributes.elementAt(i);
	    if (a.getType().equals(attr.getType())) {
		attributes.setElementAt(attr, i);
		return a;
	    }
	}
	attributes.addElement(attr);
	return null;
    }

    /** @return The attribute of the type, or null. */
    public Attribute getAttribute(ASN1ObjectID type) {
	for (int i = 0; i < attributes.size(); i++) {
	    Attribute a = (Attribute) attributes.elementAt(i);
	    if (a.getType().equals(type)) return a;
	}
	return null;
    }

    /** @return The attributes (Attribute). */
    public Vector getAttributes() {
	return attributes;
    }

    public int size() {
	return attributes.size();
    }

    /** @return The attributes as a SET. */
    public ASN1Set toASN1Set() {
	ASN1Set s = new ASN1Set();
	for (int i = 0; i < attributes.size(); i++) s.addElement((ASN1Object) attributes.elementAt(i));
	return s;
    }

    public String toString() {
	return attributes.toString();
    }

    public void input(InputStream in) throws IOException {
	attributes = new Vector();
	ASN1SetInputStream s = new ASN1SetInputStream(in);
	while (s.hasMoreData()) addAttribute(new Attribute(s));
	s.terminate();
    }

    public void output(OutputStream out) throws IOException {
	toASN1Set().output(out);
    }

    public int length() {
	return toASN1Set().length();
    }
}
