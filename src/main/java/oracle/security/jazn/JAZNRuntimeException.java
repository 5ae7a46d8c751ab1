package oracle.security.jazn;

/**
 * Thrown by the JAZN security layer.
 */
public class JAZNRuntimeException extends RuntimeException
{
    public JAZNRuntimeException()
    {
        super();
    }

    public JAZNRuntimeException(String msg)
    {
        super(msg);
    }

    public JAZNRuntimeException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public JAZNRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
