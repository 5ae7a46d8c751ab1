/*
 * An ASN.1 value that can read itself from, and write itself to, a BER/DER stream.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.Streamable;

/** An object with an ASN.1 encoding.
 */
public interface ASN1Object extends Streamable, ASN1 {
}
