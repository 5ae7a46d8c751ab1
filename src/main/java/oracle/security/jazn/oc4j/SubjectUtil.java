package oracle.security.jazn.oc4j;

import java.security.AccessController;
import java.security.Principal;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Utility class to map <code>javax.security.auth.Subject</code>
 * to authenticated user and authenticated role(s).
 * <code>SubjectUtil</code> class provides methods to retrieve authenticated
 * user and authenticated role(s) as mapped from <code>Subject</code>
 * object.
 *
 * @see   JAZNConfig#getProviderType
 */

public class SubjectUtil
{
  /*
   * LOGGER
   */
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger() { return LOGGER; }
  
  /**
   * Returns the AuthenticatedUser from the <code>javax.security.auth.Subject</code>
   * object. This is to be invoked after <code>javax.security.auth.Subject</code>
   * object is obtained from either authentication or OC4J container. The
   * method returns the first <code>Principal</code> of the configured user
   * principal class, otherwise the first RealmUser, otherwise the first
   * <code>Principal</code> in the <code>Subject</code>.
   *
   * @param subject The <code>javax.security.auth.Subject</code> object contains
   *        Principal for AuthenticatedUser and AuthenticatedRole(s).
   * @return Principal object that represents AuthenticatedUser.
   */
  public static Principal getAuthenticatedUser(Subject subject)
  {
    if (getLogger().isLoggable(Level.FINEST))
    {
      getLogger().
        log(Level.FINEST, "SU.getAuthUser Subject =" + subject);
    }

    if ((subject != null) &&
        (!(subject.getPrincipals().isEmpty())))
    {
      // check for a configured user principal class
      String userClzName = getJAZNProperty(Env.AUTH_USER_CLASS);
      if (getLogger().isLoggable(Level.FINEST))
      {
        getLogger().
          log(Level.FINEST, "SU.getAuthUser user.principal.class.name =" + 
                            userClzName);
      }
      if (userClzName != null)
      {
        try
        {
          Class userClz = Misc.getClassInstance(userClzName);
          if (userClz != null)
          {
            Set Principals = subject.getPrincipals(userClz);
            if (getLogger().isLoggable(Level.FINEST))
            {
              getLogger().
                log(Level.FINEST, "SU.getAuthUser principals =" + Principals);
            }
            Iterator it = Principals.iterator();

            if (it.hasNext())
            {
              Principal p = (Principal)it.next();
              if (getLogger().isLoggable(Level.FINEST))
              {
                getLogger().
                  log(Level.FINEST, "SU.getAuthUser user principal =" + p);
              }
              return p;
            }
          }
        } catch (Throwable t)
        {
          if (getLogger().isLoggable(Level.FINE))
          {
            getLogger().log(Level.FINE, t.getMessage(), t);
          }
          // Error occured loading the user principal class
          throw new JAZNRuntimeException(t.getMessage(), t);
        }
      }

      // first look for RealmUser, then look for first user
      Iterator it = subject.getPrincipals().iterator();
      while (it.hasNext())
      {
        Principal p = (Principal)it.next();
        if (p instanceof RealmUser)
        {
          if (getLogger().isLoggable(Level.FINEST))
          {
            getLogger().
              log(Level.FINEST, "SU.getAuthUser RealmUser =" + p);
          }
          return p;
        }
      }

      Iterator it1 = subject.getPrincipals().iterator();
      if (it1.hasNext())
      {
        Principal p = (Principal)it1.next();
        if (getLogger().isLoggable(Level.FINEST))
        {
          getLogger().
            log(Level.FINEST, "SU.getAuthUser first user =" + p);
        }
        return p;
      }
    }

    return null;
  }

  /**
   * Returns the AuthenticatedRole(s) from the <code>javax.security.auth.Subject</code>
   * object. This is to be invoked after <code>javax.security.auth.Subject</code>
   * object is obtained from either authentication or from OC4J container. The
   * method returns the Set of <code>Principal</code> objects in the
   * <code>Subject</code>. The type of object possibly
   * oracle.security.jazn.spi.xml.XMLRealmRole or
   * oracle.security.jazn.spi.ldap.LDAPRealmRole objects.
   *
   * @param subject The <code>javax.security.auth.Subject</code> object contains
   *        Principal for AuthenticatedUser and AuthenticatedRole(s).
   * @return Set of Principal objects that represent AuthenticatedRole(s).
   */
  public static Set getAuthenticatedRoles(Subject subject)
  {
    if (getLogger().isLoggable(Level.FINEST))
    {
      getLogger().
        log(Level.FINEST, "SU.getAuthRole Subject =" + subject);
    }

    if ((subject != null) &&
        (!(subject.getPrincipals().isEmpty())))
    {
      // check for a configured role principal class
      String roleClzName = getJAZNProperty(Env.AUTH_ROLE_CLASS);
      if (getLogger().isLoggable(Level.FINEST))
      {
        getLogger().
          log(Level.FINEST, "SU.getAuthRole role.principal.class.name =" + 
                            roleClzName);
      }
      if (roleClzName != null)
      {
        try
        {
          Class roleClz = Misc.getClassInstance(roleClzName);
          if (roleClz != null)
          {
            Set Principals = subject.getPrincipals(roleClz);
            if (!Principals.isEmpty()) return Principals;
          }
        } catch (Throwable t)
        {
          if (getLogger().isLoggable(Level.FINE))
          {
            getLogger().log(Level.FINE, t.getMessage(), t);
          }
          // Error occured loading the role principal class
          throw new JAZNRuntimeException(t.getMessage(), t);
        }
      }

      // check type of principals in Subject
      try
      {
        JAZNConfig jc = getJAZNConfig();
        String provType = jc.getProviderType();

        if (provType.equalsIgnoreCase("XML"))
        {
          String xrr = "oracle.security.jazn.spi.xml.XMLRealmRole";
          Class realmRoleClz = Misc.getClassInstance(xrr);
          Set realmPrs = subject.getPrincipals(realmRoleClz);
          if (!realmPrs.isEmpty()) return realmPrs;
        } else
        {
          String lrr = "oracle.security.jazn.spi.ldap.LDAPRealmRole";
          Class ldaprealmRoleClz = Misc.getClassInstance(lrr);
          Set ldaprealmPrs = subject.getPrincipals(ldaprealmRoleClz);
          if (!ldaprealmPrs.isEmpty()) return ldaprealmPrs;
        }
      } catch (Throwable t)
      {
        if (getLogger().isLoggable(Level.FINE))
        {
          getLogger().log(Level.FINE, t.getMessage(), t);
        }
        // Error occured determining the realm role principals
        throw new JAZNRuntimeException(t.getMessage(), t);
      }

      // if everything fails
      return subject.getPrincipals();
    }

    return null;
  }

  private static final JAZNConfig getJAZNConfig()
  {
    return JAZNConfig.getOC4JInstanceConfig();
  }

  private static final String getJAZNProperty(String name)
  {
    return (String)AccessController.doPrivileged
    (
      new GetJAZNConfigPropertyAction(getJAZNConfig(), name)
    );
  }

}
