/*
 * Stand-in for the application server's ejb-ref (or ejb-local-ref) of a deployment
 * descriptor.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.InjectableReference;

import org.w3c.dom.Node;

public class EJBReference extends InjectableReference
{
  private boolean m_local;
  private String m_home;
  private String m_remote;
  private String m_type;
  private String m_link;
  private boolean m_createdByAnnotation;

  public EJBReference(Node node, boolean local) throws InstantiationException
  {
    parseXML(node, local);
  }

  public EJBReference(String name, String beanInterface, String location)
  {
    setName(name);
    setReferenceClass(beanInterface);
    setLocation(location);
    m_remote = beanInterface;
    m_createdByAnnotation = true;
  }

  public void parseXML(Node node, boolean local) throws InstantiationException
  {
    m_local = local;
    parseCommon(node, "ejb-ref-name", null);
    String value;
    if ((value = subnodeValue(node, "ejb-ref-type")) != null)
      m_type = value;
    if ((value = subnodeValue(node, local ? "local-home" : "home")) != null)
      m_home = value;
    if ((value = subnodeValue(node, local ? "local" : "remote")) != null)
      m_remote = value;
    if ((value = subnodeValue(node, "ejb-link")) != null)
      m_link = value;
    if (getReferenceClass() == null)
      setReferenceClass(m_home != null ? m_home : m_remote);
    if (getName() == null)
      throw new InstantiationException("ejb-ref-name is missing");
  }

  public String getHome() { return m_home; }

  public String getRemote() { return m_remote; }

  public String getType() { return m_type; }

  public String getLink() { return m_link; }

  public boolean isLocal() { return m_local; }

  public boolean isCreatedByAnnotation() { return m_createdByAnnotation; }
}
