/*
 * Stand-in for the SPNEGO library's exception (outside code).
 */
package oracle.security.spnego;

public class SPNEGOException extends Exception
{
    public SPNEGOException(String msg)
    {
        super(msg);
    }
}
