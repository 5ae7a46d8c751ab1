/* Stand-in for the application server's UserAlreadyExistsException. */
package com.dorbevel.security;

public class UserAlreadyExistsException {
}
