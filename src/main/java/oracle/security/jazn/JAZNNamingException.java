package oracle.security.jazn;

import javax.naming.NamingException;

/**
 * A JAZNException caused by a JNDI (directory or naming) failure.
 */
public class JAZNNamingException extends JAZNException
{
    private NamingException _ne;

    public JAZNNamingException(String msg, NamingException ne)
    {
        super(msg, ne);
        _ne = ne;
    }

    public NamingException getNamingException()
    {
        return _ne;
    }
}
