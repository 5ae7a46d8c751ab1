/*
 * Part of the access server stand-in (not in the real SDK): the server's
 * users and open sessions, kept in memory. Whoever plays the access server
 * (a test, a demo) fills it.
 */
package com.oblix.access;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public final class ObSessionTable
{
    /** identity -> {credentials (Hashtable), groups (String[])} */
    private static final Map USERS = new HashMap();
    /** session cookie -> identity */
    private static final Map SESSIONS = new HashMap();

    private ObSessionTable() {}

    /**
     * A user the server knows: its identity (such as a DN), the credential
     * attributes that sign it in (all must match) and its groups.
     */
    public static synchronized void addUser(String identity, Hashtable credentials, String[] groups)
    {
        USERS.put(identity, new Object[] {new Hashtable(credentials), groups.clone()});
    }

    /** Opens a session of a known user under a cookie value. */
    public static synchronized void openSession(String cookie, String identity)
    {
        if (!USERS.containsKey(identity))
            throw new IllegalArgumentException("unknown user " + identity);
        SESSIONS.put(cookie, identity);
    }

    public static synchronized void closeSession(String cookie)
    {
        SESSIONS.remove(cookie);
    }

    public static synchronized void clear()
    {
        USERS.clear();
        SESSIONS.clear();
    }

    static synchronized String identityOfCookie(String cookie)
    {
        return (String)SESSIONS.get(cookie);
    }

    /** The user whose credential attributes all equal those given, or null. */
    static synchronized String identityOfCredentials(Hashtable credentials)
    {
        for (Object o : USERS.entrySet()) {
            Map.Entry e = (Map.Entry)o;
            Hashtable c = (Hashtable)((Object[])e.getValue())[0];
            if (!c.isEmpty() && c.equals(credentials))
                return (String)e.getKey();
        }
        return null;
    }

    static synchronized String[] groupsOf(String identity)
    {
        Object[] u = (Object[])USERS.get(identity);
        return (u == null) ? null : (String[])u[1];
    }
}
