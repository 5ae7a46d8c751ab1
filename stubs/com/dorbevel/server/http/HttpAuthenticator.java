/*
 * Stand-in for the application server's web authenticator interface (the
 * server is a host that is not rebuilt): the container asks it for the
 * credentials a request carries and has it reject a request.
 */
package com.dorbevel.server.http;

import java.io.IOException;
import java.net.PasswordAuthentication;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface HttpAuthenticator
{
    /** BASIC, DIGEST, CLIENT-CERT, ... */
    String getAuthType();

    /** The name and password the request carries; null where it carries none. */
    PasswordAuthentication getAuthentication(HttpServletRequest request);

    /** Answers a request whose credentials are missing or wrong. */
    void reject(HttpServletRequest request, HttpServletResponse response, int reason)
        throws IOException, ServletException;
}
