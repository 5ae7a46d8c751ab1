/*
 * The identifier of RSAES-OAEP (PKCS #1 v2): parameters SEQUENCE { hashFunc [0], maskGenFunc
 * [1], pSourceFunc [2] }, each explicitly tagged and left out when it has its default value (SHA-1,
 * MGF1 with SHA-1, pSpecified with an empty label).
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.Utils;

import java.io.IOException;

/** An RSAES-OAEP algorithm identifier.
 */
public class OAEPAlgorithmIdentifier extends AlgorithmIdentifier {

    /** id-RSAES-OAEP */
    public static final ASN1ObjectID OAEP_OID = new ASN1ObjectID(ASN1Utils.pkcsID, 1, 7);
    /** id-mgf1 */
    public static final ASN1ObjectID MGF1_OID = new ASN1ObjectID(ASN1Utils.pkcsID, 1, 8);
    /** id-pSpecified */
    public static final ASN1ObjectID P_SPECIFIED_OID = new ASN1ObjectID(ASN1Utils.pkcsID, 1, 9);

    private static final AlgorithmIdentifier SHA1 =
	new AlgorithmIdentifier(new ASN1ObjectID(ASN1Utils.oiwAlgID, 26));

    private AlgorithmIdentifier hashFunc;
    private AlgorithmIdentifier maskGenFunc;
    private AlgorithmIdentifier pSourceFunc;

    /** The identifier with all parameters at their defaults. */
    public OAEPAlgorithmIdentifier() {
	this(SHA1, new AlgorithmIdentifier(MGF1_OID, SHA1),
	     new AlgorithmIdentifier(P_SPECIFIED_OID, new ASN1OctetString(new byte[0])));
    }

    public OAEPAlgorithmIdentifier(AlgorithmIdentifier hashFunc, AlgorithmIdentifier maskGenFunc,
				   AlgorithmIdentifier pSourceFunc) {
	super(OAEP_OID, params(hashFunc, maskGenFunc, pSourceFunc));
	this.hashFunc = hashFunc;
	this.maskGenFunc = maskGenFunc;
	this.pSourceFunc = pSourceFunc;
    }

    /** Reads the parameters of an OAEP identifier.
     * @param params The parameters, or null for the defaults.
     */
    public OAEPAlgorithmIdentifier(ASN1Object params) throws AlgorithmIdentifierException {
	this();
	if (params == null || !(params instanceof ASN1Sequence)) {
	    if (params != null && !(params instanceof com.ixvetro.ASN1.ASN1Null)) {
		throw new AlgorithmIdentifierException("Invalid OAEP parameters");
	    }
	    return;
	}
	AlgorithmIdentifier h = hashFunc, m = maskGenFunc, p = pSourceFunc;
	try {
	    ASN1Sequence seq = (ASN1Sequence) params;
	    for (int i = 0; i < seq.size(); i++) {
		ASN1GenericConstructed c = (ASN1GenericConstructed) seq.elementAt(i);
		AlgorithmIdentifier a = new AlgorithmIdentifier(Utils.toStream(c.elementAt(0)));
		switch (c.getTag()) {
		case 0: h = a; break;
		case 1: m = a; break;
		case 2: p = a; break;
		default: throw new AlgorithmIdentifierException("Invalid OAEP parameters");
		}
	    }
	} catch (IOException e) {
	    throw new AlgorithmIdentifierException(e.toString());
	} catch (ClassCastException e) {
	    throw new AlgorithmIdentifierException(e.toString());
	}
	hashFunc = h;
	maskGenFunc = m;
	pSourceFunc = p;
    }

    private static ASN1Sequence params(AlgorithmIdentifier h, AlgorithmIdentifier m,
				       AlgorithmIdentifier p) {
	ASN1Sequence s = new ASN1Sequence();
	if (!h.equals(SHA1)) s.addElement(new ASN1GenericConstructed(h, 0));
	if (!m.equals(new AlgorithmIdentifier(MGF1_OID, SHA1))) s.addElement(new ASN1GenericConstructed(m, 1));
	boolean emptyLabel = p.getOID().equals(P_SPECIFIED_OID)
	    && p.getParameters() instanceof ASN1OctetString
	    && ((ASN1OctetString) p.getParameters()).getValue().length == 0;
	if (!emptyLabel) s.addElement(new ASN1GenericConstructed(p, 2));
	return s;
    }

    public AlgorithmIdentifier getHashFunc() {
	return hashFunc;
    }

    public AlgorithmIdentifier getMaskGenFunc() {
	return maskGenFunc;
    }

    public AlgorithmIdentifier getPSourceFunc() {
	return pSourceFunc;
    }
}
