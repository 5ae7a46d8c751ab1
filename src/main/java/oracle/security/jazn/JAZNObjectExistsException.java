package oracle.security.jazn;

/**
 * Thrown by the JAZN security layer (a more specific JAZNException).
 */
public class JAZNObjectExistsException extends JAZNException
{
    public JAZNObjectExistsException()
    {
        super();
    }

    public JAZNObjectExistsException(String msg)
    {
        super(msg);
    }

    public JAZNObjectExistsException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public JAZNObjectExistsException(Throwable cause)
    {
        super(cause);
    }
}
