/*
 * Stand-in for the application server's user manager (the members the RMI code calls).
 */
package com.dorbevel.security;

public interface UserManager
{
  User getUser(String name);

  User getAnonymousUser();
}
