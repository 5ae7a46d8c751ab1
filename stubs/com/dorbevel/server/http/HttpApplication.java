/*
 * Stand-in for the application server's web application (its servlet context). Under Jetty the servlet context is
 * Jetty's own, so this class is only what the server-specific adapters cast to.
 */
package com.dorbevel.server.http;

import javax.servlet.http.HttpSessionListener;

import com.dorbevel.server.Application;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;
import com.dorbevel.server.http.deployment.ServletMapping;

public abstract class HttpApplication implements javax.servlet.ServletContext {
    public abstract Application getApplication();

    public abstract HttpApplicationDescriptor getConfig();

    public abstract ServletMapping[] getServletMappings();

    public abstract void addSessionListener(HttpSessionListener listener);

    public abstract com.dorbevel.compiler.LinkedCompiler getCompiler();

    public abstract String getClasspath();

    public abstract ClassLoader getClassLoader();
}
