/*
 * Models a named group whose permissions come from two JAZN policies: the one in the configuration
 * reached through its owning GenericUserManager, and the global one from
 * JAZNConfig.getJAZNConfig(). The constructor requires a non-null manager because getJAZNConfig
 * goes through it. getPermissions builds one Grantee for this group, queries each policy with it,
 * and merges the results into one HashSet, so a permission present in both policies is returned
 * once.
 */
package oracle.security.jazn.oc4j;

import java.io.Serializable;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.util.SecurityLogger;

/**
 * A group.
 *
 */
class GenericGroup extends 
   AbstractGroup implements Serializable {

    /**
     * Supplies the JAZNConfig used for the first policy lookup; it is null only for objects built
     * with the no-arg constructor.
     */
    protected GenericUserManager _userMgr;

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
        return LOGGER;
    }

    /** 
     * Erzeugt ein leeres GenericGroup-Objekt.
     */
    protected GenericGroup() {}

    /** 
     * Erzeugt ein neues GenericGroup-Objekt mit dem angegebenen
     * Namen.
     */
	protected GenericGroup(GenericUserManager userMgr, String name) {
		// The name is handed to the superclass before the manager check, and a null manager is
		// rejected with IllegalArgumentException.
		super(name);
		if (userMgr == null) {
			throw new IllegalArgumentException();
		}
		_userMgr = userMgr;
	}

    /**
     * liefert den Benutzerintmanager fuer das GenericGroup-Objekt.
     */
    public GenericUserManager getUserManager() {
      return _userMgr;
    }

    public JAZNConfig getJAZNConfig() {
        return getUserManager().getJAZNConfig();
    }

    /** 
     * liefert die Rollenverwaltung
     */
    public Realm getRealm() {
		return null;
	}

    /** 
     * liefert die Role fuer dieses GenericGroup-Objekt.
     */
    public RealmRole getRealmRole() {
		return null;
	}

    /** 
     * liefert alle berechtigungen fuer dieses GenericGroup-Objekt.
     */
    public Set getPermissions() throws UnsupportedOperationException { 
		// Collects into a set, so a permission granted by both policies is kept once, judged by
		// the permission's own equals.
		final HashSet perms = new HashSet();
		try {
			JAZNPolicy policy = getJAZNConfig().getPolicy();
			Grantee gte = new Grantee(this); 
	        PermissionCollection pc = policy.getPermissions(gte, null );
			if ( getLogger().isLoggable(Level.FINER) )
				getLogger().log(Level.FINER,"APP-SPECIFIC policy pc="+pc);
			for (Enumeration e = pc.elements(); e.hasMoreElements() ; ) {
				Permission perm = (Permission)e.nextElement();
				perms.add( perm);
			}
			// The second lookup reuses the same Grantee but asks the global configuration's
			// policy, so its grants are added to those of the first lookup.
			policy = JAZNConfig.getJAZNConfig().getPolicy();
	        pc = policy.getPermissions(gte, null );
			if ( getLogger().isLoggable(Level.FINER) )
				getLogger().log(Level.FINER,"GLOBAL policy pc="+pc);
			for (Enumeration e = pc.elements(); e.hasMoreElements() ; ) {
				Permission perm = (Permission)e.nextElement();
				perms.add( perm);
			}
		}
		catch (Throwable t) {
			// Any failure is only logged; the method then returns whatever was collected before
			// it, possibly an empty set.
			if ( getLogger().isLoggable(Level.FINE) )
				getLogger().log(Level.FINE, t.getMessage(), t);
		}
		if ( getLogger().isLoggable(Level.FINER) )
			getLogger().log(Level.FINER,"this="+this+" perms="+perms);
		return perms;
    }

    /** 
     * liefert den Namen des Gruppen-Objekts als String
     */
    public String toString() {
        return "[GenericGroup: " + _name + "]";
    }

}
