/*
 * Stand-in for the directory toolkit's exception (the LDAP helpers are
 * outside code); it may wrap the JNDI exception that caused it.
 */
package oracle.ldap.util;

import javax.naming.NamingException;

public class UtilException extends Exception
{
    private final NamingException _ne;

    public UtilException(String msg)
    {
        super(msg);
        _ne = null;
    }

    public UtilException(NamingException ne)
    {
        super(ne.getMessage(), ne);
        _ne = ne;
    }

    public boolean isNamingException()
    {
        return _ne != null;
    }

    public NamingException returnNamingException()
    {
        return _ne;
    }
}
