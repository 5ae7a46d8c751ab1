/*
 * Stand-in for the application server's user manager interface (the server
 * is a host that is not rebuilt); only the members JAZN calls.
 */
package com.dorbevel.security;

import java.math.BigInteger;
import java.util.List;
import java.util.Set;

public interface UserManager
{
    User getUser(String name);

    /** The user of a client certificate, by its issuer DN and serial number. */
    User getUser(String issuerDN, BigInteger serial);

    Group getGroup(String name);

    User getAnonymousUser();

    User getAdminUser();

    Set getDefaultGroups();

    int getUserCount();

    int getGroupCount();

    List getUsers(int start, int max);

    List getGroups(int start, int max);

    User createUser(String name, String password) throws InstantiationException, UserAlreadyExistsException;

    UserManager getParent();
}
