/*
 * Wraps another GenericGroup and forwards every name, description and permission call to it. Those
 * forwarding methods are final, so subclasses cannot override them. Equality, ordering and the
 * hash code all come from the delegate, and toString wraps the delegate's text.
 */
package oracle.security.jazn.oc4j;

import java.security.Permission;
import java.util.Set;

import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;

class FilterGroup extends GenericGroup
{
  /**
   * Leaves _delegate null; a subclass must set it before any forwarding call, or that call throws
   * NullPointerException.
   */
  protected FilterGroup()
  {
  }
  
  protected FilterGroup(GenericGroup delegate)
  {
    _delegate = delegate;
  }
  
  protected GenericGroup _delegate;
  final GenericGroup getDelegate()
  {
    return _delegate;
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // GenericGroup implementation

  public final Realm getRealm()
  {
    return getDelegate().getRealm();
  }
  
  public final RealmRole getRealmRole()
  {
    return getDelegate().getRealmRole();
  }

  public final String getName()
  {
    return getDelegate().getName();
  }

  public final String getDisplayName()
  {
    return getDelegate().getDisplayName();
  }

  /**
   * Returns the full group name.
   */
  public final String getFullName()
  {
    return getDelegate().getFullName();
  }

  public final String getDescription()
  {
    return getDelegate().getDescription();
  }

  /**
   * Whether description and permission changes are supported is decided by the delegate.
   */
  public final void setDescription(String description)
          throws UnsupportedOperationException
  {
    getDelegate().setDescription(description);
  }

  public final boolean hasPermission(Permission permission)
  {
    return getDelegate().hasPermission(permission);
  }

  public final Set getPermissions()
          throws UnsupportedOperationException
  {
    return getDelegate().getPermissions();
  }

  public final void addPermission(Permission permission)
          throws UnsupportedOperationException
  {
    getDelegate().addPermission(permission);
  }

  public final void removePermission(Permission permission)
          throws UnsupportedOperationException
  {
    getDelegate().removePermission(permission);
  }

  public boolean equals(Object another)
  {
    // Equal only to another FilterGroup whose delegate is equal; a bare GenericGroup is never
    // equal, even if it is the same delegate. This agrees with hashCode.
    if (another instanceof FilterGroup) {
      FilterGroup that = (FilterGroup)another;
      return getDelegate().equals(that.getDelegate());      
    }
    return false;
  }
      
  public int compareTo(FilterGroup that)
  {
    return getDelegate().compareTo(that.getDelegate());      
  }

  public int compareTo(Object o)
  {
    // The cast means that comparing against anything other than a FilterGroup throws
    // ClassCastException.
    return compareTo((FilterGroup)o);
  }

  public int hashCode()
  {
    return getDelegate().hashCode();
  }

  public String toString()
  {
    return "[FilterGroup: " + getDelegate().toString() + "]";
  }
}
