/*
 * An ASN.1 value made of other ASN.1 values (SEQUENCE, SET or a tagged constructed value).
 */
package com.ixvetro.ASN1;

import java.util.Vector;

/** A constructed ASN.1 object.
 */
public interface ASN1Constructed extends ASN1Object {
    /** @return The contained elements. */
    Vector elements();
    /** @return The number of elements. */
    int size();
}
