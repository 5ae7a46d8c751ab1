package oracle.security.jazn.util;

/**
 * A keystore could not be loaded or a key or certificate could not be read from it.
 */
public class KeyStoreUtilException extends Exception
{
    public KeyStoreUtilException(String message)
    {
        super(message);
    }

    public KeyStoreUtilException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
