/*
 * Stand-in for the application server's env-entry of a deployment descriptor: a name, a
 * type and the value given as text.
 */
package com.dorbevel.server.deployment;

import org.w3c.dom.Node;

public class EnvironmentEntry extends InjectableReference
{
  private String m_value;

  public EnvironmentEntry(Node node) throws InstantiationException
  {
    parseXML(node);
  }

  public void parseXML(Node node) throws InstantiationException
  {
    parseCommon(node, "env-entry-name", "env-entry-type");
    String value = subnodeValue(node, "env-entry-value");
    if (value != null)
      m_value = value;
    if (getName() == null)
      throw new InstantiationException("env-entry-name is missing");
  }

  /** The value as its declared type (String when none is declared). */
  public Object getValue() throws InstantiationException
  {
    String type = getReferenceClass();
    if (m_value == null || type == null || type.equals(String.class.getName()))
      return m_value;
    try
    {
      if (type.equals(Character.class.getName()))
        return Character.valueOf(m_value.charAt(0));
      return Class.forName(type).getMethod("valueOf", new Class[] { String.class }).invoke(null, new Object[] { m_value });
    }
    catch (Exception e)
    {
      throw new InstantiationException("Invalid " + type + " value for " + getName() + ": " + m_value);
    }
  }
}
