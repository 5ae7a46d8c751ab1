/*
 * Thrown when a BER/DER encoding does not have the form expected.
 */
package com.ixvetro.ASN1;

import java.io.IOException;

/** Signals a malformed ASN.1 encoding.
 */
public class ASN1FormatException extends IOException {
    public ASN1FormatException() {
    }
    public ASN1FormatException(String msg) {
	super(msg);
    }
}
