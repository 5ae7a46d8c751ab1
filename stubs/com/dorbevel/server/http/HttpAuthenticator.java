/* Stand-in for the application server's HttpAuthenticator. */
package com.dorbevel.server.http;

public interface HttpAuthenticator {
}
