/*
 * Stand-in for the application server's sample page (the server is a host
 * that is not rebuilt): answers a protected request with the user it runs
 * as, the authentication type and the roles asked in the "role" parameter.
 */
package com.dorbevel.server.http;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserPageServlet extends HttpServlet
{
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        response.setContentType("text/plain;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("user: " + request.getRemoteUser());
        out.println("auth-type: " + request.getAuthType());
        String[] roles = request.getParameterValues("role");
        for (int i = 0; roles != null && i < roles.length; i++)
            out.println("in role " + roles[i] + ": " + request.isUserInRole(roles[i]));
    }
}
