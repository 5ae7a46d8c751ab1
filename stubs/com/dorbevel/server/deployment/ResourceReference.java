/*
 * Stand-in for the application server's res-ref-name reference of a deployment descriptor.
 */
package com.dorbevel.server.deployment;

import org.w3c.dom.Node;

public class ResourceReference extends InjectableReference
{
  public ResourceReference(Node node) throws InstantiationException
  {
    parseXML(node);
  }

  ResourceReference(String name, String type)
  {
    setName(name);
    setReferenceClass(type);
  }

  public void parseXML(Node node) throws InstantiationException
  {
    parseCommon(node, "res-ref-name", "res-type");
    if (getName() == null)
      throw new InstantiationException("res-ref-name is missing");
  }
}
