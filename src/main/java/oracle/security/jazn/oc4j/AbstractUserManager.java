/*
 * Default UserManager for subclasses to build on: lookups by name, by certificate and for the
 * anonymous user are forwarded to the parent manager given through setParent, and give null when
 * there is no parent. Subclasses provide init, the JAZN configuration, the public group and the
 * unauthenticated user, and the provider and provider type are read through that configuration.
 * Lifecycle callbacks do nothing; filter, authenticator, admin user and default groups are null;
 * counting, listing, creating and removing users or groups throw UnsupportedOperationException.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;
import com.dorbevel.security.UserAlreadyExistsException;
import com.dorbevel.security.UserManager;
import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Abstract base for most UserManager subclasses
 */
abstract class AbstractUserManager implements UserManager, OC4JCallback
{
  /**
   * Null until setParent is called; the name, certificate and anonymous-user lookups each check it
   * and return null when it is unset.
   */
  protected UserManager _parent;

  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger()
  {
    return LOGGER;
  }

  public boolean isUpdated()
  {
    return false;
  }

  public void update() throws InstantiationException
  {
  }

  public void invalidate()
  {
  }

  public void store()throws IOException {}

  public abstract void init(Properties properties);

  public void setParent(UserManager parent)
  {
    _parent = parent;
  }

  // Used to take hooks in this class
  protected abstract JAZNConfig getJAZNConfig();

  protected abstract Group getPublicGroup();

  protected abstract User getUnauthenticatedUser();

  /**
   * Both this and getProviderType call getJAZNConfig on each use, so a subclass must return a
   * non-null configuration before either is called.
   */
  protected JAZNProvider getJAZNProvider()
  {
    return getJAZNConfig().getJAZNProvider();
  }

  protected String getProviderType()
  {
    return getJAZNConfig().getProviderType();
  }

  /**
   * Default public group name taken from Env; subclasses may override it to use another name.
   */
  protected String getPublicGroupName()
  {
    return Env.PUBLIC_GROUP_DEFAULT;
  }

  protected Realm getDefaultRealm()
  {
    return null;
  }

  protected boolean isCacheEnabled()
  {
    return false;
  }

  protected boolean isRBACHierarchyEnabled()
  {
    return true;
  }

  protected boolean isExtSyncEnabled()
  {
    return false;
  }

  public User getUser(HttpServletRequest request, String username)
  {
    return null;
  }

  /**
   * Passes a null web-app configuration to the one-argument overload, so a subclass that overrides
   * that overload also changes what this returns.
   */
  public Filter getFilter()
  {
    return getFilter(null);
  }

  public Filter getFilter(JAZNWebAppConfig jwaConfig)
  {
    return null;
  }

  /**
   * Passes a null configuration and auth method 0, so overriding the two-argument form is enough
   * to change this one too.
   */
  public HttpAuthenticator getHttpAuthenticator()
  {
    return getHttpAuthenticator(null, 0);
  }

  public HttpAuthenticator getHttpAuthenticator(JAZNWebAppConfig jwaConfig, int authMethod)
  {
    return null;
  }

  public UserManager getParent()
  {
    return _parent;
  }

  /**
   * Forwards to the parent; with no parent it returns null and, at FINER, logs the miss as a
   * warning.
   */
  public User getUser(String name)
  {
     if (getLogger().isLoggable(Level.FINER))
     {
        getLogger().log(Level.FINER,"name="+name);
     }

    if (getParent() != null)
    {
      return getParent().getUser(name);
    }
    else
    {
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"**WARNING** getUser(" + name + ")=NULL");
      }

      return null;
    }
  }

  /**
   * Same delegation as getUser(String): parent result when a parent is set, otherwise null with a
   * FINER warning.
   */
  public Group getGroup(String name)
  {
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER,"name=" + name );
    }

    if (getParent() != null)
    {
      return getParent().getGroup(name);
    }
    else
    {
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"**WARNING** getGroup(" + name + ")=NULL");
      }

      return null;
    }
  }  

  public User getUser(String issuerDN, BigInteger serial)
  {
    if (getParent() != null)
    {
      return getParent().getUser(issuerDN, serial);
    }
    else
    {
      return null;
    }
  }

  /**
   * Turns the certificate into its issuer DN name and serial number so it goes through the same
   * parent delegation as getUser(issuerDN, serial); a null certificate throws
   * NullPointerException.
   */
  public User getUser(X509Certificate certificate)
  {
    return getUser(certificate.getIssuerDN().getName(), certificate.getSerialNumber());
  }

  /**
   * Synchronized on this manager, so concurrent callers wait while the parent's anonymous user is
   * fetched; with no parent the result is null.
   */
  public synchronized User getAnonymousUser()
  {
    if (getParent()!=null)
    {
        if (getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER,"Geting anonymousUser from parent...");
        }

        return getParent().getAnonymousUser();
    }
    else
    {
        if (getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER,"**WARNING** getAnonymousUser==NULL");
        }

        return null;
    }
  }

  public User getAdminUser()
  {
    return null;
  }

  public Set getDefaultGroups()
  {
    return null;
  }

  /**
   * Bulk listing and counting are not supported at this level; a subclass that needs them must
   * override these methods.
   */
  public int getUserCount()
  {
    throw new UnsupportedOperationException();
  }

  public int getGroupCount()
  {
    throw new UnsupportedOperationException();
  }

  public List getUsers(int start, int length)
  {
    throw new UnsupportedOperationException();
  }

  public List getGroups(int start, int length)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Creating or removing users and groups, and adding default groups, throw unless a subclass
   * overrides them.
   */
  public User createUser(String name, String password) throws InstantiationException,
                                                       UserAlreadyExistsException
  {
    throw new UnsupportedOperationException();
  }

  public Group createGroup(String name) throws InstantiationException
  {
    throw new UnsupportedOperationException();
  }

  public boolean remove(User user)
  {
    throw new UnsupportedOperationException();
  }

  public boolean remove(Group group)
  {
    throw new UnsupportedOperationException();
  }

  public void addDefaultGroup(String name)
  {
    throw new UnsupportedOperationException();
  }

  public String toString()
  {
    return "[AbstractUserManager]";
  }
}
