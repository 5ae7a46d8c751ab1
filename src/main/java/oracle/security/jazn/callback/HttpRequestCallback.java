/*
 * JAAS callback that carries an HttpServletRequest from a callback handler to a login module; the
 * request stays null until setHttpRequest is called.
 */
package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;
import javax.servlet.http.HttpServletRequest;

public class HttpRequestCallback implements Callback
{
    private HttpServletRequest _request = null;
    
    public HttpRequestCallback()
    {
        _request = null; 
    }
    
    public void setHttpRequest(HttpServletRequest request) 
    {
        _request = request; 
    }
    
    public HttpServletRequest getHttpRequest() 
    {
        return _request; 
    }

}
