/*
 * Stand-in for the application server's persistence-context-ref-name reference of a deployment descriptor.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.InjectableReference;

import org.w3c.dom.Node;

public class PersistenceContextReference extends InjectableReference
{
  public PersistenceContextReference(Node node) throws InstantiationException
  {
    parseXML(node);
  }

  public void parseXML(Node node) throws InstantiationException
  {
    parseCommon(node, "persistence-context-ref-name", null);
    if (getName() == null)
      throw new InstantiationException("persistence-context-ref-name is missing");
  }
}
