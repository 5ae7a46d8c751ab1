/* Stand-in for the application server's user (only the members the web-service code calls). */
package com.dorbevel.security;

public interface User extends java.security.Principal {
    String getName();

    String getPassword();
}
