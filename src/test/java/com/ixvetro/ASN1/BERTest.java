package com.ixvetro.ASN1;

import static org.junit.Assert.assertEquals;

import com.ixvetro.utils.Utils;

import org.junit.Test;

/** BER input the encodings rest on: indefinite lengths and constructed strings come back as DER. */
public class BERTest {

    @Test
    public void indefiniteLengthsAndConstructedStringsAreReadAndWrittenAsDER() throws Exception {
	// SEQUENCE (indefinite) { INTEGER 5, OCTET STRING (constructed, indefinite) "a" "b" }
	ASN1Sequence seq = new ASN1Sequence(Utils.toStream(Utils.fromHexString("308002010524800401610401620000" + "0000")));
	assertEquals("300702010504026162", Utils.toHexString(Utils.toBytes(seq)));
	ASN1String s = new ASN1String(Utils.toStream(Utils.fromHexString("3380" + "130161130162" + "0000")));
	assertEquals("ab", s.getValue());
	// DER orders a SET OF by the encodings of its elements
	ASN1Set set = new ASN1Set();
	set.addElement(new ASN1Integer(300));
	set.addElement(new ASN1Integer(5));
	assertEquals("31070201050202012C", Utils.toHexString(Utils.toBytes(set)));
    }

    @Test
    public void universalStringIsWrittenWithFourBytesAChar() throws Exception {
	java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
	ASN1String.outputValue(out, "ab", 28);
	assertEquals("1C080000006100000062", Utils.toHexString(out.toByteArray()));
    }
}
