package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

/**
 * Asks for the access server's session cookie (ObSSOCookie).
 */
public class CoreIDCookieCallback implements Callback
{
    private String _cookie;

    public String getCookie()
    {
        return _cookie;
    }

    public void setCookie(String cookie)
    {
        _cookie = cookie;
    }
}
