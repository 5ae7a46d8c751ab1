/*
 * Stand-in for the application server's resource-env-ref-name reference of a deployment descriptor.
 */
package com.dorbevel.server.deployment;

import org.w3c.dom.Node;

public class ResourceEnvironmentReference extends InjectableReference
{
  public ResourceEnvironmentReference(Node node) throws InstantiationException
  {
    parseXML(node);
  }

  public void parseXML(Node node) throws InstantiationException
  {
    parseCommon(node, "resource-env-ref-name", "resource-env-ref-type");
    if (getName() == null)
      throw new InstantiationException("resource-env-ref-name is missing");
  }
}
