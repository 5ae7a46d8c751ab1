package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

/**
 * Asks for the user name and password that the access server put in
 * HTTP headers.
 */
public class CoreIDHttpCallback implements Callback
{
    private String _name;
    private char[] _password;

    public String getHeaderNameValue()
    {
        return _name;
    }

    public void setHeaderNameValue(String name)
    {
        _name = name;
    }

    public char[] getHeaderPasswordValue()
    {
        return _password;
    }

    public void setHeaderPasswordValue(char[] password)
    {
        _password = password;
    }
}
