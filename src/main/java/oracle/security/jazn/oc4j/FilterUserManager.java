/*
 * Implements UserManager by forwarding each call to a GenericUserManager held in _delegate,
 * covering user and group lookup and creation, filter and authenticator retrieval, and update,
 * store and init. Besides the interface methods, it exposes package-level accessors for the
 * provider, provider type, public group and unauthenticated user, so other classes in this package
 * can reach them through the wrapper. setDelegate can replace the target, after which every call
 * goes to the new manager. A delegate must be set before any other method runs, because the
 * no-argument constructor leaves it null.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;
import com.dorbevel.security.UserAlreadyExistsException;
import com.dorbevel.security.UserManager;
import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.util.SecurityLogger;

class FilterUserManager implements UserManager
{
  /**
   * Target of every forwarding call; the methods below read it only through getDelegate().
   */
  GenericUserManager _delegate;
  
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger() { return LOGGER; }

  
  FilterUserManager() { }
  
  
  
  FilterUserManager( GenericUserManager delegate ) {
    _delegate = delegate;
  }
  
  
  
  final GenericUserManager getDelegate() { return _delegate; }


  
  /**
   * Swaps the target manager, so later calls such as isUpdated, update and store act on the new
   * delegate; this method copies no state from the old one.
   */
  final void setDelegate( GenericUserManager delegate ) { 
    _delegate = delegate;
  }
  
  
  
  public final JAZNConfig getJAZNConfig() {
    return getDelegate().getJAZNConfig();
  }

  
  
  final JAZNProvider getJAZNProvider() {
    return getDelegate().getJAZNProvider();
  }
  
  
  
  final String getProviderType() {
    return getDelegate().getProviderType();
  }
  
  
  
  final String getPublicGroupName() {
    return getDelegate().getPublicGroupName();
  }
  
  
  
  final Group getPublicGroup() {
    return getDelegate().getPublicGroup();
  }
  
  
  
  final User getUnauthenticatedUser() {
    return getDelegate().getUnauthenticatedUser();
  }
  
  
  
  /**
   * These flags are read from the delegate on every call rather than cached here, so they follow
   * it after setDelegate.
   */
  protected final boolean isCacheEnabled() {
    return getDelegate().isCacheEnabled();
  }
 

 
 protected final boolean isRBACHierarchyEnabled() {
   return getDelegate().isRBACHierarchyEnabled();
 }

     
 
 protected final boolean isExtSyncEnabled() {
     return getDelegate().isExtSyncEnabled();
 }
  
  
  /**
   * The request is passed through unchanged, so any request-specific resolution of the name is
   * left to the delegate.
   */
  public final User getUser( HttpServletRequest request, String name ) {
    return getDelegate().getUser( request, name );
  }
  
  
  
  public final Filter getFilter() {
    return getDelegate().getFilter();
  }
  
  
  
  public final Filter getFilter( JAZNWebAppConfig jwaConfig ) {
    return getDelegate().getFilter( jwaConfig );
  }
  
  
  
  public final HttpAuthenticator getHttpAuthenticator() {
    return getDelegate().getHttpAuthenticator();
  }
  
  
  
  /**
   * authMethod is passed as-is; the delegate decides which values it accepts.
   */
  public final HttpAuthenticator getHttpAuthenticator(
    JAZNWebAppConfig jwaConfig, int authMethod
  ) {
    return getDelegate().getHttpAuthenticator( jwaConfig, authMethod );
  }
  
  
  
  public final boolean isUpdated() {
    return getDelegate().isUpdated();
  }
  
  
  
  public final void update() throws InstantiationException  {
    getDelegate().update();
  }

  
  
  public final void invalidate() {
    getDelegate().invalidate();
  }
  
  
  
  public final void store() throws IOException {
    getDelegate().store();
  }
  
  
  
  public final void init( Properties props ) throws InstantiationException {
    getDelegate().init( props );
  }
  
  
  
  public final void setParent( UserManager parent ) {
    getDelegate().setParent( parent );
  }
  
  
  
  public final UserManager getParent() {
    return getDelegate().getParent();
  }

  
  
  public final User getUser( String name ) {
    return getDelegate().getUser( name );
  }

  
  
  public final Group getGroup( String name ) {
    return getDelegate().getGroup( name );
  }

  
  
  public final User getUser( String issuerDN, java.math.BigInteger serial ) {
    return getDelegate().getUser( issuerDN, serial );
  }

  
  
  public final User getUser( java.security.cert.X509Certificate cert ) {
    return getDelegate().getUser( cert );
  }

  
  
  /**
   * Only this method is synchronized, on this wrapper's monitor, so concurrent anonymous-user
   * lookups through the same FilterUserManager run one at a time while the other methods take no
   * lock here.
   */
  public final synchronized User getAnonymousUser() {
    return getDelegate().getAnonymousUser();
  }
  
  
  
  public final User getAdminUser() {
    return getDelegate().getAdminUser();
  }
  
  
  
  public final java.util.Set getDefaultGroups() {
    return getDelegate().getDefaultGroups();
  }

  
  
  public final int getUserCount() {
    return getDelegate().getUserCount();
  }
  
  
  
  public final int getGroupCount() {
    return getDelegate().getGroupCount();
  }

  
  
  /**
   * start and length go straight to the delegate with no range checking here, so the delegate
   * determines the result for out-of-range values.
   */
  public final java.util.List getUsers( int start, int length ) {
    return getDelegate().getUsers( start, length );
  }

  
  
  public final java.util.List getGroups( int start, int length ) {
    return getDelegate().getGroups( start, length );
  }
  
  
  
  /**
   * Both checked exceptions come from the delegate and propagate unchanged, so a duplicate name
   * surfaces as UserAlreadyExistsException.
   */
  public final User createUser( String name, String password ) 
              throws InstantiationException, UserAlreadyExistsException {
    return getDelegate().createUser( name, password );
  }
  
  
  
  public final Group createGroup( String name ) 
              throws InstantiationException {
    return getDelegate().createGroup( name );
  }

  
  
  public final boolean remove( User user ) {
    return getDelegate().remove( user );
  }

  
  
  public final boolean remove( Group group ) {
    return getDelegate().remove( group );
  }

  
  
  public final void addDefaultGroup( String group ) {
    getDelegate().addDefaultGroup( group );
  }

  
  
  public String toString() {
    return "[FilterUserManager: "+getDelegate().toString()+"]";
  }
  
}
