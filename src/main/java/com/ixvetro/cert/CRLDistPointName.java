package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Vector;

/**
 * This class represents a CRL distribution point name.
 * The distribution point name can be a relative name, which is
 * identified by an X500RDN, or a sequence of general names, each
 * identified by a GeneralName object.
 */
public class CRLDistPointName implements ASN1Object {
    private Vector fullName;
    private X500RDN relativeName;

    private transient ASN1Object contents;

    public CRLDistPointName(GeneralName name) {
	fullName = new Vector();
	fullName.addElement(name);
    }

    public CRLDistPointName(Vector fullName) {
	this.fullName = fullName;
    }

    public CRLDistPointName(X500RDN relativeName) {
	this.relativeName = relativeName;
    }

    public CRLDistPointName(InputStream in) throws IOException {
	input(in);
    }

    public void addGeneralName(GeneralName name) {
	if (fullName == null)
	    fullName = new Vector();
	fullName.addElement(name);
    }

    /**
     * @return the fullName
     */
    public Vector getFullName() {
	return fullName;
    }

    /**
     * @return the relativeName
     */
    public X500RDN getRelativeName() {
	return relativeName;
    }

    /**
     * Initializes this object to the contents of the next BER-encoding
     * from an InputStream and returns.
     *
     * @param inStream InputStream from which the BER-encoding will be read.
     * @exception ASN1FormatException if no name elements are found.
     */
    public void input(InputStream inStream) throws IOException {
	PushbackInputStream pin = new PushbackInputStream(inStream);
	int firstByte = pin.read();
	int tag = ASN1Utils.getTag(firstByte);
	if (tag == 0) {
	    // re-tag as SEQUENCE, keeping the constructed bit
	    pin.unread((firstByte & 0x20 /* constructed */) + 16);
	    if (fullName == null)
		fullName = new Vector();
	    else
		fullName.removeAllElements();
	    ASN1SequenceInputStream seqIn = new ASN1SequenceInputStream(pin);
	    while (seqIn.hasMoreData()) {
		fullName.addElement(new GeneralName(seqIn));
	    }
	    seqIn.terminate();
	    relativeName = null;
	}
	else if (tag == 1) {
	    // re-tag as SET, keeping the constructed bit
	    pin.unread((firstByte & 0x20 /* constructed */) + 17);
	    fullName = null;
	    relativeName = new X500RDN(pin);
	}
	if ((fullName == null || fullName.size() == 0) && relativeName == null)
	    throw new ASN1FormatException("No name elements found in CRLDistPointName");
    }

    private ASN1Object toASN1() {
	if (contents == null) {
	    if (fullName != null) {
		contents = new ASN1GenericConstructed(fullName, 0);
	    }
	    else {
		contents = ASN1Utils.addImplicitTag(relativeName, 1);
	    }
	}
	return contents;
    }

    /**
     * Outputs the BER-encoding of this object to a given OutputStream.
     *
     * @param out OutputStream to which the BER-encoding will be written.
     */
    public void output(OutputStream out) throws IOException {
	toASN1().output(out);
    }

    /**
     * Returns the length of the BER-encoding of this object.
     *
     * @return the length of the BER-encoding of this object.
     */
    public int length() {
	return toASN1().length();
    }

}
