package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import java.security.AccessController;
import java.security.Permission;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNInitException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * This class represents the runtime User object
 * used by third party apps. It caches the user's
 * groups and granted roles.
 *
 */
class CachingRealmUserAdaptor extends RealmUserAdaptor {
    private Realm _realm;
    private RealmUser _realmUser;
    private Set _grantedRoles;
    private Set _oc4jGroups;
    
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
	return LOGGER;
    }

    /**
     * Creates a new caching user adapter that wraps a JAZN runtime user.
     * @param realmUser RealmUser object
     */
    CachingRealmUserAdaptor(GenericUserManager userMgr, RealmUser realmUser) {
	super(userMgr, realmUser.getName());
	_realm = realmUser.getRealm();
	_realmUser = realmUser;
    }

    /**
     * Creates a new caching user adapter that wraps a JAZN runtime user.
     * @param name name of the user
     */
    CachingRealmUserAdaptor(GenericUserManager userMgr, String name) {
	super(userMgr, name);
	try {
	    _realm = _userMgr.getJAZNConfig().getRealmManager().getRealm(_prInfo.realmName);
	    _realmUser = _realm.getUserManager().getUser(name);
	}
	catch (Throwable t) {
	    getLogger().log(Level.SEVERE,t.getMessage(),t);
	    throw new JAZNInitException(t.getMessage(), t);
	}
    }

    private String getJAZNProperty(String name) {
	return getJAZNProperty(name, null);
    }

    private String getJAZNProperty(String name, String defaultValue) {
	return (String)
	    AccessController.doPrivileged(new GetJAZNConfigPropertyAction(getJAZNConfig(),
									  name,
									  defaultValue));
    }

    /**
     * Gets the realm associated with this user object.
     *
     * @return The reusable Realm object.
     */
    public Realm getRealm() {
	return _realm;
    }

    /**
     * Gets the associated realm user object.
     *
     * @return The RealmUser object.
     */
    public RealmUser getRealmUser() {
	return _realmUser;
    }

    protected RealmUser getRealmUserInternal() {
	return getRealmUser();
    }

    /**
     * Checks if a user has been granted a specific permission.
     *
     * @param permission The java.security.Permission that needs to be
     * checked.
     *
     * @return true if the permission was granted, false otherwise
     */
    public boolean hasPermission(Permission permission) {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"permission="+permission);
	}

	try {
	    Set roles = getGrantedRoles();

	    HashSet grantedRoles = (HashSet) ((HashSet) roles).clone();
	    // add the user associated with this user adapter
 	    grantedRoles.add(getRealmUser());

	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,"grantedRoles=" + grantedRoles);
	    }

	    JAZNPolicy policy = getJAZNConfig().getPolicy();
	    boolean res = policy.hasPermission(new Grantee(grantedRoles,null), permission);

	    if (getLogger().isLoggable(Level.FINE)) {
		if(!res)
                    getLogger().log(Level.FINE,"JAAS-OC4J: Permission check for permission: " + permission + " failed for user: " + getName());
            }

	    return res;
	}
	catch (Throwable t) {
	    getLogger().log(Level.SEVERE,t.getMessage(),t);
	    throw new JAZNRuntimeException(t.getMessage(), t);
	}
    }

    public boolean isMemberOf(Group group) {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"isMemberOf(group) this="+this+" ,group="+group);
	}

	if (group instanceof JAZNGroupAdaptor == false) {
	    return super.isMemberOf(group);
	}

	try {
	    RealmPrincipal rpr = ((JAZNGroupAdaptor)group).getRealmRole();
	    return getGrantedRoles().contains((RealmRole)rpr);
	}
	catch (Throwable t) {
	    if (getLogger().isLoggable(Level.FINE)) {
		getLogger().log(Level.FINE,t.getMessage(),t);
            }

	    if (getLogger().isLoggable(Level.FINE)) {
                getLogger().log(Level.FINE,"JAAS-OC4J: Membership check for group: " + group.getName() + " failed for user: " + getName());
            }

	    return false;
	}
    }

    public synchronized Set getGroups() throws UnsupportedOperationException {
	if (_oc4jGroups != null) {
	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,"get cached oc4j groups");
	    }

	    return _oc4jGroups;
	}

	try {
	    Set oc4jGroups = new HashSet();
	    Set roles = getGrantedRoles();

	    // convert it to a Set of OC4JGroups
	    Iterator iter = roles.iterator();
	    while (iter.hasNext()) {
		RealmRole realmRole = (RealmRole) iter.next();
		JAZNGroupAdaptor oc4jGroup = new JAZNGroupAdaptor
		    (new CachingRealmGroupAdaptor(getUserManager(), realmRole));
		oc4jGroups.add(oc4jGroup);
	    }

	    if (getLogger().isLoggable(Level.FINER)) {
       		getLogger().log(Level.FINER,"oc4jGroups="+oc4jGroups);
	    }
	    if (_userMgr.isCacheEnabled())
		_oc4jGroups = oc4jGroups;
	    return oc4jGroups;
	}
	catch (JAZNException je)  {
	    getLogger().log(Level.SEVERE,je.getMessage(),je);
	    throw new JAZNRuntimeException(je.getMessage(), je);
	}
    }

    // get the complete granted roles - taking 
    // into account the value of the rbac.hierarchy property
    protected synchronized Set getGrantedRoles() throws JAZNException {
	if (_grantedRoles != null) {
	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,"get cached granted roles");
	    }

	    return _grantedRoles;
	}


	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"jaznUserAdptr(this)="+this);
	}

	RoleManager roleMgr = getRealm().getRoleManager();

	boolean rbac_hierarchy = true;
	try {
	    rbac_hierarchy =
		Boolean.valueOf(getJAZNProperty(Env.RBAC_HIERARCHY, Env.RBAC_HIERARCHY_DEFAULT)).booleanValue();

	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,"rbac.hierarchy="+rbac_hierarchy);
	    }
	}
	catch (Exception e) {
	    if (getLogger().isLoggable(Level.FINE)) {
		getLogger().log(Level.FINE,e.getMessage(),e);
            }
	}

	Set grantedRoles =
	    roleMgr.getGrantedRoles(getRealmUser(),!rbac_hierarchy);



	if (_userMgr.isCacheEnabled())
	    _grantedRoles = grantedRoles;   

	return grantedRoles;
    }


    /**
     * Overrides the equals operation. Does a name comparison
     * between this and the argument.
     *
     * @param o The object which needs to be checked for equality to this
     */
    public boolean equals(Object o) {
	if (o == null || (o instanceof User) == false)
	    return false;
	
	return getName().equals(((User)o).getName());

    }

    public String toString() {
	return "[CachingRealmUserAdaptor: " + _name + "]";
    }

}
