/* Stand-in for the application server's user manager (only the members the web-service code calls). */
package com.dorbevel.security;

public interface UserManager {
    User getAdminUser();
}
