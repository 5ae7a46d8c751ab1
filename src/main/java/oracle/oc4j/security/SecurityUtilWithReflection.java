package oracle.oc4j.security;

import java.lang.reflect.Method;

import com.dorbevel.security.UserManager;

/**
 * Security helpers that reach the JAZN classes by reflection, so that callers need not
 * link against them.
 */
public class SecurityUtilWithReflection
{
    private static final String JAZN_USER_MANAGER = "oracle.security.jazn.oc4j.JAZNUserManager";

    /**
     * The JAZN user manager behind a user manager: the manager itself, or the one found by
     * following getParent() through delegating managers; null when there is none.
     */
    public static Object narrowToJAZN(UserManager um)
    {
        Class jazn;
        try {
            jazn = Class.forName(JAZN_USER_MANAGER);
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object m = um;
        for (int depth = 0; m != null && depth < 16; depth++) {
            if (jazn.isInstance(m))
                return m;
            try {
                Method parent = m.getClass().getMethod("getParent");
                m = parent.invoke(m);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
