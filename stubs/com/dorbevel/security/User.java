/*
 * Stand-in for the application server's user interface (the server is a
 * host that is not rebuilt); only the members JAZN calls.
 */
package com.dorbevel.security;

import java.security.Principal;

public interface User extends Principal
{
    String getPassword();

    /** Whether the password is the user's (the server's web security calls it); none by default. */
    default boolean authenticate(String password)
    {
        return false;
    }

    /** Whether the user is in the group; in none by default. */
    default boolean isMemberOf(Group group)
    {
        return false;
    }
}
