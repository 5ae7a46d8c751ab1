package com.dorbevel.util;

import java.beans.PropertyChangeSupport;

/**
 * Something with a name, a display name and a description, that tells listeners when its
 * properties change.
 */
public abstract class AbstractDescribable
{
  private final PropertyChangeSupport m_changes = new PropertyChangeSupport(this);
  private String m_name;
  private String m_displayName;
  private String m_description;

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    String old = m_name;
    m_name = name;
    firePropertyChangeEvent("name", old, name);
  }

  public String getDisplayName()
  {
    return m_displayName;
  }

  public void setDisplayName(String displayName)
  {
    String old = m_displayName;
    m_displayName = displayName;
    firePropertyChangeEvent("displayName", old, displayName);
  }

  public String getDescription()
  {
    return m_description;
  }

  public void setDescription(String description)
  {
    String old = m_description;
    m_description = description;
    firePropertyChangeEvent("description", old, description);
  }

  public void firePropertyChangeEvent(String property, Object oldValue, Object newValue)
  {
    m_changes.firePropertyChange(property, oldValue, newValue);
  }
}
