package oracle.security.jazn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the security code asks of the application server it runs in: here,
 * the groups that a security role of the application is mapped to. A role
 * with no mapping stands for the group of the same name.
 */
public class ApplicationServerProxy {

    private static final Map s_roleGroups = new HashMap();

    /** Maps a security role to the groups given. */
    public static synchronized void setGroupsForRole(String role, List groups) {
        s_roleGroups.put(role, new ArrayList(groups));
    }

    public static synchronized List getGroupsForRole(String role) {
        List groups = (List) s_roleGroups.get(role);
        if (groups == null) {
            groups = new ArrayList();
            groups.add(role);
        }
        return groups;
    }
}
