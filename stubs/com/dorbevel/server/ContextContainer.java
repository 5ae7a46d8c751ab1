/* Stand-in for the application server's naming context container. */
package com.dorbevel.server;

public class ContextContainer {
    private ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

    /** The class loader of the application the container belongs to. */
    public ClassLoader getClassLoader() { return classLoader; }
}
