/*
 * Stand-in for the application server's user (the members the RMI code calls).
 */
package com.dorbevel.security;

public interface User
{
  String getName();
}
