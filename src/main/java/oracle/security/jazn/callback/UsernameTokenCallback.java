/*
 * Carries two username-token flags from a callback handler to a login module; both start false and
 * change only through their setters. The JAZN and WSS callback handlers set both flags from their
 * own fields in handle.
 */
package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

/**
 * To handle callbacks with Username security token.
 */
public class UsernameTokenCallback implements Callback
{        
    private boolean _usernameNoPwdEnabled = false;
    private boolean _usernameTokenType = false;
    
    public UsernameTokenCallback()
    {
    }

    public void setUsernameTokenType(boolean usernameTokenType)
    {
        _usernameTokenType = usernameTokenType;
    }
    
    public boolean getUsernameTokenType() 
    {
        return _usernameTokenType;
    }

    public void setUsernameNoPwdEnabled(boolean usernameNoPwdEnabled)
    {
        _usernameNoPwdEnabled = usernameNoPwdEnabled;
    }
    
    public boolean getUsernameNoPwdEnabled() 
    {
        return _usernameNoPwdEnabled;
    }
}
