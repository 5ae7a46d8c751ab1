package oracle.security.jazn.util;

/**
 * Thrown when a keystore, key or certificate cannot be loaded or converted.
 */
public class KeyStoreUtilException extends Exception
{
    public KeyStoreUtilException(String msg)
    {
        super(msg);
    }

    public KeyStoreUtilException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
