/*
 * Represents any BER constructed value with an arbitrary tag and tag class as a Vector of child
 * ASN1Object elements. bodyLength tracks the sum of the children's encoded lengths. The header and
 * the sorted element order are built lazily and dropped whenever addElement or input changes the
 * contents. output writes the header and then the children, either in insertion order or, for a
 * nonzero encoding type, in the order ASN1Set.sortElements returns. The static outputValue methods
 * write the same encoding straight from a Vector without building an object.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/** 
 * The container for an arbitrary constructed object.  
 */
public class ASN1GenericConstructed implements ASN1TaggedObject, ASN1Constructed {
    /**
     * bodyLength, header and sortedElements must stay in step with this vector. addElement and
     * input keep them in step, but direct edits to the vector returned by elements() do not.
     */
    private Vector elements = new Vector();
    /**
     * tagClass uses the identifier-octet values 0, 64, 128 and 192, as toString shows;
     * constructors without a class default to 128, context-specific.
     */
    private int bodyLength = 0, tag, tagClass;
    private ASN1Header header = null;
    /**
     * 0 keeps insertion order on output; any other value is passed to ASN1Set.sortElements.
     */
    private int encodingType = 0;
    /**
     * Cache of the sorted order, cleared whenever the elements change.
     */
    private ASN1Object[] sortedElements = null;

    /** 
     * Constructs an empty constructed object with a context-specific 
     * tag.
     * 
     */
    public ASN1GenericConstructed(int tag) {
        this(tag, 128);
    }

    /** 
     * Constructs an empty constructed object.
     * 
     */
    public ASN1GenericConstructed(int tag, int tagClass) {
        this.tag = tag;
        this.tagClass = tagClass;
    }
    
    /** 
     * Constructs a constructed object with a context-specific tag
     * with a single element.
     * 
     */
    public ASN1GenericConstructed(ASN1Object object, int tag) {
        this(object, tag, 128);
    }

    /** 
     * Constructs a constructed object with a single element.
     * 
     */
    public ASN1GenericConstructed(ASN1Object object, int tag, int tagClass) {
        this(tag, tagClass);
        addElement(object);
    }
    
    /** 
     * Constructs a constructed object from the given parts.
     * 
     */
    public ASN1GenericConstructed(Vector elements, int tag) {
        this(elements, tag, 128);
    }

    /** 
     * Constructs a constructed object from the given parts.
     * 
     */
    public ASN1GenericConstructed(Vector elements, int tag, int tagClass) {
        this(tag, tagClass);
        // The given vector is adopted rather than copied, and the body length is summed from its
        // elements' current lengths.
        this.elements = elements;
        this.bodyLength = 0;
        int size = this.elements.size();
        for (int i = 0; i < size; i++) {
            bodyLength += ((ASN1Object) this.elements.elementAt(i)).length();
        }
    }
    
    /** 
     * Constructs a constructed object from the given stream.
     * 
     */
    public ASN1GenericConstructed(InputStream in) throws IOException {
       input(in);
    }

    /** 
     * Constructs a constructed object from the given byte array.
     * 
     */
    public ASN1GenericConstructed(byte[] bytes) throws IOException {
        input(new UnsyncByteArrayInputStream(bytes));
    }

    public ASN1Header getHeader() {
        // Built on first use from the current body length; encoding method 1 marks the constructed
        // form.
        if (header == null) {
            // constructed encoding
            header = new ASN1Header(tag, tagClass, 1, bodyLength);
        }
        return header;
    }

    private ASN1Object[] getSortedElements() {
	// Computed once and reused until addElement or input clears it.
	if (sortedElements == null)
	    sortedElements = ASN1Set.sortElements(elements, encodingType);
	return sortedElements;
    }

    public int getTag() {
        return tag;
    }

    public int getTagClass() {
        return tagClass;
    }

    public Vector elements() {
        return elements;
    }

    public int size() {
        return elements.size();
    }

    public ASN1Object elementAt(int i) {
        return (ASN1Object)elements.elementAt(i);
    }

    public ASN1Object firstElement() {
        return (ASN1Object)elements.firstElement();
    }

    public ASN1Object lastElement() {
        return (ASN1Object)elements.lastElement();
    }

    public void addElement(ASN1Object element) {
        elements.addElement(element);
        // Keeps the running body length current and drops the cached header and sort order, so the
        // next length or output reflects the new element.
        bodyLength += element.length();
        header = null;
	sortedElements = null;
    }

    public void setEncodingType(int encodingType) {
	this.encodingType = encodingType;
	sortedElements = null;
    }

    public int getEncodingType() {
	return encodingType;
    }

    /** 
     * Returns this object as a sequence.  Note that a new sequence is
     * generated.
     * 
     */
    public ASN1Sequence toSequence() {
        // Only the elements are passed to the new sequence, not this object's tag or tag class.
        return new ASN1Sequence(elements);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("GENERIC CONSTRUCTED [");

        // The four named classes are the identifier-octet class values; any other value is printed
        // as a number.
        switch (tagClass) {
            case 0:
                buf.append("UNIVERSAL");
                break;
            case 64:
                buf.append("APPLICATION");
                break;
            case 128:
                buf.append("CONTEXT SPECIFIC");
                break;
            case 192:
                buf.append("PRIVATE");
                break;
            default:
                buf.append(tagClass);
        }

        buf.append(' ');
        buf.append(tag);
        buf.append("] ");
        buf.append(Utils.toString(elements));
        return buf.toString();
    }

    /** 
     * Inputs the given stream to this object.
     * 
     */
    public void input(InputStream in) throws IOException {
        ASN1Header asn1Header = new ASN1Header(in);

        // Primitive encodings are rejected, while any tag and tag class are accepted and adopted
        // from the header.
        if (asn1Header.getEncodingMethod() == 0) {
            throw new ASN1FormatException("Constructed encoding expected.");
        }

        ASN1ConstructedInputStream cin = new ASN1ConstructedInputStream(in, asn1Header);
        this.tag = asn1Header.getTag();
        this.tagClass = asn1Header.getTagClass();
        // Previous contents are replaced rather than appended to. Each child is parsed by
        // ASN1Utils.inputASN1Object and its length is added to the body length.
        this.elements = new Vector();
        this.bodyLength = 0;
        while (cin.hasMoreData()) {
            ASN1Object element = ASN1Utils.inputASN1Object(cin);
            this.elements.addElement(element);
            this.bodyLength += element.length();
        }
        // Ends the constructed body once all children are read. The header and sort cache are then
        // dropped so they are rebuilt from the parsed contents; the encoding type is left
        // unchanged.
        cin.terminate();
        this.header = null;
	sortedElements = null;
    }

    /** 
     * Returns the length in octets this object takes when stored in BER
     * format.
     * 
     */
    public int length() {
        // Goes through the lazily built header, so it reflects the current bodyLength.
        return getHeader().totalLength();
    }

    /** 
     * Outputs this object to the specified output stream.
     *
     */
    public void output(OutputStream out) throws IOException {
        getHeader().output(out);
	// encoding type 0 keeps the elements in their original order
	if (encodingType == 0) {
	    int size = elements.size();
	    for (int i = 0; i < size; i++) {
		((ASN1Object) elements.elementAt(i)).output(out);
	    }
	} else {
	    // A nonzero encoding type emits the order computed by ASN1Set.sortElements, cached across
	    // calls.
	    ASN1Object[] objects = getSortedElements();
	    for (int i = 0; i < objects.length; i++) {
		objects[i].output(out);
	    }
	}
    }

    /** 
     * Outputs the given elements to the specified output stream
     * with the given context-specific tag.
     * 
     */
    public static void outputValue(OutputStream out, Vector elements, int tag) throws IOException {
        // 128 selects the context-specific class.
        outputValue(out, elements, tag, 128);
    }

    /** 
     * Outputs the given elements to the specified output stream
     * with the given tag and tag class.
     * 
     */
    public static void outputValue(OutputStream out, Vector elements, int tag, int tagClass) throws IOException {
        // The length is the sum of the children's full encoded lengths. It must be computed before
        // any bytes are written because it comes before them in the output.
        int length = 0;
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            length += ((ASN1Object) elements.elementAt(i)).length();
        }
        // 32 marks the constructed encoding in the identifier octet
        if (tag < 31) {
            out.write(32+tagClass+tag);
        } else {
            out.write(32+tagClass+31);
            int shift = 28;
            while (shift > 0 && (tag >>> shift) == 0) {
                shift -= 7;
            }
            for (; shift > 0; shift -= 7) {
                out.write(0x80 | ((tag >>> shift) & 0x7F));
            }
            out.write(tag & 0x7F);
        }
        // With the identifier octet above, context-specific tag 0 starts with 32+128+0 = 160
        // (0xA0), followed by the length bytes and then each child's own encoding in vector order.
        ASN1Utils.outputLengthBytes(out, length);
        size = elements.size();
        for (int i = 0; i < size; i++) {
            ((ASN1Object)elements.elementAt(i)).output(out);
        }
    }
}
