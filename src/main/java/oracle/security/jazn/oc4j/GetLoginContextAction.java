/*
 * Holds an application name and callback handler so that OC4JUtil.getLoginContext can be run
 * inside AccessController.doPrivileged.
 */
package oracle.security.jazn.oc4j;

import java.security.PrivilegedAction;

import javax.security.auth.callback.CallbackHandler;

class GetLoginContextAction implements PrivilegedAction
{
    private String          _appName;
    private CallbackHandler _cbHandler;

    public GetLoginContextAction(String appName, CallbackHandler cbHandler) {
	_appName = appName;
	_cbHandler = cbHandler;
    }

    public String getApplicationName() {
	return _appName;
    }

    public CallbackHandler getCallbackHandler() {
	return _cbHandler;
    }

    /**
     * The login context comes back as a plain Object, so callers must cast it.
     */
    public Object run() 
    {
	return OC4JUtil.getLoginContext(getApplicationName(), 
					getCallbackHandler());
    }	
}
