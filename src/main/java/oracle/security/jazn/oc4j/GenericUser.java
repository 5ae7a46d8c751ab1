/*
 * Models an authenticated user whose groups, permissions and group membership are all derived from
 * a JAAS Subject. authenticate either takes a result already recorded as thread attributes through
 * JAZNUserManager, or runs a JAAS login under the JAZN class loader; on success it keeps the
 * Subject in this object, the thread attributes and an existing HTTP session. isMemberOf looks for
 * a Subject in the session, then the thread attributes, then this object, and compares its
 * principal names with the group name. hasPermission asks the configuration's policy first and the
 * global policy only on denial. getName may strip a prefix depending on a configuration property,
 * and equals, hashCode and compareTo all use that result.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import java.io.Serializable;
import java.security.AccessController;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.servlet.http.HttpSession;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * A user.
 *
 */
class GenericUser extends 
    AbstractUser implements Serializable { 

    protected GenericUserManager _userMgr;

    /** Subject */
    protected Subject _subject;

    /**
     * Caches the part of _name after the first '/', computed on the first getName call that has
     * the simple-name property enabled.
     */
    protected String _simpleName = null;

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
        return LOGGER;
    }
    /** 
     * Erzeugt ein leeres GenericUser-Objekt.
     */
    protected GenericUser() {}

    
    protected GenericUser(GenericUserManager userMgr, String name) {
		super(name);
		if (userMgr == null) {
			throw new IllegalArgumentException();
		}
		_userMgr = userMgr;
    }


    /**
     * liefert die Realm-Konfiguration.
     */
    public JAZNConfig getJAZNConfig() {
        return getUserManager().getJAZNConfig();
    }

    /**
     * liefert den Benutzerintmanager fuer das GenericUer-Objekt.
     */
    public GenericUserManager getUserManager() {
      return _userMgr;
    }

    /** 
     * liefert alle Gruppen fuer das GenericUser-Objekt.
     */
    public synchronized Set getGroups() 
        throws UnsupportedOperationException {

        try {
            // A user that was never authenticated has no Subject; the
            // UnsupportedOperationException raised here is caught below and rethrown wrapped in a
            // JAZNRuntimeException.
            if (null ==_subject) {
                throw new UnsupportedOperationException();
            }
            Set s = SubjectUtil.getAuthenticatedRoles(_subject);
            // Jetzt baue ich daraus die OC4J-Gruppen zusammen.
            HashSet oc4jGroups = new HashSet();
            for (Iterator iter = s.iterator(); iter.hasNext();) {
                Principal principal = (Principal) iter.next(); 
				// Each authenticated role principal is turned into a group adaptor that carries
				// only the principal's name and this user's manager.
				JAZNGroupAdaptor user = new JAZNGroupAdaptor( getUserManager(),
															  principal.getName());
                
                oc4jGroups.add(user);
            }            
            return oc4jGroups;
        }
	catch (Throwable t) {
	    getLogger().log(Level.SEVERE, t.getMessage(), t);
	    throw new JAZNRuntimeException (t.getMessage(), t);
	}
    }    

    /** 
     * liefert die Subject-Klasse fuer das Anwender-Objekt.
     */ 
    public Subject getSubject() {
        return _subject;
    }
    
    /** 
     * liefert den vollen Anwendernamen.
     */
     public String getFullName() {
	     return getName();
     }
     
    /** 
     * liefert den Anwendernamen.
     */
    public String getName() {

	//
	// The below code is not thread safe and has not been
	// synchronized.
	//
	if (getBoolJAZNProperty(Env.JAAS_USERNAME_SIMPLE,
				Env.JAAS_USERNAME_SIMPLE_DEFAULT)) {
	    // Computed once; later calls return the cached value even if _name changes afterwards.
	    // With the property off the full _name is returned unchanged.
	    if (_simpleName == null && _name != null) {
		// Splits at the first slash only: "realm/scott" gives "scott", "a/b/c" gives "b/c", and
		// "scott" stays "scott".
		final int sep = _name.indexOf('/');
		if (sep >= 0) {
		    _simpleName = _name.substring(sep+1);
		} else {
		    _simpleName = _name;
		}

		if (getLogger().isLoggable(Level.FINER) )
		    getLogger().log(Level.FINER, 
				    "get simple name: longname " 
				    + _name + ";simpleName " + _simpleName);
	    }
	    return _simpleName;
	} else {
	    return _name;
	}

    }

    public RealmUser getRealmUser() {
		return null;
    }
    
    public Realm getRealm() {
		return null;
    }

    private boolean getBoolJAZNProperty(String name, String defaultValue) {
	    // Boolean.valueOf yields true only for the text "true" in any case, so any other value, or
	    // null, counts as false.
	    return Boolean.valueOf(getJAZNProperty(name, defaultValue)).booleanValue();
    }
    
    private String getJAZNProperty(String name) {
	    return getJAZNProperty(name, null);
    }

    private String getJAZNProperty(String name, String defaultValue) {
		// Reads the configuration property inside doPrivileged, so the check is made against this
		// code's permissions rather than its callers'.
		return (String) AccessController.doPrivileged(
				new GetJAZNConfigPropertyAction(getJAZNConfig(), name, defaultValue));
    }

    /** 
     * startet die Authentifizierung in OC4J.
     */
    public boolean authenticate(String password) {
	    if (getLogger().isLoggable(Level.FINER))
		    getLogger().log(Level.FINER, "this=" + this + " password= " 
				+ Env.PASSWD_IN_DEBUG); 
				
	    // A login recorded earlier on this thread short-circuits the JAAS login; any other status
	    // value, or none, falls through to the full login below.
	    String auth_status = (String) JAZNUserManager.getThrAttr(Env.AUTH_STATUS);
	    if (getLogger().isLoggable(Level.FINER)) 
		    getLogger().log(Level.FINER, 
				"auth_status=" + auth_status);
	    if (auth_status != null) {
			if (Env.AUTH_STATUS_AUTHENTICATED.equals(auth_status)) {
				// reset the flag
				JAZNUserManager.putThrAttr(Env.AUTH_STATUS, 
						Env.AUTH_STATUS_UNAUTHENTICATED);
				// Adopts the Subject stored on the thread; if none is stored, the previous
				// _subject is kept and the method still returns true.
				Object o = JAZNUserManager.getThrAttr(Env.JAAS_SUBJECT);
				if (null != o) {
					Subject s = (Subject)o;
					_subject = s;
				}
				return true;
			}
	    else if (Env.AUTH_STATUS_AUTHENTICATION_FAILURE.equals(auth_status)) {
				// reset the flag
				JAZNUserManager.putThrAttr(Env.AUTH_STATUS, 
						Env.AUTH_STATUS_UNAUTHENTICATED);
	    return false;
	    }
	}
	
	
	// Captured as final locals so the anonymous PrivilegedAction can use them; the callback
	// handler carries this user's full _name and the given password.
	final String f_appName = ApplicationServerProxy.getApplicationName();
	final CallbackHandler f_cbHandler = new JAZNCallbackHandler(getJAZNConfig(), null, _name, password);

    // The login runs through OC4JUtil.doWithJAZNClsLdr with the JAZN configuration, and the
    // Boolean the action returns is unboxed as the result.
    boolean	res = ((Boolean) OC4JUtil.doWithJAZNClsLdr(getJAZNConfig(), 
				new PrivilegedAction() {
					public Object run() {
	    				LoginContext lc = OC4JUtil.getLoginContext(f_appName, f_cbHandler);
						boolean res = OC4JUtil.doJAASLogin(lc);
						if (res) {
							GenericUser.this._subject = lc.getSubject();
							JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT,
					    			GenericUser.this._subject);
							
							// getSession(false) never creates a session, so the Subject is stored
							// there only when the request already has one, and isMemberOf can find
							// it on later requests.
							if (ApplicationServerProxy.getHttpServletRequest() != null) {
								HttpSession _session = ApplicationServerProxy.getHttpServletRequest().getSession(false); 
	        					if (_session != null) {
               						_session.setAttribute(Env.JAAS_SUBJECT,
					    				GenericUser.this._subject);
								}
							}
								
							if (getLogger().isLoggable(Level.FINER) ) {
								getLogger().log(Level.FINER, 
										"Authentication:PASS. subject="
										+ GenericUser.this._subject);
							}
						}
						return new Boolean(res);    		
					}
				}));

		if (getLogger().isLoggable(Level.FINE)  && !res )
			getLogger().log(Level.FINE, "JAAS-OC4J: Authentication failure "
				+ "for user: " + getName());

		return res;
	}

    /** 
     * liefert , ob der Anwender die angegebene Berechtigung hat.
     *
     * Benutzt die implies()-Methode der PermissionCollection aus der JAZN-Policy.
     */
	public boolean hasPermission(Permission permission) {
		if (getLogger().isLoggable(Level.FINER) )
			getLogger().log(Level.FINER, "permission=" + permission);

    	boolean res = false;
		try {
			// The policy from this user's configuration is asked first, with the user's Subject; a
			// null collection leaves the result false.
			JAZNPolicy policy = getJAZNConfig().getPolicy();
	        PermissionCollection pc = policy.getPermissions(getSubject(), null);
			if (pc != null) res = pc.implies(permission);
			if ( getLogger().isLoggable(Level.FINER) )
				getLogger().log(Level.FINER,"APP-SPECIFIC policy check="+res);
			if (!res) {
				// The global policy is consulted only when the first one denies, so either policy
				// alone can grant the permission.
				policy = JAZNConfig.getJAZNConfig().getPolicy();
		        pc = policy.getPermissions(getSubject(), null );
				if (pc != null) res = pc.implies(permission);
				if ( getLogger().isLoggable(Level.FINER) )
					getLogger().log(Level.FINER,"GLOBAL policy check="+res);
			}
		}
		catch (Throwable t) {
			// Any exception from either lookup is only logged, so the method returns the result
			// reached before the failure, false unless the first policy already granted.
			if ( getLogger().isLoggable(Level.FINE) )
				getLogger().log(Level.FINE, t.getMessage(), t);
		}

		if (getLogger().isLoggable(Level.FINE) && !res )
			getLogger().log(Level.FINE, "JAAS-OC4J: Permission check for " +
				"permission: " + permission + " failed for user: " + getName());

		return res;
    }
    
    /** 
     * liefert , ob der Anwender ein Mitglied der Gruppe ist.
     */
    public boolean isMemberOf(Group group) {
        if (getLogger().isLoggable(Level.FINER) )
			getLogger().log(Level.FINER, "isMemberOf(group) this=" + this + " ,group=" + group);

        // A null group is rejected before the try block, so this exception reaches the caller
        // instead of being logged.
        if (group == null) {
            throw new IllegalArgumentException();
        }

        try {
		    // Two cases are decided by name alone: for the public group, any user whose name
		    // contains "anonymous" is excluded and all others are members; a user named
		    // Env.UNAUTH_USER belongs to no other group.
		    String publicGrpName = getUserManager().getPublicGroupName();
       		String roleCompIgnoreCase = getJAZNProperty(Env.ROLE_COMPARE_IGNORECASE,
								    Env.ROLE_COMPARE_IGNORECASE_DEFAULT);
		    if (getLogger().isLoggable(Level.FINER) )
			    getLogger().log(Level.FINER, "roleCompIgnoreCase=" + roleCompIgnoreCase);
		    
		    // Public Group
            if(group.getName().equals(publicGrpName)) { 
                // Check if anonymous
                return (getName().indexOf("anonymous") == -1);
            }
            // unauthenticated user is in no group
            if(getName().equals(Env.UNAUTH_USER)) { 
                return false;
            }
	    
            // The Subject is taken from the HTTP session first, then from the thread attributes,
            // and last from this object's own _subject.
            Subject subject = null;
	    if(ApplicationServerProxy.getHttpServletRequest() != null) {
	        // first pick up the correct Subject via attribute found in session.
		HttpSession _session = ApplicationServerProxy.getHttpServletRequest().
					getSession(false);
		if(_session != null){
		    Object _value = _session.getAttribute(Env.JAAS_SUBJECT);
		    if (_value != null) {
            			subject = (Subject) _value;
            			// Copying the session's Subject onto the thread lets later lookups on the
            			// same thread find it without a request.
            			JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, _value);
		    }
				}
            }
	    
	    if (null == subject) {
				subject = (Subject) JAZNUserManager.getThrAttr(Env.JAAS_SUBJECT);
				if (subject == null) {
		    	if (getLogger().isLoggable(Level.FINEST))
					getLogger().log(Level.FINEST, "Using GenUser Subject");
		    	subject = _subject;
				}
			}
		    
	    if (getLogger().isLoggable(Level.FINER) )
		getLogger().log(Level.FINER, "check subject(" + subject + ") for group=" + group);
	    
	    if(subject != null) {
	        // Use the principals of the configured role mapping class,
		// else all principals of the subject.
		java.util.Set principals = null;
		
		String prClsName = getJAZNProperty(Env.ROLE_MAPPING_CLASS, 
						   Env.ROLE_MAPPING_CLASS_DEFAULT);
				  
		if (getLogger().isLoggable(Level.FINER) )
		    getLogger().log(Level.FINER,  "prClsName="+prClsName);
				    
		// A role mapping class is used unless the property is null or "false" in any case; only
		// principals of that class are then compared.
		if(prClsName != null && !(prClsName.equalsIgnoreCase("false"))) {
		    try{
			Class prCls = (Class) Misc.getClassInstance(null, getJAZNConfig(), prClsName);	
			if (getLogger().isLoggable(Level.FINER) )
			    getLogger().log(Level.FINER,  "prCls="+prCls);
			if(prCls != null){
			    principals = subject.getPrincipals(prCls);
			    if (getLogger().isLoggable(Level.FINER) )
				getLogger().log(Level.FINER,  "principals="+principals);
			}
		    }catch (Throwable t){
			// This rethrow happens inside the outer try, so the outer handler catches it, logs it
			// and the method returns false.
			getLogger().log(Level.SEVERE, t.getMessage(), t);
			throw new JAZNRuntimeException (t.getMessage(), t);
		    }
		}
		// Without a mapping class, or when the class could not be resolved, every principal of the
		// Subject is compared.
		if(principals == null){
		    principals = subject.getPrincipals();
		    if (getLogger().isLoggable(Level.FINER) )
			getLogger().log(Level.FINER,  "principals="+principals);
		}
		    
		if(principals != null) {
		    for (Iterator iter = principals.iterator(); iter.hasNext(); ) {
			Principal pr = (Principal) iter.next();
			
			// Any property value other than "false", in any case, selects a case-insensitive
			// match; for example, principal "Admin" then matches group "admin".
			if (!roleCompIgnoreCase.equalsIgnoreCase("false")) {
			    if ((pr.getName()).equalsIgnoreCase(group.getName())){
				if (getLogger().isLoggable(Level.FINER) )
				    getLogger().log(Level.FINER,  "for group=" + group + " mactching role=" + pr + " found.");
				return true;
			    }
			}
			else if ((pr.getName()).equals(group.getName())){
			    if (getLogger().isLoggable(Level.FINER) )
				getLogger().log(Level.FINER,  "for group=" + group + " mactching role=" + pr + " found.");
			    return true;
			}
		    }
		}
	    }
	    
	    if (getLogger().isLoggable(Level.FINER) )
		getLogger().log(Level.FINER,  "for group=" + group + " there's no matching role found.");
        } catch (Throwable t){
	    if (getLogger().isLoggable(Level.FINE) )
		getLogger().log(Level.FINE, t.getMessage(), t);
	    
	    if (getLogger().isLoggable(Level.FINE))
		getLogger().log(Level.FINE, "JAAS-OC4J: Membership check for " +
				"group: " + group.getName() + " failed for user: " + getName());
        }

        // Reached when no principal matched, when no Subject was found, or after any failure in
        // the try block.
        return false;
    }        

    /** 
     * Ueberpruefe die Gleichheit zwischen zwei Objekten.
     *
     * Nur fuer "instance of"-Objekte User.
     */
    public boolean equals(final Object o) {
        // Any User, not only a GenericUser, is equal when getName matches, so whether a prefix is
        // stripped changes equality as well as hashCode.
        if (o != null && o instanceof User) { 
            return getName().equals(((User)o).getName());
        }
        return false;
    }        

    public int hashCode() {
		return getName().hashCode();
    }        

    /** 
     * Sortiert das vergelichene Objekt, nach dem Namen des GenericUser-Objekts.
     */
    public int compareTo(GenericUser that) {
	    return this.getName().compareTo(that.getName());
    }

    public int compareTo(Object that) {
	    // A non-GenericUser argument makes this cast throw ClassCastException.
	    return this.compareTo((GenericUser)that);
    }

    /** 
     * liefert den Namen des Anwender-Objekts als String
     */
    public String toString() {
        return "[GenericUser: " + _name + "]";
    }

}
