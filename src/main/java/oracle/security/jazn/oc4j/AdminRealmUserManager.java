package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;
import com.dorbevel.security.UserAlreadyExistsException;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.xml.XMLRoleManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * This class manages the storage of User and Group information in the realm.
 *
 */
class AdminRealmUserManager extends RealmUserManager {
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
	return LOGGER;
    }

 
    /**
     * Constructs an AdminRealmUserManager
     */
    public AdminRealmUserManager() {
	super();
    }

    /**
     * Constructs an AdminRealmUserManager
     * @param config JAZNConfig object
     */
    public AdminRealmUserManager(JAZNConfig config) {
	super(config);
    }

    //overrides
    protected RealmUserAdaptor
	getRealmUserAdaptor(RealmUser user) {
	if (user == null) {
	    throw new IllegalArgumentException();
	}
	return new AdminRealmUserAdaptor(this, user);
    }

    protected RealmGroupAdaptor
	getRealmGroupAdaptor(RealmRole role) {
	if (role == null) {
	    throw new IllegalArgumentException();
	}
	return new AdminRealmGroupAdaptor(this, role);
    }

    /**
     * Creates new User entry from given name and password.
     *
     * @param name The name or id of the new user
     * @param password The password for the new user
     *
     * @return The created User entry
     *
     * @exception com.dorbevel.security.UserAlreadyExistsException
     */
    public User createUser(String name, String password) 
	throws InstantiationException, UserAlreadyExistsException
    {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"name="+name+" ,password= "+Env.PASSWD_IN_DEBUG);
	}
	
        if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,this.toString());
	}

	if (getDefaultRealm() == null) { 
	    throw new InstantiationException(
	      s_res.getString("The specified realm does not exist in the system.")
            );
	}

	checkValidity();
	Realm realm = null;


        try {
	    // get the RealmPrincipalInfo object for the userName
	    RealmPrincipalInfo prInfo = new RealmPrincipalInfo(this, name);
	    
	    // get the UserManager
	    UserManager um = prInfo.realm.getUserManager();

	    RealmUser ruser = um.createUser(name, password);
	    JAZNUserAdaptor juser = new JAZNUserAdaptor(getRealmUserAdaptor(ruser));
	    return juser;
	}
	catch (JAZNObjectExistsException e) {
	    getLogger().log(Level.SEVERE,e.getMessage(),e);
	    throw new UserAlreadyExistsException(e.getMessage());
        }
	catch (Throwable t)  {
	    getLogger().log(Level.SEVERE,t.getMessage(),t);
	    throw new InstantiationException(t.getMessage());
	}
    }

    /**
     * Creates a new group entry based in the provided name.
     * @param name The name of the group to be created.
     * @return The newly created Group Entry
     */
    public Group createGroup(String name)
	throws InstantiationException
    {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"name="+name);
	}
	if (name == null) {
	    throw new IllegalArgumentException(s_res.getString("INVALID_ARGUMENT"));
	}
	//check if admin mgr is still valid
	checkValidity();
	Realm realm = null;


        try {
	    // get the RealmPrincipalInfo object for the group name
	    RealmPrincipalInfo prInfo = new RealmPrincipalInfo(this, name);
	    
	    // get the RoleManager
	    RoleManager rolemgr = prInfo.realm.getRoleManager();

	    RealmRole rrole = rolemgr.createRole(name);
	    JAZNGroupAdaptor jrole = new JAZNGroupAdaptor(getRealmGroupAdaptor(rrole));
	    if (getLogger().isLoggable(Level.FINER))  {
		getLogger().log(Level.FINER,"rrole=" + rrole + ", jrole=" + jrole);
	    }
	    return jrole;
	}
	catch (JAZNObjectExistsException e) {
	    getLogger().log(Level.SEVERE,e.getMessage(),e);
	    throw new IllegalArgumentException(e.getMessage());
        }
	catch (Throwable t)  {
	    getLogger().log(Level.SEVERE,t.getMessage(),t);
	    throw new InstantiationException(t.getMessage());
	}
    }

    /**
     * Removes given User entry from the storage.
     *
     * @param user The user to remove
     *
     * @exception java.lang.IllegalArgumentException
     */
    public boolean remove(User user) {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"user="+user);
	}

	if (user == null || (user instanceof JAZNUserAdaptor == false)) {
	    throw new IllegalArgumentException(s_res.getString("INVALID_ARGUMENT"));
	}

	checkValidity();

	try {
	    RealmUser ruser = ((JAZNUserAdaptor)user).getRealmUser();

	    if (ruser == null) return false;
	    
	    ruser.getRealm().getUserManager().dropUser(ruser.getName(), true);
	    return true;
	}
	catch (Throwable t) {
	    if (getLogger().isLoggable(Level.FINE))  {
		getLogger().log(Level.FINE,t.getMessage(),t);
            }
	    return false;
	}
    }

    /**
     * Removes given Group entry from the storage.
     *
     * @param group The group to remove
     */
    public boolean remove(Group group) {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"group="+group);
	}
	if (group == null || (group instanceof JAZNGroupAdaptor == false)) {
	    throw new IllegalArgumentException(s_res.getString("INVALID_ARGUMENT"));
	}

	checkValidity();

	try {
	    RealmPrincipal rpr = ((JAZNGroupAdaptor)group).getRealmRole();
	    Realm realm = rpr.getRealm();

	    if (realm == null) return false;
	    
	    RoleManager rolemgr = realm.getRoleManager();
	    if(rolemgr instanceof XMLRoleManager) {
	    	XMLRoleManager xrolemgr = (XMLRoleManager)rolemgr;
		    xrolemgr.dropRole(rpr.getName(), true);
	    } else  {   
	    	rolemgr.dropRole(rpr.getName());
	    }
	    return true;
	}
	catch (Throwable t) {
	    if (getLogger().isLoggable(Level.FINE))  {
		getLogger().log(Level.FINE,t.getMessage(),t);
            }
	    return false;
	}
    }

    public String toString() {
	return "[AdminRealmUserManager: dftRealm=" +
	    _dftRealmName + "]";
    }
}
