/* Stand-in for the application server's naming context container. */
package com.dorbevel.server;

public class ContextContainer {
}
