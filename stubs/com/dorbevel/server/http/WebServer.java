/*
 * Stand-in for the application server's HTTP listener (the server is a host
 * that is not rebuilt), over Jetty: serves each web application directory
 * given at /<directory name> on the port given (0 for a free one). With the
 * system property webserver.ssl.port it also listens over TLS there, with the
 * key of the PKCS12 keystore webserver.keystore (password
 * webserver.keystore.password), asking clients for a certificate that the
 * keystore webserver.truststore (same password) trusts.
 */
package com.dorbevel.server.http;

import java.io.File;

import org.eclipse.jetty.http.HttpVersion;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;

public class WebServer
{
    private final Server _server;

    public WebServer(int port, String[] webapps)
    {
        _server = new Server(port);
        String sslPort = System.getProperty("webserver.ssl.port");
        if (sslPort != null) {
            String pw = System.getProperty("webserver.keystore.password", "");
            SslContextFactory.Server ssl = new SslContextFactory.Server();
            ssl.setKeyStorePath(System.getProperty("webserver.keystore"));
            ssl.setKeyStorePassword(pw);
            ssl.setKeyStoreType("PKCS12");
            if (System.getProperty("webserver.truststore") != null) {
                ssl.setTrustStorePath(System.getProperty("webserver.truststore"));
                ssl.setTrustStorePassword(pw);
                ssl.setTrustStoreType("PKCS12");
            }
            ssl.setWantClientAuth(true);
            HttpConfiguration https = new HttpConfiguration();
            https.addCustomizer(new SecureRequestCustomizer(false));
            ServerConnector c = new ServerConnector(_server, new SslConnectionFactory(ssl, HttpVersion.HTTP_1_1.asString()),
                                                    new HttpConnectionFactory(https));
            c.setPort(Integer.parseInt(sslPort));
            _server.addConnector(c);
        }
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

    /** The TLS port, or -1. */
    public int getSSLPort()
    {
        return (_server.getConnectors().length < 2) ? -1 : ((ServerConnector)_server.getConnectors()[1]).getLocalPort();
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
        System.out.println("Listening on port " + s.getPort() + (s.getSSLPort() < 0 ? "" : ", TLS " + s.getSSLPort()));
        s._server.join();
    }
}
