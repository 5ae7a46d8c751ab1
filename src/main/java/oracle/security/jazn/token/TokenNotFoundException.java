package oracle.security.jazn.token;

/**
 * Thrown when an identity assertion token is not in the request.
 */
public class TokenNotFoundException extends Exception
{
    public TokenNotFoundException()
    {
    }

    public TokenNotFoundException(String msg)
    {
        super(msg);
    }

    public TokenNotFoundException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
