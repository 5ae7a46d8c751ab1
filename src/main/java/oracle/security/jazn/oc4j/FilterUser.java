/*
 * Wraps a GenericUser and forwards its identity, locale, password, certificate, permission and
 * group calls to that wrapped instance through getDelegate(). The wrapper keeps no user state of
 * its own, so every read and write lands on the delegate and is seen by anything else sharing it.
 * Only equals and toString add behaviour: equals matches users by name, and toString tags the
 * delegate's text.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;

class FilterUser extends GenericUser
{
  /**
   * Protected so that a subclass built with the no-argument constructor can assign it; every
   * forwarding method dereferences it and throws NullPointerException while it is null.
   */
  protected GenericUser _delegate;
  
  FilterUser() { }
  
  
  
  FilterUser( GenericUser delegate ) {
    _delegate = delegate;
  }
  
  
  
  final GenericUser getDelegate() { return _delegate; }
  
  
  
  public final JAZNConfig getJAZNConfig() {
    return getDelegate().getJAZNConfig();
  }

  
  
  public final Realm getRealm() {
    return getDelegate().getRealm();
  }

  
  
  public final RealmUser getRealmUser() {
    return getDelegate().getRealmUser();
  }

  
  
  public final String getFullName() {
    return getDelegate().getFullName();
  }

  
  
  public final String getName() {
    return getDelegate().getName();
  }

  
  
  public final String getDisplayName() {
    return getDelegate().getDisplayName();
  }

  
  
  public final java.util.Locale getLocale() {
    return getDelegate().getLocale();
  }

  
  
  public final void setLocale( java.util.Locale locale ) {
    getDelegate().setLocale( locale );
  }

  
  
  public final String getDescription() {
    return getDelegate().getDescription();
  }

  
  
  public final void setDescription( String description ) {
    getDelegate().setDescription( description );
  }

  
  
  /**
   * Left overridable, like getGroups, so a subclass can supply a different Subject; by default it
   * returns the delegate's.
   */
  public javax.security.auth.Subject getSubject() {
    return getDelegate().getSubject();
  }

  
  
  public final boolean authenticate( String password ) {
    return getDelegate().authenticate( password );
  }

  
  
  public final boolean hasPermission( java.security.Permission permission ) {
    return getDelegate().hasPermission( permission );
  }

  
  
  public final boolean isMemberOf( Group group ) {
    return getDelegate().isMemberOf( group );
  }

  
  
  public final String getPassword() {
    return getDelegate().getPassword();
  }

  
  
  public final void setPassword( String password )  {
    getDelegate().setPassword( password );
  }

  
  
  public final java.math.BigInteger getCertificateSerial() {
    return getDelegate().getCertificateSerial();
  }

  
  
  public final String getCertificateIssuerDN() {
    return getDelegate().getCertificateIssuerDN();
  }

  
  
  public final void setCertificate(
                        String issuerDN, java.math.BigInteger serial
                    ) throws UnsupportedOperationException {
    getDelegate().setCertificate( issuerDN, serial );
  }

  
  
  public final void setCertificate( java.security.cert.X509Certificate cert ) {
    getDelegate().setCertificate( cert );
  }

  
  
  public final void addToGroup( Group group ) 
     throws UnsupportedOperationException {
    getDelegate().addToGroup( group );
  }

  
  
  public final void removeFromGroup( Group group ) 
     throws UnsupportedOperationException {
    getDelegate().removeFromGroup( group );
  }

  
  
  public java.util.Set getGroups() throws UnsupportedOperationException {
    return getDelegate().getGroups();
  }
  
  
  
  /**
   * Equality is by name only and accepts any User, so a FilterUser named "alice" equals a plain
   * User named "alice", including its own delegate; a non-User or null gives false.
   */
  public boolean equals( Object that ) {
    if ( that == null )  return false;
    if ( that instanceof User )
      return getName().equals( ((User)that).getName() );
    return false;
  }
  
  
  
  /**
   * Orders wrappers by their delegates' ordering; a null argument throws NullPointerException at
   * that.getDelegate().
   */
  public int compareTo( FilterUser that ) {
    return getDelegate().compareTo( that.getDelegate() );
  }
  
  
  
  /**
   * Because of the cast, an argument that is not a FilterUser throws ClassCastException instead of
   * producing an order.
   */
  public int compareTo( Object that ) {
    return compareTo( (FilterUser)that );
  }
  
  
  
  /**
   * The hash comes from the delegate, so wrappers around the same delegate hash alike.
   */
  public int hashCode() {
    return getDelegate().hashCode();
  }
  
  
  
  public String toString() {
    return "[FilterUser: "+getDelegate().toString()+"]";
  }

}
