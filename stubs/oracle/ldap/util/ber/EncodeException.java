/*
 * Stand-in for the directory toolkit's BER encoding error (outside code).
 */
package oracle.ldap.util.ber;

public class EncodeException extends Exception
{
    public EncodeException(String msg)
    {
        super(msg);
    }
}
