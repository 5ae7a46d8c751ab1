/*
 * Stand-in for the application server's descriptor reference: a name in java:comp/env, its
 * type, where the server holds it (its location) and the fields it is injected into.
 */
package com.dorbevel.server.deployment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InjectableReference implements Serializable
{
  private String m_name;
  private String m_description;
  private String m_referenceClass;
  private String m_location;
  private final List m_injectionTargets = new ArrayList();

  public String getName() { return m_name; }

  public void setName(String name) { m_name = name; }

  public String getDescription() { return m_description; }

  public void setDescription(String description) { m_description = description; }

  public String getReferenceClass() { return m_referenceClass; }

  public void setReferenceClass(String referenceClass) { m_referenceClass = referenceClass; }

  /** Where the server holds the referenced object; null for its own name. */
  public String getLocation() { return m_location; }

  public void setLocation(String location) { m_location = location; }

  public void addInjectionTarget(InjectionTarget target) { m_injectionTargets.add(target); }

  public List getInjectionTargets() { return m_injectionTargets; }

  public boolean hasInjectionTarget() { return !m_injectionTargets.isEmpty(); }

  /** Reads an injection-target element. */
  public void parseInjectionTarget(Node node)
  {
    addInjectionTarget(new InjectionTarget(subnodeValue(node, "injection-target-class"),
                                           subnodeValue(node, "injection-target-name"), getReferenceClass()));
  }

  /** Reads the elements every reference has; returns the child elements for the rest. */
  protected void parseCommon(Node parent, String nameElement, String typeElement)
  {
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      if (name.equals(nameElement))
        setName(text(node));
      else if (typeElement != null && name.equals(typeElement))
        setReferenceClass(text(node));
      else if (name.equals("description"))
        setDescription(text(node));
      else if (name.equals("mapped-name") || name.equals("lookup-name"))
        setLocation(text(node));
    }
    for (int i = 0; i < nodes.getLength(); i++)
    {
      if (nodes.item(i).getNodeName().equals("injection-target"))
        parseInjectionTarget(nodes.item(i));
    }
  }

  protected static String text(Node node)
  {
    return node.getTextContent() == null ? null : node.getTextContent().trim();
  }

  protected static String subnodeValue(Node parent, String name)
  {
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      if (nodes.item(i).getNodeName().equals(name))
        return text(nodes.item(i));
    }
    return null;
  }
}
