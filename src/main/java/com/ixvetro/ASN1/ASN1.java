/*
 * Marker for the classes of the ASN.1 package that read and write BER/DER encodings.
 */
package com.ixvetro.ASN1;

/** Marks the types of the ASN.1 encoding package.
 */
public interface ASN1 {
}
