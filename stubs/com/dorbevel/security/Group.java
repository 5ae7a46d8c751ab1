/*
 * Stand-in for the application server's group interface (the server is a
 * host that is not rebuilt).
 */
package com.dorbevel.security;

import java.security.Principal;

public interface Group extends Principal
{
}
