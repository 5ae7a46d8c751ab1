/* Stand-in for the application server's icon of a deployment descriptor. */
package com.dorbevel.server.deployment;

public class IconDescriptor {
}
