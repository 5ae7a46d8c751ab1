/*
 * Stand-in for the application server's persistence-unit-ref-name reference of a deployment descriptor.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.InjectableReference;

import org.w3c.dom.Node;

public class PersistenceUnitReference extends InjectableReference
{
  public PersistenceUnitReference(Node node) throws InstantiationException
  {
    parseXML(node);
  }

  public void parseXML(Node node) throws InstantiationException
  {
    parseCommon(node, "persistence-unit-ref-name", null);
    if (getName() == null)
      throw new InstantiationException("persistence-unit-ref-name is missing");
  }
}
