/*
 * An ASN.1 value whose header (tag, class, length) is known before it is written.
 */
package com.ixvetro.ASN1;

/** An ASN.1 object with a header.
 */
public interface ASN1TaggedObject extends ASN1Object {
    /** @return The ASN.1 header. */
    ASN1Header getHeader();
}
