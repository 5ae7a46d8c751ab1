/*
 * Stand-in for the application server's HTTP listener (the server is a host
 * that is not rebuilt), over Jetty: serves each web application directory
 * given at /<directory name> on the port given (0 for a free one).
 */
package com.dorbevel.server.http;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;

public class WebServer
{
    private final Server _server;

    public WebServer(int port, String[] webapps)
    {
        _server = new Server(port);
        ContextHandlerCollection contexts = new ContextHandlerCollection();
        for (int i = 0; i < webapps.length; i++) {
            File dir = new File(webapps[i]).getAbsoluteFile();
            WebAppContext ctx = new WebAppContext(dir.getPath(), "/" + dir.getName());
            ctx.setParentLoaderPriority(true);
            ctx.setThrowUnavailableOnStartupException(true);
            contexts.addHandler(ctx);
        }
        _server.setHandler(contexts);
    }

    public void start() throws Exception
    {
        _server.start();
    }

    public void stop() throws Exception
    {
        _server.stop();
    }

    public int getPort()
    {
        return ((ServerConnector)_server.getConnectors()[0]).getLocalPort();
    }

    /** WebServer port webapp-dir... */
    public static void main(String[] args) throws Exception
    {
        if (args.length < 2) {
            System.err.println("usage: WebServer port webapp-dir...");
            System.exit(2);
        }
        String[] apps = new String[args.length - 1];
        System.arraycopy(args, 1, apps, 0, apps.length);
        WebServer s = new WebServer(Integer.parseInt(args[0]), apps);
        s.start();
        System.out.println("Listening on port " + s.getPort());
        s._server.join();
    }
}
