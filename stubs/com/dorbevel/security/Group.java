/* Stand-in for the application server's Group. */
package com.dorbevel.security;

public interface Group {
}
