/*
 * Chooses, once per construction, which GenericUserManager implementation backs this
 * FilterUserManager. The constructor resolves the configuration and reads the lazy-initialization
 * flag; getUM then turns the type code from getUMType into a concrete manager, which is stored as
 * the delegate. The nested JAZNFilterUser and JAZNFilterGroup wrap a user or role in the adaptor
 * that matches the manager's concrete class, so wrappers stay consistent with the manager.
 * Property lookups go through AccessController.doPrivileged actions. A static per-thread attribute
 * map lets callers keep values such as the JAAS subject for the current thread.
 */
package oracle.security.jazn.oc4j;

import java.security.AccessController;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.action.GetSystemPropertyAction;
import oracle.security.jazn.realm.DeactivatableUser;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * User manager that automatically determines which
 * {@link GenericUserManager} to use based on {@link JAZNConfig} setting.
 *
 */
public class JAZNUserManager
   extends FilterUserManager
{
   /**
    * Wraps a user so that deactivation support depends on whether the chosen delegate implements
    * DeactivatableUser.
    */
   static class JAZNFilterUser extends FilterUser implements DeactivatableUser
   {
      JAZNFilterUser(GenericUser delegate)
      {
         super(delegate);
      }

      JAZNFilterUser(GenericUserManager userMgr, String username)
      {
         // The instanceof tests run in order and the first match decides the adaptor; a manager
         // that is none of the three realm types gets a plain GenericUser.
         if (userMgr instanceof AdminRealmUserManager)
            _delegate = new AdminRealmUserAdaptor(userMgr, username);
         else if (userMgr instanceof CachingRealmUserManager)
            _delegate = new CachingRealmUserAdaptor(userMgr, username);
         else if (userMgr instanceof RealmUserManager)
            _delegate = new RealmUserAdaptor(userMgr, username);
         else
            _delegate = new GenericUser(userMgr, username);
      }

      JAZNFilterUser(GenericUserManager userMgr, RealmUser user)
      {
         // Same dispatch as the name-based constructor, but the realm adaptors receive the
         // RealmUser itself while the GenericUser fallback keeps only its name.
         if (userMgr instanceof AdminRealmUserManager)
            _delegate = new AdminRealmUserAdaptor(userMgr, user);
         else if (userMgr instanceof CachingRealmUserManager)
            _delegate = new CachingRealmUserAdaptor(userMgr, user);
         else if (userMgr instanceof RealmUserManager)
            _delegate = new RealmUserAdaptor(userMgr, user);
         else
            _delegate = new GenericUser(userMgr, user.getName());
      }

     /**
      * @return true if this user acccount is deactivated; otherwise, false.
      */
     public boolean isDeactivated() {
        // A delegate without deactivation support is reported as active rather than raising an
        // error.
        if (_delegate instanceof DeactivatableUser)
           return ((DeactivatableUser)_delegate).isDeactivated();
        return false;
     }

     /**
      * @param deactivate - true to deactivate this user account; otherwise,
      * false to activate this user account.
      */
     public void setDeactivated(boolean deactivate) {
        // Unlike isDeactivated, a delegate without deactivation support makes this throw
        // UnsupportedOperationException instead of being ignored.
        if (_delegate instanceof DeactivatableUser)
           ((DeactivatableUser)_delegate).setDeactivated(deactivate);
        else
           throw new UnsupportedOperationException();
     }
   }

   /**
    * Role counterpart of JAZNFilterUser, using the same manager-type dispatch to pick a group
    * adaptor.
    */
   static class JAZNFilterGroup extends FilterGroup
   {
      JAZNFilterGroup(GenericGroup delegate)
      {
         super(delegate);
      }

      JAZNFilterGroup(GenericUserManager userMgr, String rolename)
      {
         if (userMgr instanceof AdminRealmUserManager)
            _delegate = new AdminRealmGroupAdaptor(userMgr, rolename);
         else if (userMgr instanceof CachingRealmUserManager)
            _delegate = new CachingRealmGroupAdaptor(userMgr, rolename);
         else if (userMgr instanceof RealmUserManager)
            _delegate = new RealmGroupAdaptor(userMgr, rolename);
         else
            _delegate = new GenericGroup(userMgr, rolename);
      }

      /**
       * The realm adaptors get the RealmRole object; the GenericGroup fallback is built from the
       * role name only.
       */
      JAZNFilterGroup(GenericUserManager userMgr, RealmRole role)
      {
         if (userMgr instanceof AdminRealmUserManager)
            _delegate = new AdminRealmGroupAdaptor(userMgr, role);
         else if (userMgr instanceof CachingRealmUserManager)
            _delegate = new CachingRealmGroupAdaptor(userMgr, role);
         else if (userMgr instanceof RealmUserManager)
            _delegate = new RealmGroupAdaptor(userMgr, role);
         else
            _delegate = new GenericGroup(userMgr, role.getName());
      }
   }

   private static final Logger LOGGER = SecurityLogger.getLogger();
   private static final Logger getLogger() {
      return LOGGER;
   }

   /**
    * Each thread lazily gets its own HashMap from initialValue, so a value stored by putThrAttr on
    * one thread is not seen by getThrAttr on another, while all instances on the same thread share
    * one map.
    */
   private static ThreadLocal s_attrs = new ThreadLocal() {
      protected synchronized Object initialValue() {
         return new HashMap();
      }
   };

    /**
     * Clears only the JAAS subject entry; other attributes stored by putThrAttr stay in the
     * current thread's map.
     */
    public static void resetThreadLocalState() {
        ((HashMap)s_attrs.get()).remove(Env.JAAS_SUBJECT);
    }

   /**
    * Returns null when the key was never stored on the current thread.
    */
   public static Object getThrAttr(Object key) {
      return ((HashMap)s_attrs.get()).get(key);
   }

   public static void putThrAttr(Object key, Object value) {
      ((HashMap)s_attrs.get()).put(key, value);
   }

   /**
    * Type codes returned by getUMType and mapped to concrete managers by the switch in getUM.
    */
   static final int GENERIC_UM = 0;
   static final int DELEGATE_UM = 1;
   static final int REALM_UM = 2;
   static final int CACHE_REALM_UM = 3;
   static final int ADMIN_REALM_UM = 4;

   /**
    * Set by the constructor before getUM runs; when true, getUMType logs a naming failure while
    * reading realms instead of rethrowing it.
    */
   private boolean _isRealmUserManagerLazyInitialized = false;

   private String getJAZNProperty(
      JAZNConfig config, String property, String defaultValue)
   {
     return (String)AccessController.doPrivileged(
         new GetJAZNConfigPropertyAction(config, property, defaultValue));
   }

   /**
    * Boolean.valueOf yields true only for the text true in any letter case, so values like yes, 1
    * or a missing value all read as false.
    */
   private boolean getBoolJAZNProperty(
      JAZNConfig config, String property, String defaultValue)
   {
      return Boolean.valueOf(getJAZNProperty(config, property, defaultValue)).booleanValue();
   }

   /**
    * Retrieve the property from the system properties, falling back to
    * the JAZNConfig object when no system property is set.
    * @param config JAZNConfig
    * @param property String
    * @param defaultValue String
    */
   private final String getSystemJAZNProperty(
      JAZNConfig config, String property, String defaultValue)
   {
      // A system property, when set, overrides the configuration; for example, a system value of
      // false wins over a configured true.
      String value = getSystemProperty(property, null);
      if (value == null)
         value = getJAZNProperty(config, property, defaultValue);
      return value;
   }

    private final String getSystemProperty(String property, String defaultValue)
    {
       return (String)AccessController.doPrivileged(
           new GetSystemPropertyAction(property, defaultValue));
    }

   private boolean getBoolSystemJAZNProperty(
      JAZNConfig config, String property, String defaultValue)
   {
      return Boolean.valueOf(
         getSystemJAZNProperty(config, property, defaultValue)).booleanValue();
   }

   /**
    * Checks rules in a fixed order and returns the first match: auth-method COREIDSSO,
    * WINDOWS_AUTH or CUSTOM_AUTH, a custom LDAP provider other than false, or dynamic role mapping
    * give GENERIC_UM; no realm manager or no realms gives DELEGATE_UM; an LDAP provider with
    * session caching gives CACHE_REALM_UM; read-only, or external sync with persistence NONE or
    * VM_EXIT, gives REALM_UM; otherwise ADMIN_REALM_UM.
    */
   private int getUMType(JAZNConfig config)
   {
      try {
         String jaznAuthMethod =
            getJAZNProperty(config, Env.PROP_AUTH_METHOD, "");
         String customldap =
            getJAZNProperty(config, Env.CUSTOM_LDAP_PROVIDER,
                            Env.CUSTOM_LDAP_PROVIDER_DEFAULT);

         // auth-method=COREIDSSO
         if (jaznAuthMethod != null &&
             jaznAuthMethod.equalsIgnoreCase("COREIDSSO")) {
            if (getLogger().isLoggable(Level.FINER))
               getLogger().log(Level.FINER, "UMType=GENERIC_UM, auth-method="+jaznAuthMethod);
            return GENERIC_UM;
         }
         // auth-method=WINDOWS_AUTH
         else if (jaznAuthMethod != null &&
           jaznAuthMethod.equalsIgnoreCase(Env.XATTR_WINDOWS_AUTH)) {
            if (getLogger().isLoggable(Level.FINER))
               getLogger().log(Level.FINER, "UMType=GENERIC_UM, auth-method="+jaznAuthMethod);
            return GENERIC_UM;
         }
         // auth-method=CUSTOM_AUTH
         else if (jaznAuthMethod != null &&
           jaznAuthMethod.equalsIgnoreCase("CUSTOM_AUTH")) {
            if (getLogger().isLoggable(Level.FINER))
               getLogger().log(Level.FINER, "UMType=GENERIC_UM, auth-method="+jaznAuthMethod);
            return GENERIC_UM;
         }
         // custom LDAP provider
         else if (customldap != null &&
          !customldap.equalsIgnoreCase("false")) {
            if (getLogger().isLoggable(Level.FINER))
               getLogger().log(Level.FINER, "UMType=GENERIC_UM");
            return GENERIC_UM;
         }
         else if (getBoolJAZNProperty(config,Env.ROLE_MAPPING_DYNAMIC,Env.ROLE_MAPPING_DYNAMIC_DEFAULT)) {
            if (getLogger().isLoggable(Level.FINER))
               getLogger().log(Level.FINER, "UMType=GENERIC_UM");
                return GENERIC_UM;
         }

         try {
            // An empty realm list is treated like a missing realm manager, so both produce
            // DELEGATE_UM.
            if (
               config.getRealmManager() == null ||
                     config.getRealmManager().getRealms().size() == 0) {
               if (getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, "UMType=DELEGATE_UM");
               return DELEGATE_UM;
            }
         }
         catch (JAZNNamingException jaznnex) {
            // with lazy initialization the naming failure is only logged
            if (!_isRealmUserManagerLazyInitialized)
               throw jaznnex;
            if (getLogger().isLoggable(Level.WARNING))
               getLogger().log(Level.WARNING, jaznnex.getMessage()
                  + ". Continuing with lazy initialization, if the following JAZN flag("
                  + Env.REALM_USER_MANAGER_LAZY_INIT
                  + ") is enabled, for the remaining User Managers.", jaznnex);
         }

         // Session caching is consulted only for an LDAP provider type, and a system property can
         // switch it on or off regardless of the configured value.
         if (config.getProviderType().equalsIgnoreCase("LDAP") && getBoolSystemJAZNProperty(config, Env.LDAP_CACHE_SESSION_ENABLE, Env.LDAP_CACHE_ENABLE_DEFAULT)) {
            if (getLogger().isLoggable(Level.FINER))
               getLogger().log(Level.FINER, "UMType=CACHE_REALM_UM");
            return CACHE_REALM_UM;
         }

         // Read-only selects REALM_UM on its own; otherwise external sync also needs persistence
         // NONE to select it here.
         if (getBoolJAZNProperty(config, Env.USERMGR_READONLY,
             Env.USERMGR_READONLY_DEFAULT) ||
            (getBoolJAZNProperty(config, Env.EXT_SYNC,
             Env.EXT_SYNC_DEFAULT) &&
                  getJAZNProperty(config, Env.PERSISTENCE,
                  Env.PERSISTENCE_DEFAULT).equals(Env.PERSISTENCE_NONE))) {
            if (getLogger().isLoggable(Level.FINER))
               getLogger().log(Level.FINER, "UMType=REALM_UM");
            return REALM_UM;
         }
         else if (
            getBoolJAZNProperty(config, Env.EXT_SYNC,
                  Env.EXT_SYNC_DEFAULT) &&
                  getJAZNProperty(config, Env.PERSISTENCE,
                  Env.PERSISTENCE_DEFAULT).equals(Env.PERSISTENCE_VM_EXIT)) {
            if (getLogger().isLoggable(Level.FINER))
               getLogger().log(Level.FINER, "UMType=REALM_UM. **WARNING** persistence==VM_EXIT ignored.");
            return REALM_UM;
         }
         // EXT_SYNC is true and PERSISTENCE is not NONE and PERSISTENCE is not VM_EXIT
         else if (
            getBoolJAZNProperty(config, Env.EXT_SYNC,
                  Env.EXT_SYNC_DEFAULT) &&
                  !getJAZNProperty(config, Env.PERSISTENCE,
                  Env.PERSISTENCE_DEFAULT).equals(Env.PERSISTENCE_NONE)) {
            // This UnsupportedOperationException is not a JAZNRuntimeException, so the Throwable
            // handler below catches it and the method returns GENERIC_UM.
            throw new UnsupportedOperationException();
         }
         else {
            if (getLogger().isLoggable(Level.FINER))
               getLogger().log(Level.FINER, "UMType=ADMIN_REALM_UM");
            return ADMIN_REALM_UM;
         }
      }
      catch (JAZNRuntimeException jaznrex) {
         // JAZN runtime failures are logged and rethrown, so errors of that type reach the
         // constructor's caller.
         if (getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, jaznrex.getMessage(), jaznrex);
         throw jaznrex;
      }
      catch (Throwable ex) {
         // Any other failure, such as a null provider type dereferenced above, falls back to
         // GENERIC_UM after a FINE log entry.
         if (getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, ex.getMessage(), ex);
         return GENERIC_UM;
      }
   }

   private GenericUserManager getUM(
      JAZNConfig config)
   {
      GenericUserManager um = null;
      // Each call builds a fresh manager; the default branch is not reached from getUMType, which
      // returns only the five codes above.
      int umType = getUMType(config);
          
      switch (umType) {
         case GENERIC_UM:
            um = new GenericUserManager(config);
            break;
         case DELEGATE_UM:
            um = new DelegateUserManager(config);
            break;
         case REALM_UM:
            um = new RealmUserManager(config);
            break;
         case CACHE_REALM_UM:
            um = new CachingRealmUserManager(config);
            break;
         case ADMIN_REALM_UM:
            um = new AdminRealmUserManager(config);
            break;
         default:
            throw new IllegalArgumentException();
      }
      if (getLogger().isLoggable(Level.FINER))
         getLogger().log(Level.FINER, "getUM.um="+um);
      return um;
   }

   /**
    * Constructs a user manager using the default {@link JAZNConfig}.
    */
   public JAZNUserManager()
   {
      // Passing null makes the main constructor fall back to JAZNConfig.getJAZNConfig().
      this(null);
   }

   /**
    * Constructs a user manager that is
    * automatically determined by setting of {@link JAZNConfig}.
    *
    * @param config JAZNConfig
    */
   public JAZNUserManager(JAZNConfig config)
   {
      if (config == null)
         config = JAZNConfig.getJAZNConfig();

      // Must be read before getUM, because getUMType consults this flag when the realm lookup
      // fails.
      _isRealmUserManagerLazyInitialized =
         getBoolJAZNProperty(config, Env.REALM_USER_MANAGER_LAZY_INIT,
                        Env.REALM_USER_MANAGER_LAZY_INIT_DEFAULT);
      _delegate = getUM(config);
   }

   /**
    * Obtains a string representation.
    * @return a string representation of this object.
    */
   public String toString()
   {
      // Reports the chosen manager, so the output shows which implementation getUMType selected.
      return getDelegate().toString();
   }
}
