package oracle.security.jazn;

/**
 * Thrown by the JAZN security layer.
 */
public class JAZNException extends Exception
{
    public JAZNException()
    {
        super();
    }

    public JAZNException(String msg)
    {
        super(msg);
    }

    public JAZNException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public JAZNException(Throwable cause)
    {
        super(cause);
    }
}
