package oracle.security.jazn.callback;

import com.dorbevel.security.UserManager;

import javax.security.auth.callback.Callback;

/**
 * Asks for the application server's user manager.
 */
public class UserManagerCallback implements Callback
{
    private UserManager _userManager;

    public UserManager getUserManager()
    {
        return _userManager;
    }

    public void setUserManager(UserManager userManager)
    {
        _userManager = userManager;
    }
}
