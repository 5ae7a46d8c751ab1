package oracle.security.jazn;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.dorbevel.security.UserManager;

import oracle.security.jazn.realm.RealmUserPrivateCredential;

/**
 * What JAZN asks of the application server that hosts it: the current
 * application and request, its session and user manager. The host (a web
 * filter or container) binds them to the thread with {@link #setContext};
 * outside a host they are absent (null).
 */
public final class ApplicationServerProxy
{
    private static final ThreadLocal s_appName = new ThreadLocal();
    private static final ThreadLocal s_request = new ThreadLocal();
    private static final ThreadLocal s_userManager = new ThreadLocal();

    private ApplicationServerProxy() {}

    /** Binds the application, request and user manager to the current thread (nulls unbind). */
    public static void setContext(String appName, HttpServletRequest request, UserManager um)
    {
        s_appName.set(appName);
        s_request.set(request);
        s_userManager.set(um);
    }

    public static String getApplicationName()
    {
        return (String)s_appName.get();
    }

    public static HttpServletRequest getHttpServletRequest()
    {
        return (HttpServletRequest)s_request.get();
    }

    public static HttpSession getHttpSession(boolean create)
    {
        HttpServletRequest r = getHttpServletRequest();
        return (r == null) ? null : r.getSession(create);
    }

    public static UserManager getUserManager()
    {
        return (UserManager)s_userManager.get();
    }

    /** Every region of a hosted application is protected unless the host says otherwise. */
    public static boolean getIsRegionProtected(HttpServletRequest request)
    {
        return true;
    }

    /** Ends the user's session. */
    public static void invalidateUser(HttpServletRequest request)
    {
        HttpSession s = (request == null) ? null : request.getSession(false);
        if (s != null)
            s.invalidate();
    }

    /** The groups a security role of the application maps to: the role itself. */
    public static List getGroupsForRole(String role)
    {
        List l = new ArrayList();
        if (role != null)
            l.add(role);
        return l;
    }

    /**
     * @exception IllegalArgumentException when the text is not Base64
     */
    public static byte[] base64Decode(char[] c)
    {
        return Base64.getDecoder().decode(new String(c));
    }

    /** A password credential (for CSIv2) of a user of the realm given. */
    public static Object createPasswordCredential(String user, char[] password, String realm)
    {
        return new RealmUserPrivateCredential(user, password);
    }
}
