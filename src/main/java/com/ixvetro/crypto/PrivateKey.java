/*
 * A private key; its encoding is a PKCS#8 PrivateKeyInfo. The key classes are found through the OIDManager by the
 * OID of their algorithm and set from the algorithm identifier and the contents.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.utils.InvalidInputException;

/** A private key.
 */
public interface PrivateKey extends Key, ASN1Object {
    /** Sets the key from its algorithm identifier and contents. */
    void initialize(AlgorithmIdentifier algID, ASN1Object contents)
	throws AlgorithmIdentifierException, InvalidInputException;
    /** @return The algorithm identifier of the key. */
    AlgorithmIdentifier getAlgID();
    /** @return The algorithm-specific contents. */
    ASN1Object getContents();
    /** @return The name of the encoding. */
    String getFormat();
    /** Clears the key material. */
    void erase();
}
