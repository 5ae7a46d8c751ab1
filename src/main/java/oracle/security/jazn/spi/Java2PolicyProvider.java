package oracle.security.jazn.spi;

import java.io.File;
import java.security.AccessController;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.spi.xml.XMLJAZNPolicy;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * <p>Java2PolicyProvider is a bridge between the Java 2 Policy <-> JAZN/XML/JACC Policy</p>
 * <p>It's supposed to replace Java 2 policy with JAZN/XML/JACC.</p>
 */

public class Java2PolicyProvider
  extends Policy
  implements JAZNPolicy
{
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger() {return LOGGER;}
  private JAZNPolicy  _policy;
  private CodeSource _extCS;
  private JAZNConfig _jaznConfig;

  private boolean isJaznPolicyIgnoreCs = false;
  /**
   * Constructs a new Java2PolicyProvider instance for the default configuration
   *
   */
  public Java2PolicyProvider()
  {
    init(null);
  }

  /**
   * Constructs a new Java2PolicyProvider instance for the given configuration
   *
   */
  public Java2PolicyProvider(JAZNConfig config)
  {
    init(config);
  }

  /**
   * Constructs a new Java2PolicyProvider instance for the specified policy
   */
  public Java2PolicyProvider(JAZNPolicy jznPolicy)
  {
    if (jznPolicy == null)
      throw new IllegalArgumentException();
    _policy = jznPolicy;
    initExtCS();

    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER, "Java2PolicyProvider(" + this + ") initialized.");
    }
  }
  
  private void init(JAZNConfig config)
  {
    _jaznConfig = (config == null)?JAZNConfig.getJAZNConfig():config;
    _policy     = _jaznConfig.getPolicy();

    String jaznPolicyIgnoreCs = getJAZNProperty(Env.JAZN_POLICY_IGNORE_CS,
                                                Env.JAZN_POLICY_IGNORE_CS_DEFAULT);
    isJaznPolicyIgnoreCs = "true".equalsIgnoreCase(jaznPolicyIgnoreCs);

    initExtCS();

    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER, "Java2PolicyProvider(" + this + ") initialized.");
      getLogger().log(Level.FINER, "Using jazn.policy.ignore.cs=" + isJaznPolicyIgnoreCs);
    }
  }

  private void initExtCS()
  {
    //
    // NOTE: Keep in mind that without AllPermission we are not
    //       able to access ${java.home}/lib/ext. Therefore
    //       we execute under unlimited permission up to the constructor!
    //
    try {
      File f = new File(Misc.expand("${java.home}/lib/ext/*"));
      CodeSource cs = new CodeSource(Misc.fileToEncodedURL(f), (Certificate[])null);
      //
      // NOTE: Symbolic links in ${java.home}/lib/ext/* are resolved,
      //       therefore the code source is canonicalized.
      //
      CodeSource canonCS = PolicyUtil.canonicalizeCodebase(cs, false /*doAccess*/);
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER, "Java2PolicyProvider.initExtCS: cs=" + cs + " extCS/canonCS=" + canonCS);
      }
      _extCS = canonCS;
    }
    catch (Exception e)
    {
      if (getLogger().isLoggable(Level.FINE))
      {
        getLogger().log(Level.FINE, e.getMessage(), e); 
      }
    }
  }
  
  /**
   * Grants a permission among grantees using policy.
   * @param grantee policy grantee (usually JAAS Subject or Codebase)
   * @param perm permission to grant
   */
  public void grant(Grantee grantee, Permission perm) throws JAZNException
  {
    _policy.grant(grantee, perm);
  }

  /**
   * Revokes a permission among grantees using policy.
   * @param grantee policy grantee
   * @param perm permission to revoke
   */
  @Override
  public void revoke(Grantee grantee, Permission perm) throws JAZNException
  {
    _policy.revoke(grantee, perm);
  }

  /**
   * Returns a collection of permissions of type permCls, that are granted
   * to the grantee.
   *
   * @param grantee policy grantee
   * @param permCls permission class
   * @return permissions
   */
  @Override
  public PermissionCollection getPermissions(Grantee grantee, Class permCls) throws JAZNException
  {
    return _policy.getPermissions(grantee, permCls);
  }

  /**
   * Returns true if the grantee has at least one permission p, for which
   * p.implies(perm) evaluates to true.
   *
   * @param grantee policy grantee
   * @param perm permission to check
   * @return whether grantee has permission
   */
  @Override
  public boolean hasPermission(Grantee grantee, Permission perm) throws JAZNException
  {
    return _policy.hasPermission(grantee, perm);
  }

  /**
   * Returns the permissions granted to the code source. System and extension
   * code gets all permissions.
   */
  @Override
  public PermissionCollection getPermissions(CodeSource cs)
  {
    final CodeSource f_cs = cs;
    CodeSource canonCodeSource = (CodeSource) AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {return PolicyUtil.canonicalizeCodebase(f_cs, true /*doAccess*/);}
    });
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(cs): cs=" + cs + " canonCS=" + canonCodeSource);
    
    if (cs != null && (_extCS == null || !_extCS.implies(cs)))
    {
      // Evaluate Java2 Policy
      return _policy.getPermissions(canonCodeSource);
    }
    //
    // NOTE: Give all permissions to system or extensions
    //       This is a major performance improvement but
    //       breaks compatibility to JDK's implementation
    //       should the java.home path has been granted less permissions.
    //
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(cs): cs=" + cs + " system|extensions - return <<ALL PERMS>>.");
    }
    Permissions perms = new Permissions();
    perms.add(new AllPermission());
    return perms;
  }

  /**
   * <p>Returns the corresponding permission collection from JAZN/XML/JACC
   *    policy.</p>
   * <p>If jazn.policy.ignore.cs is true the code source is ignored.
   *    A subject without principals running system or extension code
   *    gets all permissions.</p>
   * @param subject     JAAS {@link Subject} - User/Identity of the JAZN/XML/JACC system.
   * @param cs          Java CodeSource such as ProtectionDomain.
   * @return permissions the permission object
   */
  @Override
  public PermissionCollection getPermissions(Subject subject, CodeSource cs)
  {
    if (isJaznPolicyIgnoreCs)
    {
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(s,cs): Since [jazn.policy.ignore.cs"+
                                     "] is [true] we are ignoring the cs when retrieving the"+
                                     " permissions associated with the Subject s. This helps improving the "+
                                     "performance of the method. ");
      }
      return _policy.getPermissions(subject, null);
    }
    final CodeSource f_cs = cs;
    CodeSource canonCodeSource = (CodeSource) AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {return PolicyUtil.canonicalizeCodebase(f_cs, true /*doAccess*/);}
    });
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(s,cs): subject=" + subject + " cs=" + cs + " canonCS=" + canonCodeSource);
    //
    // Give all permissions to system or extensions
    if (subject != null && !subject.getPrincipals().isEmpty() || /* must be evaluated */
        _extCS == null || cs != null && !_extCS.implies(cs))
    {
      // Evaluate Java2 Policy
      return _policy.getPermissions(subject, canonCodeSource);
    }
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(cs): system|extensions - return <<ALL PERMS>>.");
    }
    //
    // NOTE: This is a major performance improvement but
    //       breaks compatibility to JDK's implementation
    //       should the Java Policy has been configured with
    //       less permissions.
    //
    Permissions perms = new Permissions();
    perms.add(new AllPermission());
    return perms;
  }
  
  private String getJAZNProperty(String name, String defaultValue)
  {
    return (String)AccessController.doPrivileged(
      new GetJAZNConfigPropertyAction(_jaznConfig, name, defaultValue));
  }


  /**
   * Returns the dynamic policy permissions of the protection domain combined
   * with its static permissions. System or extension code without principals
   * gets all permissions.
   *
   * @return the permission collection
   */
  @Override
  public PermissionCollection getPermissions(ProtectionDomain pd)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd=" + Misc.PDtoStr(pd));
    Permissions perms = new Permissions();
    if (pd == null) return perms;
    if (pd.getPrincipals().length == 0 && _extCS != null && _extCS.implies(pd.getCodeSource()))
    {
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd=" +
                        Misc.PDtoStr(pd) + " system|extensions && activePS==0 - return <<ALL PERMS>>.");
      }
      //
      // NOTE: This is a major performance improvement but
      //       breaks compatibility to JDK's implementation
      //       should the Java Policy has been configured with
      //       less permissions.
      //
      perms.add(new AllPermission());
      return perms;
    }
    PermissionCollection dyn = getPermissions(perms, pd);
    if (dyn != null && dyn != perms)
    {
      Enumeration de = dyn.elements();
      while (de.hasMoreElements())
        perms.add((Permission)de.nextElement());
    }
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd=" +
                      Misc.PDtoStr(pd) + "\n\tpolicy.dyn.perms=" + perms);
    }
    PermissionCollection pc = pd.getPermissions();
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd=" +
                      Misc.PDtoStr(pd) + "\n\tpd.static.perms=" + pc);
    }
    if (pc != null)
    {
      Enumeration e= pc.elements();
      while (e.hasMoreElements())
        perms.add((Permission)e.nextElement());
    }
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd=" +
                      Misc.PDtoStr(pd) + "\n\tcombined.perms=" + perms);
    }
    return perms;
  }
  
  /**
   *
   * <p>Returns the policy permissions for the code source and principals
   *    of the protection domain.</p>
   * <p>An XMLJAZNPolicy adds them to the given permissions; any other policy
   *    is asked with a Subject built from the principals.</p>
   * @param perms       permissions to add to (XMLJAZNPolicy only)
   * @param pd          the protection domain
   * @return permission collection that is the dynamically derived permission now.
   *
   */
  private PermissionCollection getPermissions(Permissions  perms, ProtectionDomain pd)
  {
    if (getLogger().isLoggable(Level.FINEST))
      getLogger().finest("Java2PolicyProvider.getPermissions(perms,pd): pd=" + Misc.PDtoStr(pd) + " perms=" + perms);
    if (_policy instanceof XMLJAZNPolicy)
    {
      return ((XMLJAZNPolicy)_policy).getPermissions(perms, pd.getCodeSource(), pd.getPrincipals());
    }
    //
    // policy is not an XMLJAZNPolicy. We have to go the slow way.
    //
    Principal[] principals = pd.getPrincipals();
    Subject s = null;
    if (principals.length != 0) {
      HashSet hs = new HashSet();
      if(principals != null && principals.length != 0) {
        for (int i=0; i<principals.length; i++)
          hs.add(principals[i]);
      }
      s = new Subject(true, hs, new HashSet(), new HashSet());
    }
    return getPermissions(s, pd.getCodeSource());
  }
  //
  //  Refreshes the underlying policy.
  //
  @Override
  public void refresh()
  {
     _policy.refresh();
  }

  /**
   * Override Object.toString method.
   */
  @Override
  public String toString()
  {
    return "[Java2PolicyProvider: policy=" + _policy + "]";
  }
}
