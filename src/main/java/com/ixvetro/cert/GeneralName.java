package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1ConstructedInputStream;
import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1String;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.Utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * This class represents general names for use with certificates, extensions and queries,
 * representing issuers and subjects in a flexible manner.
 */
public class GeneralName implements ASN1Object {

    public static class Type {
	public final static Type OTHER_NAME = new Type(0, "otherName");
	public final static Type RFC822_NAME = new Type(1, "rfc822Name");
	public final static Type DNS_NAME = new Type(2, "dNSName");
	public final static Type X400_ADDRESS = new Type(3, "x400Address");
	public final static Type DIRECTORY_NAME = new Type(4, "directoryName");
	public final static Type EDI_PARTY_NAME = new Type(5, "ediPartyName");
	public final static Type URI = new Type(6, "uniformResourceIdentifier");
	public final static Type IP_ADDRESS = new Type(7, "iPAddress");
	public final static Type REGISTERED_ID = new Type(8, "registeredID");

	private int tag;
	private String name;
	
	private Type(int tag, String name) {
	    this.tag = tag;
	    this.name = name;
	}

	private int getTag() {
	    return tag;
	}

	public String toString() {
	    return name;
	}
    }

    private Type type;
    private ASN1Object value;

    private ASN1Object contents = null;

    public GeneralName(Type type, ASN1Object value) {
	try {
	    initialize(type, value);
	}
	catch (IOException e) {
	    throw new IllegalArgumentException(e.toString());
	}
    }

    public GeneralName(Type type, String value) {
	this(type, new ASN1String(value, 22 /* IA5String */));
    }

    public GeneralName(X500Name dirName) {
	this(Type.DIRECTORY_NAME, dirName);
    }

    public GeneralName(InputStream in) throws IOException {
	input(in);
    }

    private void initialize(Type type, ASN1Object value) throws IOException {
	// the value is validated by parsing its encoding
	if (type == Type.OTHER_NAME) {
	    ASN1SequenceInputStream seqIn = new ASN1SequenceInputStream(Utils.toStream(value));
	    new ASN1ObjectID(seqIn);
	    new ASN1ConstructedInputStream(seqIn, 0);
	}
	else if (type == Type.RFC822_NAME || type == Type.DNS_NAME ||
	    type == Type.URI) {
	    if (!(value instanceof ASN1String))
		throw new ASN1FormatException("Invalid value for "+type);
	    if (((ASN1String) value).getTag() != 22 /* IA5String */)
		throw new ASN1FormatException("Invalid value for "+type);
	}
	else if (type == Type.IP_ADDRESS) {
	    if (!(value instanceof ASN1OctetString))
		throw new ASN1FormatException("Invalid value for "+type);
	}
	else if (type == Type.X400_ADDRESS || type == Type.DIRECTORY_NAME ||
		type == Type.EDI_PARTY_NAME) {
	    new ASN1Sequence(Utils.toStream(value));
	}
	else if (type == Type.REGISTERED_ID) {
	    new ASN1ObjectID(Utils.toStream(value));
	}
	contents = null;		// reset encoding
	this.type = type;
	this.value = value;
    }

    /**
     * Returns the type of this name.
     */
    public Type getType() {
	return type;
    }

    /**
     * Returns the value for this name.
     * The client is responsible for converting the returned ASN1Object
     * to the type that is assumed to have this tag.
     * 
     * @return ASN1Object representing the value for this name.
     */
    public ASN1Object getValue() {
	return value;
    }

    public boolean equals(Object o) {
	if (this == o)
	    return true;
	if (o == null)
	    return false;
	if (getClass() == o.getClass()) {
	    GeneralName that = (GeneralName) o;
	    if (type != that.type)
		return false;
	    return Utils.areEqual(Utils.toBytes(this.value),
		Utils.toBytes(that.value));
	}
	else if (o instanceof ASN1Object) {
	    return Utils.areEqual(Utils.toBytes(this.value),
		Utils.toBytes((ASN1Object) o));
	}
	else
	    return false;
    }

    public int hashCode() {
	if (value == null)
	    return 0;
	return Arrays.hashCode(Utils.toBytes(value));
    }

    public String toString() {
	if (value == null)
	    return "";
	else
	    return "{ "+type+": "+value+" }";
    }

    /**
     * Initializes this object to the contents of the next BER-encoding
     * from an InputStream and returns.
     *
     * @param inStream InputStream from which the BER-encoding will be read.
     * @exception ASN1FormatException if the next tag is not a recognized GeneralName tag,
     * or the value is invalid.
     */
    public void input(InputStream inStream) throws IOException {
	PushbackInputStream pin;
	if (inStream instanceof PushbackInputStream)
	    pin = (PushbackInputStream) inStream;
	else
	    pin = new PushbackInputStream(inStream);
	int firstByte = pin.read();
	if (firstByte == -1)
	    throw new EOFException();
	int constr = firstByte & 0x20;
	Type type;
	ASN1Object value;
	// replace the implicit tag by the universal one, keeping the constructed bit
	switch (firstByte & 0x1f) {
	case 0:
	    type = Type.OTHER_NAME;
	    pin.unread(constr | 0x10 /* SEQUENCE */);
	    value = new ASN1Sequence(pin);
	    break;
	case 1:
	    type = Type.RFC822_NAME;
	    pin.unread(constr | 0x16 /* IA5String */);
	    value = new ASN1String(pin);
	    break;
	case 2:
	    type = Type.DNS_NAME;
	    pin.unread(constr | 0x16 /* IA5String */);
	    value = new ASN1String(pin);
	    break;
	case 3:
	    type = Type.X400_ADDRESS;
	    pin.unread(constr | 0x10 /* SEQUENCE */);
	    value = new ASN1Sequence(pin);
	    break;
	case 4:
	    type = Type.DIRECTORY_NAME;
	    pin.unread(firstByte);
	    ASN1ConstructedInputStream in = new ASN1ConstructedInputStream(pin, 4);
	    value = new X500Name(in);
	    in.terminate();
	    break;
	case 5:
	    type = Type.EDI_PARTY_NAME;
	    pin.unread(constr | 0x10 /* SEQUENCE */);
	    value = new ASN1Sequence(pin);
	    break;
	case 6:
	    type = Type.URI;
	    pin.unread(constr | 0x16 /* IA5String */);
	    value = new ASN1String(pin);
	    break;
	case 7:
	    type = Type.IP_ADDRESS;
	    pin.unread(constr | 4 /* OCTET STRING */);
	    value = new ASN1OctetString(pin);
	    break;
	case 8:
	    type = Type.REGISTERED_ID;
	    pin.unread(constr | 6 /* OBJECT IDENTIFIER */);
	    value = new ASN1ObjectID(pin);
	    break;
	default:
	    throw new ASN1FormatException("Unrecognized tag for GeneralName");
	}
	initialize(type, value);
    }

    private ASN1Object getContents() {
	if (contents == null) {
	    switch (type.getTag()) {
	    case 0:
	    case 1:
	    case 2:
	    case 3:
	    case 5:
	    case 6:
	    case 7:
	    case 8:
		contents = ASN1Utils.addImplicitTag(value, type.getTag());
		break;
	    case 4:		// directory name is explicitly tagged
		contents = new ASN1GenericConstructed(value, type.getTag());
		break;
	    }
	}
	return contents;
    }

    /**
     * Outputs the BER-encoding of this ASN.1 object to a given OutputStream.
     *
     * @param out OutputStream to which the BER-encoding will be written.
     */
    public void output(OutputStream out) throws IOException {
	
	getContents().output(out);
    }

    /**
     * Returns the length of the BER-encoding of this object.
     *
     * @return the length of the BER-encoding of this object.
     */
    public int length() {
	return getContents().length();
    }
}
