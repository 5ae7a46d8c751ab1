package oracle.security.jazn;

/**
 * Thrown by the JAZN security layer (a more specific JAZNException).
 */
public class JAZNObjectNotFoundException extends JAZNException
{
    public JAZNObjectNotFoundException()
    {
        super();
    }

    public JAZNObjectNotFoundException(String msg)
    {
        super(msg);
    }

    public JAZNObjectNotFoundException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public JAZNObjectNotFoundException(Throwable cause)
    {
        super(cause);
    }
}
