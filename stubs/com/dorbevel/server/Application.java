/* Stand-in for the application server's deployed application. */
package com.dorbevel.server;

public class Application {
    private final String name;

    public Application(String name) { this.name = name; }

    public String getName() { return name; }

    /** The server the application is deployed in (none for this stand-in). */
    public ApplicationServer getServer() { return null; }

    /** The EJB container of the application: no EJB modules are deployed here. */
    public com.dorbevel.server.ejb.EJBContainer getEJBContainer() { return new com.dorbevel.server.ejb.EJBContainer(); }

    /** The web modules' descriptors by name: none are deployed here. */
    public java.util.Map getWebApplicationConfigs() { return new java.util.HashMap(); }

    public com.dorbevel.server.http.deployment.HttpApplicationDescriptor getHttpApplicationConfig(String name) { return null; }
}
