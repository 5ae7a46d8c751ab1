package oracle.security.jazn;

/**
 * Thrown when a JAZN user manager cannot be initialized (unchecked: the
 * host calls the user managers through an interface that declares none).
 */
public class JAZNInitException extends JAZNRuntimeException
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
