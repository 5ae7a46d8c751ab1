/*
 * A signed public key and challenge (the form a browser's key generation sends):
 * SEQUENCE { PublicKeyAndChallenge SEQUENCE { spki, challenge IA5String }, signatureAlgorithm,
 * signature BIT STRING }. Reading checks the signature with the key it carries.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1String;
import com.ixvetro.crypto.AlgorithmIdentifier;
import com.ixvetro.crypto.AuthenticationException;
import com.ixvetro.crypto.PublicKey;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.InvalidInputException;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A signed public key and challenge.
 */
public class SPKAC implements ASN1Object {

    private ASN1Sequence contents;
    private PublicKey publicKey;
    private String challenge;

    public SPKAC(InputStream in) throws IOException {
	input(in);
    }

    public PublicKey getPublicKey() {
	return publicKey;
    }

    public String getChallenge() {
	return challenge;
    }

    public void input(InputStream in) throws IOException {
	contents = new ASN1Sequence(in);
	ASN1SequenceInputStream pkac = new ASN1SequenceInputStream(Utils.toStream(contents.elementAt(0)));
	publicKey = CryptoUtils.inputSPKI(pkac);
	challenge = ASN1String.inputValue(pkac);
	pkac.terminate();
	try {
	    if (!CryptoUtils.verifySignedASN1(contents, publicKey)) {
		throw new InvalidInputException("SPKAC signature invalid.");
	    }
	} catch (AuthenticationException e) {
	    throw new InvalidInputException(e);
	}
    }

    public void output(OutputStream out) throws IOException {
	contents.output(out);
    }

    public int length() {
	return contents.length();
    }
}
