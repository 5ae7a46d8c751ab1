package oracle.security.jazn.oc4j;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNInitException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.util.SecurityLogger;

/**
 * This class represents the runtime Group object used by third
 * party applications.
 *
 */
class CachingRealmGroupAdaptor extends RealmGroupAdaptor {
    protected Realm _realm;
    protected RealmRole _realmRole;

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
	return LOGGER;
    }


    /**
     * Creates a new group adapter that wraps a JAZN runtime group.
     * @param name name of the group
     */
    CachingRealmGroupAdaptor(GenericUserManager userMgr, String name) {
	super(userMgr, name);
	try {
	    _realm = _userMgr.getJAZNConfig().getRealmManager().getRealm(_prInfo.realmName);
	    _realmRole = _realm.getRoleManager().getRole(name);
	}
	catch (Throwable t) {
	    getLogger().log(Level.SEVERE,t.getMessage(),t);
	    throw new JAZNInitException(t.getMessage(), t);
	}
    }

    CachingRealmGroupAdaptor(GenericUserManager userMgr, RealmRole role) {
	super(userMgr, role.getName());
	_realm = role.getRealm();
	_realmRole = role;
    }

    /**
     * Gets the realm associated with this group object.
     *
     * @return The reusable Realm object.
     */
    public Realm getRealm() {
	return _realm;
    }

    /**
     * Gets the group object from realm.
     *
     * @return The RealmRole object.
     */
    public RealmRole getRealmRole() {
	return _realmRole;
    }

    public String toString() {
	return "[CachingRealmGroupAdaptor: " + _name + "]";
    }
}
