/*
 * Stand-in for the application server's message-destination-ref-name reference of a deployment descriptor.
 */
package com.dorbevel.server.deployment;

import org.w3c.dom.Node;

public class DestinationReference extends InjectableReference
{
  public DestinationReference(Node node) throws InstantiationException
  {
    parseXML(node);
  }

  public void parseXML(Node node) throws InstantiationException
  {
    parseCommon(node, "message-destination-ref-name", "message-destination-type");
    if (getName() == null)
      throw new InstantiationException("message-destination-ref-name is missing");
  }
}
