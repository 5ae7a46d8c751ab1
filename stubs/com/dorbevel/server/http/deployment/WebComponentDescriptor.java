/* Stand-in for the application server's servlet (web component) descriptor. */
package com.dorbevel.server.http.deployment;

public class WebComponentDescriptor {
    private String name;
    private String implementation;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getCanonicalName() { return name; }

    public String getWebComponentImplementation() { return implementation; }

    public void setWebComponentImplementation(String c) { implementation = c; }
}
