/*
 * The members public and private keys share: their algorithm identifier, their contents (the
 * algorithm-specific part of the encoding) and initialization from both.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.utils.InvalidInputException;

/** A public or private key.
 */
public interface AsymmetricKey extends Key, ASN1Object {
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
