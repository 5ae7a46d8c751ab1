/*
 * IOException subtype for cryptographic failures, built from a message or a wrapped cause.
 */
package oracle.oc4j.security;

import java.io.IOException;

public class CryptoException extends IOException
{
    public CryptoException(Throwable wrappedException)
    {
        initCause(wrappedException);
    }

    public CryptoException(String msg)
    {
        super(msg);
    }
}
