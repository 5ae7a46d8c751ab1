/*
 * The DSA domain parameters: Dss-Parms ::= SEQUENCE { p, q, g }.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/** DSA parameters.
 */
public class DSAParams implements ASN1Object {

    private BigInteger p, q, g;

    public DSAParams(BigInteger p, BigInteger q, BigInteger g) {
	this.p = p;
	this.q = q;
	this.g = g;
    }

    public DSAParams(InputStream in) throws IOException {
	input(in);
    }

    public DSAParams(ASN1Sequence seq) throws IOException {
	input(Utils.toStream(seq));
    }

    public BigInteger getP() {
	return p;
    }

    public BigInteger getQ() {
	return q;
    }

    public BigInteger getG() {
	return g;
    }

    public boolean equals(Object o) {
	return o instanceof DSAParams && ((DSAParams) o).p.equals(p)
	    && ((DSAParams) o).q.equals(q) && ((DSAParams) o).g.equals(g);
    }

    public int hashCode() {
	return p.hashCode();
    }

    public String toString() {
	return "p = " + p + ", q = " + q + ", g = " + g;
    }

    public void input(InputStream in) throws IOException {
	ASN1SequenceInputStream s = new ASN1SequenceInputStream(in);
	p = ASN1Integer.inputValue(s);
	q = ASN1Integer.inputValue(s);
	g = ASN1Integer.inputValue(s);
	s.terminate();
    }

    private ASN1Sequence toASN1Sequence() {
	ASN1Sequence s = new ASN1Sequence();
	s.addElement(new ASN1Integer(p));
	s.addElement(new ASN1Integer(q));
	s.addElement(new ASN1Integer(g));
	return s;
    }

    public void output(OutputStream out) throws IOException {
	toASN1Sequence().output(out);
    }

    public int length() {
	return toASN1Sequence().length();
    }
}
