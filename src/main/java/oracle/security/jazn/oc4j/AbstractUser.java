/*
 * Base class for user principals identified only by _name. Profile and certificate getters return
 * null and setLocale ignores its argument. Password, certificate, group membership and description
 * changes throw UnsupportedOperationException unless a subclass overrides them. Subclasses must
 * supply authenticate, hasPermission and isMemberOf, and equality and ordering are by name.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import java.math.BigInteger;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.Set;

/**
 * Abstract base for User implementations. SDK-INTERNAL; No public use
 */
abstract class AbstractUser implements Comparable, Principal, User
{
  /**
   * Set only by the one-argument constructor, which rejects null; the no-argument constructor
   * leaves it null, so hashCode and toString need a subclass to assign it first.
   */
  protected String _name;

  protected AbstractUser()
  {
  }

  protected AbstractUser(String name)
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

  public Locale getLocale()
  {
    return null;
  }

  /**
   * Silently ignores the locale, while the other setters here throw UnsupportedOperationException.
   */
  public void setLocale(Locale locale)
  {
  }

  public String getDescription()
  {
    return null;
  }

  public void setDescription(String description)
  {
    throw new UnsupportedOperationException();
  }

  public abstract boolean authenticate(String password);

  public abstract boolean hasPermission(Permission permission);

  public abstract boolean isMemberOf(Group group);

  public void setPassword(String password)
  {
    throw new UnsupportedOperationException();
  }

  public String getPassword()
  {
    throw new UnsupportedOperationException();
  }

  public BigInteger getCertificateSerial()
  {
    return null;
  }

  public String getCertificateIssuerDN()
  {
    return null;
  }

  public void setCertificate(String issuerDN, BigInteger serial)
                      throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException();
  }

  public void setCertificate(X509Certificate cert)
  {
    throw new UnsupportedOperationException();
  }

  public void addToGroup(Group group) throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException();
  }

  public void removeFromGroup(Group group) throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException();
  }

  public Set getGroups() throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Accepts any User, not only AbstractUser, and compares names through getName, so a user from
   * another implementation with the same name counts as equal.
   */
  public boolean equals(Object o)
  {
    if ((o != null) && (o instanceof User))
    {
      return (getName().equals(((User)o).getName()));
    }

    return false;
  }

  public int compareTo(AbstractUser that)
  {
    return getName().compareTo(that.getName());
  }

  /**
   * Casts to AbstractUser, so although equals accepts any User, comparing with a User of another
   * implementation throws ClassCastException.
   */
  public int compareTo(Object o)
  {
    return compareTo((AbstractUser)o);
  }

  /**
   * Hashes _name directly while equals uses getName(); a subclass that overrides getName must keep
   * both returning the same value so that equal users hash alike.
   */
  public int hashCode()
  {
    return _name.hashCode();
  }

  public String toString()
  {
    return "[AbstractUser: " + _name + "]";
  }
}
