/*
 * Stand-in for the access server SDK's user session, answered from the
 * in-memory ObSessionTable: a session cookie or the user's credentials
 * give a logged-in session; the groups come back as the value of the
 * resource type's "groups" action, colon-separated.
 */
package com.oblix.access;

import java.util.Hashtable;

public class ObUserSession
{
    public static final int LOGGEDIN = 1;
    public static final int LOGGEDOUT = 2;

    private final String _identity;
    private final String _cookie;

    public ObUserSession(String cookie) throws ObAccessException
    {
        String id = (cookie == null) ? null : ObSessionTable.identityOfCookie(cookie);
        if (id == null)
            throw new ObAccessException("Invalid session cookie.");
        _identity = id;
        _cookie = cookie;
    }

    public ObUserSession(ObResourceRequest request, Hashtable credentials) throws ObAccessException
    {
        String id = (credentials == null) ? null : ObSessionTable.identityOfCredentials(credentials);
        if (id == null)
            throw new ObAccessException("Authentication failed.");
        _identity = id;
        _cookie = null;
    }

    /** LOGGEDIN while the session (or user) is still known to the server. */
    public int getStatus()
    {
        if (_cookie != null)
            return _identity.equals(ObSessionTable.identityOfCookie(_cookie)) ? LOGGEDIN : LOGGEDOUT;
        return (ObSessionTable.groupsOf(_identity) != null) ? LOGGEDIN : LOGGEDOUT;
    }

    public String getUserIdentity() throws ObAccessException
    {
        if (getStatus() != LOGGEDIN)
            throw new ObAccessException("User is not logged in.");
        return _identity;
    }

    /** A logged-in user is authorized for the resources the server protects. */
    public boolean isAuthorized(ObResourceRequest request) throws ObAccessException
    {
        return getStatus() == LOGGEDIN;
    }

    public Hashtable getActions(String resourceType)
    {
        Hashtable h = new Hashtable();
        String[] groups = ObSessionTable.groupsOf(_identity);
        if (groups != null && groups.length > 0)
            h.put("groups", String.join(":", groups));
        return h;
    }
}
