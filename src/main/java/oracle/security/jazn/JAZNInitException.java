package oracle.security.jazn;

/**
 * Thrown by the JAZN security layer (a more specific JAZNException).
 */
public class JAZNInitException extends JAZNException
{
    public JAZNInitException()
    {
        super();
    }

    public JAZNInitException(String msg)
    {
        super(msg);
    }

    public JAZNInitException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public JAZNInitException(Throwable cause)
    {
        super(cause);
    }
}
