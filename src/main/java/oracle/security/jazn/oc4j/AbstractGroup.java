/*
 * Base class for group principals identified only by _name, which drives equals, hashCode,
 * compareTo and toString. Display name, full name and description return null, and setDescription,
 * addPermission and removePermission throw UnsupportedOperationException unless a subclass
 * overrides them. Subclasses supply getPermissions, and hasPermission checks a requested
 * permission against that set by implication.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;

import java.security.Permission;
import java.security.Principal;
import java.util.Iterator;
import java.util.Set;

/**
 * Abstract base for Group implementations. SDK-INTERNAL; No public use
 */
abstract class AbstractGroup implements Comparable, Principal, Group
{
  /**
   * Set only by the one-argument constructor; the no-argument constructor leaves it null, and
   * equals, hashCode and toString read it directly, so a subclass using that constructor must
   * assign it first.
   */
  protected String _name;

  protected AbstractGroup()
  {
  }

  /**
   * Creates a group with the specified name. If name is null, AbstractGroup throws an exception
   * 
   * @param name
   * 
   * @throws IllegalArgumentException
   */

  protected AbstractGroup(String name)
  {
    if (name == null)
    {
      throw new IllegalArgumentException();
    }

    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public String getDisplayName()
  {
    return null;
  }

  public String getFullName()
  {
    return null;
  }

  public String getDescription()
  {
    return null;
  }

  public void setDescription(String description) throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns true at the first permission that implies the request, e.g. a FilePermission on
   * "/tmp/-" implies one on "/tmp/a"; a null or empty set gives false.
   */
  public boolean hasPermission(Permission permission)
  {
    Set perms = getPermissions();

    if (perms == null)
      return false;

    for (Iterator i = perms.iterator(); i.hasNext();)
    {
      Permission p = (Permission)i.next();
      if (p.implies(permission))
        return true;
    }

    return false;
  }

  public abstract Set getPermissions() throws UnsupportedOperationException;

  public void addPermission(Permission permission) throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException();
  }

  public void removePermission(Permission permission) throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException();
  }

  public boolean equals(Object another)
  {
    // Compares names only, so groups of two different subclasses with the same name are equal,
    // which matches hashCode using _name.
    if (another instanceof AbstractGroup)
    {
      AbstractGroup that = (AbstractGroup)another;
      return _name.equals(that._name);
    }

    return false;
  }

  public int compareTo(AbstractGroup that)
  {
    return getName().compareTo(that.getName());
  }

  /**
   * Casts to AbstractGroup, so comparing with any other type throws ClassCastException.
   */
  public int compareTo(Object o)
  {
    return compareTo((AbstractGroup)o);
  }

  public int hashCode()
  {
    return _name.hashCode();
  }

  public String toString()
  {
    return "[AbstractGroup: " + _name + "]";
  }
}
