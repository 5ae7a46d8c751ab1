/*
 * Represents the universal character-string types (tags 12, 19, 20, 22, 25 to 28 and 30) as a Java
 * String with a primitive, definite-length header. initialize sets the content length by tag: the
 * UTF-8 byte count for tag 12, two bytes per char for 30, four for 28, and one otherwise. output
 * must then write exactly that many bytes after the header. Reading goes through inputChunk, which
 * accepts a primitive body or a constructed encoding of same-tag pieces, appending every piece to
 * one buffer. The static outputValue methods write an encoding directly without building an
 * object.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An ASN.1 string object.
 */
public class ASN1String implements ASN1TaggedObject {

    /** The header of the string. */
    private ASN1Header header;
    
    /** The value of the string. */
    private String value;
    
    /** The UTF-8 encoded value, set for UTF8String only. */
    private byte[] valueUTF8;

    /** The default IA5String tag.  Used by the one-argument constructor
        and {@link #outputValue(OutputStream, String)}. */
    private final static int DEFAULT_TAG = 22;
    
    /** Constructs an ASN.1 string object from a string value.
        The length is defined by the string value length, and
        the tag is default (IA5String).
        @param value                The string value.
    */
    public ASN1String(String value) {
	initialize(value, DEFAULT_TAG);
    }

    /** Constructs an ASN.1 string object from a string value and a tag.
        The length is defined by the string value length.
        @param value                The string value.
        @param tag                  The tag to be used.
    */
    public ASN1String(String value, int tag) {
	initialize(value, tag);
    }
    
    /** Constructs an ASN.1 string object from an input stream.
     * @param in The input data stream.
     * @throws IOException If reading from the stream fails.
     */
    public ASN1String(InputStream in) throws IOException {
	input(in);
    }
    
    /** Sets the value and the tag. 
     * @param value The string value.
     * @param tag The tag value.
     */
    private void initialize(String value, int tag) {
	this.value = value;
	int methodLength;
	// This length goes into the header, so it must match the byte count output writes. For
	// example, "ab" gives 4 as BMPString, 8 as UniversalString and 2 as IA5String.
	if (tag == 12) {
	    /* UTF8String */
	    valueUTF8 = Utils.toUTF8(value);
	    methodLength = valueUTF8.length;
	} else if (tag == 30) {
	    /* BMPString */
	    methodLength = 2*value.length();
	} else if (tag == 28) {
	    /* UniversalString */
	    methodLength = 4*value.length();
	} else {
	    methodLength = value.length();
	}
	// Always universal class, primitive and definite length, even when the string was read in
	// constructed form.
	header = new ASN1Header(tag, 0, 0, methodLength);
    }
    
    /** @return The ASN.1 header.
     */
    public ASN1Header getHeader() {
	return header;
    }
    
    /** @return The string value.*/
    public String getValue() {
	return value;
    }

    /** @return the tag value. */
    public int getTag() {
	return header.getTag();
    }
    
    public String toString() {
	StringBuffer buffer = new StringBuffer();
	switch (header.getTag()) {
	case 19:
	    buffer.append("PrintableString");
	    break;
	case 20:
	    buffer.append("T61String");
	    break;
	case 22:
	    buffer.append("IA5String");
	    break;
	case 27:
	    buffer.append("GeneralString");
	    break;
	case 30:
	    buffer.append("BMPString");
	    break;
	case 26:
	    buffer.append("VisibleString");
	    break;
	case 25:
	    buffer.append("GraphicString");
	    break;
	case 12:
	    buffer.append("UTF8String");
	    break;
	case 28:
	    buffer.append("UniversalString");
	    break;
	default:
	    // Any tag without a name here makes toString throw, including tags the constructors
	    // accept.
	    throw new IllegalStateException("Unknown ASN.1 string type.");
	}
	buffer.append(" \"");
	buffer.append(value);
	buffer.append('"');
	return buffer.toString();
    }
    
    public void input(InputStream in) throws IOException {
	StringBuffer buf = new StringBuffer();
	// The tag comes from the stream, so the object takes whichever accepted string tag was read.
	int tag = inputChunk(in, buf);
	initialize(buf.toString(), tag);
    }
    
    /** Reads the header and the value from an input stream.
     * @param in The input stream.
     * @return The string value.
     * @throws IOException 
     *         If the input of the header or the body fails.
     * @throws ASN1FormatException 
     *         If the tag is not as expected.
     */
    public static String inputValue(InputStream in) throws IOException {
	StringBuffer buf = new StringBuffer();
	inputChunk(in, buf);
	return buf.toString();
    }
    
    private static int inputChunk(InputStream in, StringBuffer buf)
	 throws IOException {
	ASN1Header header = new ASN1Header(in);
	// Only the universal class passes; the tag test below then limits the input to string types.
	header.checkTagClass(0);
	int tag = header.getTag();
	if (tag != 19 &&
	    tag != 20 &&
	    tag != 22 &&
	    tag != 25 &&
	    tag != 26 &&
	    tag != 27 &&
	    tag != 30 &&
	    tag != 28 &&
	    tag != 12) {
	    throw new ASN1FormatException("Got tag "+tag+
					  " instead of an ASN.1 string type."); 
	}
	if (header.getEncodingMethod() == 0) {
	    // For a primitive header this reads exactly getBodyLength bytes.
	    byte[] b = header.readBody(in);
	    if (tag == 30) {
		/* BMPString: mask by 0xFF to prevent sign extension. */
		for (int i = 0, len = b.length-1; i < len; i += 2) {
		    // Bytes are taken in big-endian pairs; for example, 0x00 0x41 gives 'A'. Masking the
		    // low byte keeps a byte of 0x80 or more from setting high bits, and the char cast
		    // drops any sign extension of the high byte.
		    buf.append((char) ((b[i] << 8) |(b[i+1]&0xFF)));
		}
	    } else if (tag == 28) {
		/* UniversalString: mask by 0xFF to prevent sign extension. */
		for (int i = 0, len = b.length-3; i < len; i += 4) {
		    // Four bytes are taken big-endian; for example, 00 00 00 41 gives 'A'. The char cast
		    // keeps only the low 16 bits of the result.
		    buf.append((char) ((b[i] << 24) | (b[i+1] << 16) | (b[i+2] << 8) | (b[i+3]&0xFF)));
		}
	    } else if (tag == 12) {
		buf.append(Utils.fromUTF8(b));
	    } else {
		// Each byte from 0 to 255 becomes the char of the same value; the characters are not
		// checked against the string type's character set.
		for (int i = 0; i < b.length; i++) {
		    buf.append((char) (b[i]&0xFF));
		}
	    }
	} else {
	    // Each piece of a constructed string must repeat the outer tag, and its text is appended
	    // to the same buffer in order. Nested constructed pieces are handled by the recursion.
	    ASN1ConstructedInputStream constrIn = new ASN1ConstructedInputStream(in, header);
	    while (constrIn.hasMoreData()) {
		int childTag = inputChunk(constrIn, buf);
		if (childTag != tag) {
		    throw new ASN1FormatException("Got tag "+childTag+" instead of "+tag+".");
		}
	    }
	    constrIn.terminate();
	}
	return tag;
    }
    
    public void output(OutputStream out) throws IOException {
	header.output(out);
	int tag = header.getTag();
	// Each body writer must produce the byte count that initialize put into the header for the
	// same tag.
	if (tag == 12) {
	    out.write(valueUTF8);
	} else if (tag == 30) {
	    outputBodyBMP(out, value);
	} else if (tag == 28) {
	    outputBodyUniversal(out, value);
	} else {
	    outputBodyAscii(out, value);
	}
    }
    
    public int length() {
	return header.totalLength();
    }
    
    /** Writes the default tag, the value length and the value to an output stream.
     * @param out The output data stream.
     * @param value The string value.
     * @throws IOException If the output to the stream fails.
     */
    public static void outputValue(OutputStream out, String value) throws IOException {
      // Class 0 with DEFAULT_TAG gives a universal IA5String.
      outputValueWithTag(out, value, DEFAULT_TAG, 0);
    }
    
    /** Writes the given universal tag, the value length and the value to an output stream.
     * @param out The output data stream.
     * @param value The string value.
     * @param tag The string tag.
     * @throws IOException 
     *         If the output to the stream fails.
     */
    public static void outputValue(OutputStream out, String value, int tag) throws IOException {
        outputValueWithTag(out, value, tag, 0);
    }
    
    /** Writes the given tag as a context-specific tag, followed by the value length
     * and the value, to an output stream.
     * @param out The output data stream.
     * @param value The string value.
     * @param tag The tag number.
     * @throws IOException 
     *         If the output to the stream fails.
     */
    public static void outputValueWithTag(OutputStream out, String value, int tag) throws IOException {
      // 0x80 makes the tag context-specific.
      outputValueWithTag(out, value, tag, 0x80);
    }

    private static void outputValueWithTag(OutputStream out, String value, int tag, int tagClassValue) throws IOException {
      // The identifier is written as the header writes it, in long form for tags of 31 and up; for
      // example, 0x80 and 12 give 0x8C. The constructed bit is never set, so the encoding is
      // primitive.
      new ASN1Header(tag, tagClassValue, 0, 0).outputTag(out);
      if (tag == 12) {
	  byte[] valueUTF8 = Utils.toUTF8(value);
	  ASN1Utils.outputLengthBytes(out, valueUTF8.length);
	  out.write(valueUTF8);
      } else if (tag == 30) {
	  ASN1Utils.outputLengthBytes(out, 2*value.length());
	  outputBodyBMP(out, value);
      } else if (tag == 28) {
	  ASN1Utils.outputLengthBytes(out, 4*value.length());
	  outputBodyUniversal(out, value);
      } else {
	  // Every other tag is written with one byte per char.
	  ASN1Utils.outputLengthBytes(out, value.length());
	  outputBodyAscii(out, value);
      }
    }

    private static void outputBodyBMP(OutputStream out, String value) throws IOException {
	int len = value.length();
	for (int i = 0; i < len; i++) {
	    char c = value.charAt(i);
	    // The high byte is written first, then the low byte; the byte cast keeps the low 8 bits of
	    // each shift.
	    out.write((byte) (c >> 8));
	    out.write((byte) (c >> 0));
	}
    }
    
    private static void outputBodyUniversal(OutputStream out, String value) throws IOException {
	int len = value.length();
	for (int i = 0; i < len; i++) {
	    char c = value.charAt(i);
	    // For a 16-bit char the first two shifts give zero bytes, so each char is written as 00 00
	    // hi lo.
	    out.write((byte) (c >> 24));
	    out.write((byte) (c >> 16));
	    out.write((byte) (c >> 8));
	    out.write((byte) (c >> 0));
	}
    }

    private static void outputBodyAscii(OutputStream out, String value) throws IOException {
	int len = value.length();
	for (int i = 0; i < len; i++) {
	    // The cast drops the high byte of any char above 0xFF; one byte per char matches the
	    // length initialize computes.
	    out.write((byte) value.charAt(i));
	}
    }
}
