/*
 * Builds users and groups on demand from a JAZN configuration, and picks the HTTP authenticator
 * and security filter for web applications. Setup runs through init(Properties), which turns the
 * properties into a JAZNConfig (null when there are none), then init(JAZNConfig). That clears all
 * fields, stores the config (falling back to the global one), then builds the shared public group
 * and unauthenticated user, in that order, because the group name is read through _config. Lookups
 * return those shared objects for their reserved names and wrap a fresh GenericUser or
 * GenericGroup for any other name. Every configuration property is read through a privileged
 * action on _config.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;
import com.dorbevel.server.http.HttpAuthenticator;

import java.security.AccessController;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNInitException;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

class GenericUserManager extends AbstractUserManager
{
    /**
     * For message projection
     */
    protected static ResourceBundle s_res = Misc.getResourceBundle();    

    /**
     * Shared by all instances; it is only read and advanced inside nextID under the class lock.
     */
    protected static long s_counter = 0;

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() 
    {
	return LOGGER;
    }

    /**
     * Static synchronized, so it locks on the class and no two calls can return the same value; it
     * returns the value before incrementing, so the first call gives 0, the next 1.
     */
    protected synchronized static long nextID()
    {
	long value = s_counter++;

	return value;
    }

    /**
     * Returns null for null or empty properties so that callers fall back to the global
     * configuration; for example, an empty Properties yields no names from propertyNames and the
     * method returns null.
     */
    static JAZNConfig toJAZNConfig(Properties props)
    {
        JAZNConfig jaznCfg = null;

        if(props != null) {
            Enumeration names = props.propertyNames();
            // propertyNames also lists names from the properties' defaults, so an object whose
            // only entries are defaults still counts as non-empty.
            if(names.hasMoreElements()) {
                jaznCfg = new JAZNConfig(props);
            }
        }

        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"jaznCfg=" + jaznCfg);
        }        

        return jaznCfg;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Field Variables
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Unique ID for this GenericUserManager instance
     */
    protected long _id;

    /**
     * Glbal configuration for this 
     * Oracle Native JAZN user / group management instance.
     */
    protected JAZNConfig _config;

    /**
     * Anonymous user
     */
    protected User _anonymousUser;

    /**
     * Group name of default public group for authenticated user
     */
    protected String _publicGroupName;

    /**
     * Default public group for authenticated user
     */    
    protected Group _publicGroup;    

    /**
     * Unauthenticated user
     */
    protected User _unauthenticatedUser;
        
    /**
     * Leaves every field at its default (null references, _id 0) until init is called, so lookups
     * and property reads before then see no configuration.
     */
    public GenericUserManager() { }

    /**
     * A null config means the global JAZNConfig; init repeats this choice after reset clears the
     * fields.
     */
    public GenericUserManager(JAZNConfig config)
    {
        if (config == null) {
            _config = JAZNConfig.getJAZNConfig();    
        } else {
            _config = config;
        }

        _id = GenericUserManager.nextID();
        init(config);
    }

    /**
     * Clears every field before a fresh init; if a later init step throws, the steps already done
     * keep their values and the rest stay null.
     */
    protected void reset()
    {
        _id = -1;
        _config =  null;
        _anonymousUser = null;
	_publicGroupName = null;
	_publicGroup = null;
	_unauthenticatedUser = null;
    }

    /**
     * Converts the properties with toJAZNConfig, so null or empty properties end up selecting the
     * global configuration.
     */
    private void initJAZNConfig(Properties props)
	throws JAZNException
    {
        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"props=" + props);
        }
	initJAZNConfig(toJAZNConfig(props));
    }

    private void initJAZNConfig(JAZNConfig config)
    {
        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"config=" + config);
        }
        // Null falls back to the process-wide configuration from JAZNConfig.getJAZNConfig().
        if (config == null) {
            _config = JAZNConfig.getJAZNConfig();    
        } else {
            _config = config;
        }
    }

    /**
     * Must run after initJAZNConfig, because getJAZNProperty reads from _config; the name defaults
     * to Env.PUBLIC_GROUP_DEFAULT when the property is absent.
     */
    private void initPublicGroup()
    {
	_publicGroupName = getJAZNProperty(Env.PUBLIC_GROUP,
					   Env.PUBLIC_GROUP_DEFAULT);

	_publicGroup = new GenericGroup(this, _publicGroupName);

        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"this=" + toString() +
	                "_publicGroupName=" + _publicGroupName +
	                " _publicGroup=" + _publicGroup);
        }	
    }

    private void initUnauthenticatedUser()
    {
	// This single instance is what getUser returns for the name Env.UNAUTH_USER, so every caller
	// shares it.
	_unauthenticatedUser = new UnauthenticatedUser(this, Env.UNAUTH_USER);

        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"_unauthenticatedUser=" + _unauthenticatedUser);
        }	
    }

    /**
     * Inits instance of Oracle Native JAZN user / group management using 
     * configuration.
     */
    public synchronized void init(Properties props)
    {
        // Delegates to init(JAZNConfig); null or empty properties therefore select the global
        // configuration.
        if(getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE,
                            "JAAS-OC4J: UserManager.init properties=" + props);
        }
        init(toJAZNConfig(props));
    }
    
    /**
     * Synchronized on the instance, so concurrent re-inits and getFilter calls do not interleave;
     * the method declares no checked exception, so the wrapping JAZNInitException it throws is
     * unchecked.
     */
    protected synchronized void init(JAZNConfig config)
    {
        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"config=" + config);
        }

	try {
	    // Clearing first means no value from an earlier configuration survives a re-init.
	    reset();

	    initJAZNConfig(config);
	    initPublicGroup();
	    initUnauthenticatedUser();
	} catch(Throwable t) {
            getLogger().log(Level.SEVERE, t.getMessage(), t);
	    throw new JAZNInitException(t.getMessage(), t);
	}
    }


    protected JAZNConfig getJAZNConfig() {
	return _config;
    }    

    protected String getPublicGroupName() {
	return _publicGroupName;
    }    

    protected Group getPublicGroup() {
	return _publicGroup;
    }    

    protected User getUnauthenticatedUser() 
    {
	return _unauthenticatedUser;
    }

    /**
     * No default realm, caching off, RBAC group hierarchy on and external sync off are the fixed
     * settings of this manager.
     */
    protected Realm getDefaultRealm() {
	return null;
    }    

    protected boolean isCacheEnabled() {
	return false;
    }

    /**
     * Gets RBAC group hierarchy enabled flag.
     *
     * @return RBAC group hierarchy enabled flag
     */
    protected boolean isRBACHierarchyEnabled()
    {
      return true;
    }    
    protected boolean isExtSyncEnabled() {
	return false;
    }

    /**
     * Gets a User given HttpServletRequest and user name
     *
     * @param request HttpServletRequest
     * @param name user name
     *
     * @return a User
     */
    public User getUser(HttpServletRequest request,
			String name)
    {

	return null;
    }

    /**
     * The developer has the opportunity to provide a HttpAuthenticator
     * implementation.
     *
     * @param jwaConfig JAZN web application configuration
     * @param authMethod authentication method
     * @return HttpAuthenticator
     */
    public HttpAuthenticator getHttpAuthenticator(JAZNWebAppConfig jwaConfig,
						  int authMethod)
    {
        // Choice order: authMethod 8 wins over everything; then the SSO method is compared with
        // COREIDSSO and CUSTOM_AUTH ignoring case, and with Env.XATTR_WINDOWS_AUTH
        // case-sensitively. For example, a null jwaConfig, the property set to "coreidsso" and
        // authMethod 0 give a WebCoreIDSSOAuthenticator.
        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, 
                "jwaConfig = "+jwaConfig+" authMethod = "+authMethod);        
        }


	HttpAuthenticator httpAuthenticator = null;

	String ssoAuthMethod = null;
	if (jwaConfig != null)
	    ssoAuthMethod = jwaConfig.getAuthenticationMethod();

	// The method set on the web application takes precedence; the global property is consulted
	// only when it is absent.
	if (ssoAuthMethod == null)
	    ssoAuthMethod = getJAZNProperty(Env.PROP_AUTH_METHOD, null);

        if (authMethod == 8) {

          /* Use default SSL authentication */
          CertificateAuthenticator certAuthenticator = new 
            CertificateAuthenticator(getJAZNConfig(), jwaConfig);
          httpAuthenticator = certAuthenticator;

        } else if(ssoAuthMethod != null && 
           ssoAuthMethod.equalsIgnoreCase("COREIDSSO")) {
	  
	    WebCoreIDSSOAuthenticator ssoAuthenticator = new 
	      WebCoreIDSSOAuthenticator(getJAZNConfig(), jwaConfig);
	    
	    if(getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,"ssoAuthenticator=" + ssoAuthenticator);
	    }
	    
	    httpAuthenticator = ssoAuthenticator;

	} else if (ssoAuthMethod != null && 
                   ssoAuthMethod.equalsIgnoreCase("CUSTOM_AUTH")) {             

            GenericAuthenticator genericAuth =  new 
                GenericAuthenticator(getJAZNConfig(), jwaConfig);
            if(getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER,"GenericAuthenticator=" + genericAuth);
            }
            
            httpAuthenticator = genericAuth;

	} else if (ssoAuthMethod != null &&
			   ssoAuthMethod.equals(Env.XATTR_WINDOWS_AUTH)) {

	    // This block handles the JAAS web authentication via 
	    // Windows desktop single sign on (Kerberos).

	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER, Env.XATTR_WINDOWS_AUTH +
				" configured.");
	    }

	    // All three Kerberos settings default to null and are passed to the authenticator as read,
	    // null or not.
	    String ssoFallback = getJAZNProperty(Env.PROP_KERB_SSO_FALLBACK);

	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER, "ssoFallback=" + ssoFallback);
	    }

	    String kerbServiceName = getJAZNProperty(Env.PROP_KERB_SERVICE_NAME);

	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,
				"kerbServiceName=" + kerbServiceName);
	    }

	    String domainSepChar = getJAZNProperty(Env.PROP_WIN_DOMAIN_SEP);

	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,
				"Windows domain separator char=" + domainSepChar);
	    }

	    KerberosAuthenticator kerbeAuthenticator =
		new KerberosAuthenticator(ssoFallback,
					  kerbServiceName, domainSepChar,
					  getJAZNConfig());

	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,
				"KerberosAuthenticator=" + kerbeAuthenticator);
	    }

	    httpAuthenticator = kerbeAuthenticator;
        }
	
	
	// Null when no branch matched, for example when no SSO method is configured and authMethod is
	// not 8.
	return httpAuthenticator;
    }       


    /**
     * JAZNFilter is installed only if JAAS is enabled for web apps or
     * global auth-scheme
     */
    protected boolean installFilter(JAZNWebAppConfig jwaConfig)
    {      
        // Checks run in order: an embedded web-app config, then a positive jaas-mode, then a
        // run-as or doAsPrivileged property, then an auth-method property; the first match
        // installs the filter.
        if(jwaConfig != null) {
            //Embedded <jazn-web-app> exists
            if(getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER,"jaznConfig=" + getJAZNConfig() + 
                                " jwaConfig="+jwaConfig+". Embedded "
                                +"<jazn-web-app> exists. Install filter");

            }
            return true;


        }
        // A null configuration is treated as JAZNConfig.JAAS_MODE_NULL instead of being
        // dereferenced.
        int jaasMode = (getJAZNConfig()!=null)?getJAZNConfig().getJaasMode():JAZNConfig.JAAS_MODE_NULL;
        if(jaasMode > 0) {
            //jaas-mode is enabled i.e > 0
            if(getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER,"jaznConfig=" + getJAZNConfig() + 
                    "; jaas-mode=" + jaasMode + ". Install filter");
            }
            return true;

        } else if (getJAZNProperty(Env.PROP_RUNAS_MODE)!= null ||
                   getJAZNProperty(Env.PROP_DOASPRIV_MODE)!= null) {
          
          //run-as or doAsPrivileged mode property is defined
          if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"jaznConfig=" + getJAZNConfig() +
                            ". Install filter");
          }

          return true;
        } else if (getJAZNProperty(Env.PROP_AUTH_METHOD) != null) {
            if(getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER,"jaznConfig=" + getJAZNConfig() +
                                "auth method not null. Install filter");
            }  
            
            return true;
        }
        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"jaznConfig=" + getJAZNConfig() + 
                " jwaConfig="+jwaConfig+"; jaas-mode=" + jaasMode + 
                ": filter NOT installed.");
        }

        return false;
    }


    /**
     * Gets a JAZNFilter for JAZN web application security
     */
    public synchronized Filter getFilter(JAZNWebAppConfig jwaConfig) {
	// Each call builds a new JAZNFilter bound to this manager and its current configuration; the
	// result is null when installFilter declines.
	return installFilter(jwaConfig) ? 
            new JAZNFilter(this, getJAZNConfig(), jwaConfig) :
            null;
    }

    private String getJAZNProperty(String name) {
	return getJAZNProperty(name, null);
    }

    private String getJAZNProperty(String name, String defaultValue)
    {
        // doPrivileged runs the read with this code's own permissions whatever the caller's, and
        // the result is cast to String.
        return (String) AccessController.doPrivileged(
	    new GetJAZNConfigPropertyAction(_config, name, defaultValue));
    }

    /**
     * Boolean.valueOf is true only for "true" ignoring case; a missing property with a null
     * default therefore gives false.
     */
    private boolean getBoolJAZNProperty(String name, String defaultValue)
    {
	return Boolean.valueOf(getJAZNProperty(name, defaultValue)).booleanValue();
    }


    ////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////

    public User getUser(String name) { 
        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"name=" + name);
        }

        // A null name is rejected with the localized INVALID_ARGUMENT message, not looked up.
        if(name == null) {
            throw new IllegalArgumentException(s_res.getString("INVALID_ARGUMENT"));
        }	

	// The reserved name returns the shared instance; any other name gets a new adaptor on every
	// call, so two calls with the same name return distinct objects.
	if (name.equals(Env.UNAUTH_USER))
	    return getUnauthenticatedUser();
        else 
            return new JAZNUserAdaptor(new GenericUser(this, name));

    }

    public Group  getGroup(String name) { 
        if(getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,"name=" + name);
        }

        if(name == null) {
            throw new IllegalArgumentException(s_res.getString("INVALID_ARGUMENT"));
        }	

        // Before init sets the group name, getPublicGroupName is null, so no name matches and a
        // new group adaptor is returned.
        if(name.equals(getPublicGroupName())) {
            return getPublicGroup();
        } else {
            return new JAZNGroupAdaptor(new GenericGroup(this, name));
        }
    }

    public boolean equals(Object obj)
    {
	if (!(obj instanceof GenericUserManager))
	    return false;

	GenericUserManager that = (GenericUserManager)obj;
	// Equality depends only on the configurations; instance IDs and the derived user and group
	// fields are ignored.
	boolean bEqual = this.getJAZNConfig().equals(that.getJAZNConfig());

	return bEqual;
    }

    public String toString()
    {
	// The string is the same for every instance and shows no configuration details.
	return "[GenericUserManager]";
    }
}
