/* Stand-in for the application server's deployed application. */
package com.dorbevel.server;

public class Application {
    private final String name;

    public Application(String name) { this.name = name; }

    public String getName() { return name; }
}
