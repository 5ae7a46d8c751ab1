/*
 * A certificate binds a public key to its holder.
 */
package com.ixvetro.cert;

import com.ixvetro.crypto.AuthenticationException;
import com.ixvetro.crypto.PublicKey;

/** A public-key certificate.
 */
public abstract class Certificate {

    /** The holder of the key. */
    protected Entity holder;

    /** The key certified. */
    protected PublicKey key;

    protected Certificate() {
    }

    /** @return The holder. */
    public abstract Entity getHolder();

    /** @return The key certified. */
    public abstract PublicKey getPublicKey();

    /** @return Whether the certificate is valid. */
    public abstract boolean verify() throws AuthenticationException;
}
