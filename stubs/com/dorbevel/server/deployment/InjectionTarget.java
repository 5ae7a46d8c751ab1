/*
 * Stand-in for the application server's injection target: a field (or setter) of a class
 * that gets a reference's value.
 */
package com.dorbevel.server.deployment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InjectionTarget implements Serializable
{
  private final String m_targetClass;
  private final String m_targetName;
  private final String m_resourceType;
  private transient Field m_field;
  private transient Method m_setter;

  public InjectionTarget(String targetClass, String targetName, String resourceType)
  {
    m_targetClass = targetClass;
    m_targetName = targetName;
    m_resourceType = resourceType;
  }

  public String getTargetClass() { return m_targetClass; }

  public String getTargetName() { return m_targetName; }

  public String getResourceType() { return m_resourceType; }

  /** Finds the field or setter in the base class or the target class loaded beside it. */
  public void initialize(Class baseClass) throws InstantiationException
  {
    Class type = baseClass;
    try
    {
      if (m_targetClass != null && !m_targetClass.equals(baseClass.getName()))
        type = Class.forName(m_targetClass, false, baseClass.getClassLoader());
      try
      {
        m_field = type.getDeclaredField(m_targetName);
        m_field.setAccessible(true);
        return;
      }
      catch (NoSuchFieldException e)
      {
        String setter = "set" + Character.toUpperCase(m_targetName.charAt(0)) + m_targetName.substring(1);
        Method[] methods = type.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++)
        {
          if (methods[i].getName().equals(setter) && methods[i].getParameterTypes().length == 1)
          {
            m_setter = methods[i];
            m_setter.setAccessible(true);
            return;
          }
        }
      }
    }
    catch (ClassNotFoundException e)
    {
      throw new InstantiationException("Injection target class not found: " + m_targetClass);
    }
    throw new InstantiationException("No field or setter " + m_targetName + " in " + type.getName());
  }

  /** Sets the value; the target is null for static fields. */
  public void inject(Object target, Object value) throws Exception
  {
    if (m_field != null)
      m_field.set(target, value);
    else if (m_setter != null)
      m_setter.invoke(target, new Object[] { value });
    else
      throw new IllegalStateException("Injection target " + m_targetName + " not initialized");
  }
}
