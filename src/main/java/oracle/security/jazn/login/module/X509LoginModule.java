/*
 * Authenticates a client by mapping the subject DN of its X.509 certificate to a realm user, with
 * no password. login() first requires a callback handler, then fetches the certificate and the
 * JAZNConfig in one callback round, and calls authenticate only when a certificate is present.
 * authenticate picks the mapping attribute, then either searches the default LDAP subscriber realm
 * (by DN, or by an escaped filter built from one DN attribute) or, for other provider types, looks
 * the user up by name. On success setInternalState records the user; failures throw LoginException
 * or FailedLoginException, some after cleanup.
 */
package oracle.security.jazn.login.module;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.callback.JAZNContextCallback;
import oracle.security.jazn.callback.X509TokenCallback;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.spi.ldap.LDAPRealmManager;
import oracle.security.jazn.spi.ldap.SubRealm;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * X509LoginModule is used to authenticate X509 clients using LDAP or XML Provider.
 * <br><br>
 * This LoginModule maps X509 Certificate DN to user in Subscriber LDAP Realm/XML Realm 
 * using the mapping attribute, if any, else the default mapping attribute
 * of the provider type.
 */
public class X509LoginModule extends RealmLoginModule {
	
	private static final Logger LOGGER = SecurityLogger.getLogger();
	private static final Logger getLogger() {
		return LOGGER;
	}

  /*
   * Gets the X509Certificate and JAZNConfig from the callbacks, and
   * invokes authenticate with the certificate if there is one.
   *
   */
    public boolean login() throws LoginException {
        
        // Without a handler nothing can be gathered, so login fails at once.
        if (_callbackHandler == null) {
            String err =
                "JAAS-X509LoginModule: no CallbackHandler available to gather authentication information from the user.";
            if (getLogger().isLoggable(Level.SEVERE))
                getLogger().log(Level.SEVERE, err);
            throw new LoginException(err);
        }
        try {
            X509TokenCallback x509CB = new X509TokenCallback();
            JAZNContextCallback jaznCtxCB = new JAZNContextCallback();
            Callback[] callbacks = { x509CB, jaznCtxCB };
            _callbackHandler.handle(callbacks);
			if(jaznCtxCB != null) {
				// _jznCfg takes whatever the context callback returns. authenticate calls
				// getProviderType on it, so it must be non-null by then.
				_jznCfg = jaznCtxCB.getJAZNConfig();
			} else {
				getLogger().log(Level.WARNING, "JAZNContextCallback not set. Using default JAZNConfig.");
				_jznCfg = JAZNConfig.getJAZNConfig();
			}
            X509Certificate x509 = x509CB.getX509Certificate();
            
            // A missing certificate is not an error: login returns true without running
            // authenticate, and _succeeded and the principal are left as they were.
            if ( x509 == null ) {
                return true;
            } else {
                return authenticate(x509);
            }

        } catch (UnsupportedCallbackException uce) {
            // The message names the callback that the handler could not support.
            String err = new StringBuffer()
                .append("UnsupportedCallbackException: ")
                .append(uce.getCallback().toString())
                .append(" not available to gather authentication information from the user")
                .toString();
            if (getLogger().isLoggable(Level.SEVERE))
                getLogger().log(Level.SEVERE, err, uce);
            throw new LoginException(err);
        } catch (IOException e) {
            String err = new StringBuffer()
                .append("JAAS-LDAPLoginModule: IOException: ")
                .append(e.toString())
                .toString();
            if (getLogger().isLoggable(Level.SEVERE))
                getLogger().log(Level.SEVERE, err, e);
            throw new LoginException(err);
        }
    }//login
    
  /*
   *
   * Authenticates using X509Certificate. This method is called by login().
   *
   */
    private boolean authenticate(X509Certificate x509) 
            throws LoginException {
			// _succeeded is reset so that every outcome below starts from a failed state.
			_succeeded = false;
			String mappingAttr = _mappingAttrValue;
      	  	// An unset mapping attribute takes the provider's default: the XML default when
      	  	// getProviderType equals XML ignoring case, otherwise the LDAP default.
      	  	if(mappingAttr == null){
      	  		mappingAttr = (_jznCfg.getProviderType().equalsIgnoreCase("XML")) ? Env.MAPPING_ATTR_XML_DEFAULT :							Env.MAPPING_ATTR_LDAP_DEFAULT;
      	  	}
			if(getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, 
						new StringBuffer().append("cert = ")
						.append(x509.toString())
						.append(" mapping attribute =")
						.append(mappingAttr)
						.toString());
			String dn = x509.getSubjectDN().getName();
			if(getLogger().isLoggable(Level.FINER))
				getLogger().log(Level.FINER,new StringBuffer().append("DN in X509 Token is ").append(dn).toString());
			RealmUser user = null;
			Realm realm = null;
			LDAPRealmManager realmMgr = null;
			// Only provider type LDAP, ignoring case, takes the directory path; any other type,
			// including XML, goes to the name lookup in the else branch.
			if(_jznCfg.getProviderType().equalsIgnoreCase("LDAP")){
				try {
					realmMgr = (LDAPRealmManager) _jznCfg.getRealmManager();
					if(getLogger().isLoggable(Level.FINE))
						getLogger().log(Level.FINE, "Getting default subscriber realm...");
					realm = realmMgr.getDefaultSubscriberRealm();
					SubRealm srealm = (SubRealm) realm.getUserManager();
					if(getLogger().isLoggable(Level.FINE))
						getLogger().log(Level.FINE, new StringBuffer().append("Got user manager : ")
								.append(srealm).toString());
					final String USER_NICKNAME_ATTR = srealm.getUserNamingAttribute("orclcommonnicknameattribute");
					if(getLogger().isLoggable(Level.FINEST))
						getLogger().log(Level.FINEST,
							new StringBuffer().append("Looking for Nickanme attr : ")
							.append(USER_NICKNAME_ATTR).toString());
					final String[] attr = new String[] { USER_NICKNAME_ATTR };

					
					// DN, ignoring case, means the full subject DN names the user; any other
					// attribute has one value taken from the DN and searched for.
					if(mappingAttr.equalsIgnoreCase("DN")){
						if(getLogger().isLoggable(Level.FINE))
							getLogger().log(Level.FINE, "Getting realm user using DN " );
						user = srealm.getUser(dn, Util.IDTYPE_DN, attr);
						_succeeded = (user != null);
					}else{
						String mappingAttrValue = getAttrValueFromDN(dn, mappingAttr);
						if(mappingAttrValue == null){
							String err = new StringBuffer()
								.append("Cannot find mapping attribute : ")
								.append(mappingAttr).append(" in X509 token with dn : ")
								.append(dn).toString();
						if (getLogger().isLoggable(Level.SEVERE))
              				getLogger().log(Level.SEVERE, err);
            				throw new LoginException(err);
            			}//if
            			// The filter attribute is the mapping attribute lower-cased, with no
            			// renaming. For example, mapping attribute UID and DN CN=Ann,UID=ann(1)
            			// give the filter uid=ann\281\29.
            			String filter = 
            				new StringBuffer().append(mappingAttr.toLowerCase()).append("=").append(escapeFilterValue(mappingAttrValue)).toString();
            			if(getLogger().isLoggable(Level.FINE))
							getLogger().log(Level.FINE, new StringBuffer().append("finding LDAP user matching filter : ")
										.append(filter).toString());
						RealmUser[] users = srealm.getUsers(Util.IDTYPE_FILTER, filter, null, attr, null);
						// More than one match is rejected as ambiguous; a null or empty result
						// leaves user null and _succeeded false.
						if(users != null && users.length > 1){
							String msg = new StringBuffer().append("Multiple users found with mapping attr : ")
								.append(mappingAttr).append("cannot authenticate X509 token ").append(x509).toString();
							if (getLogger().isLoggable(Level.SEVERE)) {
								getLogger().log(Level.SEVERE, msg);
							}
							throw new LoginException(msg);
						}//if
						user = (users == null || users.length == 0) ? null : users[0];
						_succeeded = (user != null);
					}//if(mappingAttr.equalsIgnoreCase("DN"))
				} catch (Exception e) {
					if (getLogger().isLoggable(Level.SEVERE)) {
						getLogger().log(Level.SEVERE, e.getMessage(), e);
					} 
					throw new LoginException(e.getMessage());
				}
			}else{
				// Non-LDAP providers read the user name straight out of the DN.
				String username = getAttrValueFromDN(dn, mappingAttr);
				if(username == null){
					String err = new StringBuffer()
								.append("Cannot find username with mapping attribute : ")
								.append(mappingAttr).append(" in X509 token with dn : ")
								.append(dn).toString();
					if (getLogger().isLoggable(Level.SEVERE))
              				getLogger().log(Level.SEVERE, err);
            				throw new LoginException(err);
				}
				try{
					user = getRealmUser(_jznCfg, null, username);
                    // A missing user throws LoginException directly. It is not a JAZNException, so
                    // it passes the catch below unchanged.
                    if (user==null) {
                        throw new LoginException(new StringBuffer().append("User [").append(username).append("] does not exist in system.").toString());   
                    }
					if(getLogger().isLoggable(Level.FINE))
						getLogger().log(Level.FINE, new StringBuffer().append("RealmUser ").append(user).toString());
					_succeeded = true;
				}catch(JAZNException e){
					if (getLogger().isLoggable(Level.SEVERE)) {
						getLogger().log(Level.SEVERE, e.getMessage(), e);
					} 
					String err = "Authentication failed for X509 Certificate ";
            		throw new FailedLoginException(err);
				}//catch
            }//if(_jznCfg.getProviderType().equalsIgnoreCase("LDAP"))
			
			// On success setInternalState records the user with no password. If that fails, or if
			// no user was found, cleanup runs before FailedLoginException is thrown.
			if(_succeeded){
            	try{
            		setInternalState(user, null);
                }catch(JAZNException e){
		    if (getLogger().isLoggable(Level.WARNING)) {
			getLogger().log(Level.WARNING, e.getMessage());
		    } 
		    _succeeded = false;
		    cleanup();
		    throw new FailedLoginException(e.getMessage());
            	}//catch()
            }else{
				cleanup();
				throw new FailedLoginException();
			}
        return _succeeded;
   }//authenticate
    
   /**
    * Returns the value of mappingAttr, matched case-insensitively, from the DN, or null when the
    * DN is null or lacks that attribute; a missing attribute is logged as unsupported.
    */
   private String getAttrValueFromDN(String dn, final String mappingAttr){
   		if(dn == null)
   			return null;
   		
   		HashMap attrs = getAttributesFromDN(dn, mappingAttr.toLowerCase());
   		if(attrs.containsKey(mappingAttr.toLowerCase())){
   			String s = attrs.get(mappingAttr.toLowerCase()).toString();
   			if(getLogger().isLoggable(Level.FINE)){
      				getLogger().log(Level.FINE, new StringBuffer().append("attribute value ").append(s).toString());
      			}
   			return s;
   		}else{
   			getLogger().log(Level.WARNING, new StringBuffer().append("Mapping Attribute of type : ")
   							.append(mappingAttr).append(" is not supported ").toString()); 
   		}
   		return null;
   }
   
    /**
     * Splits the DN on commas into a map from lower-cased, trimmed names to raw values, and a
     * value keeps any spaces after the equals sign. A piece without an equals sign is appended to
     * the previous value, so O=Foo, Bar is rejoined as o mapped to "Foo, Bar"; such a piece is
     * dropped if no key came before it. A repeated name keeps its later value, e.g. CN=a,CN=b
     * gives cn mapped to b, with a warning only for the mapping attribute.
     */
    private HashMap getAttributesFromDN(String dn, String mappingAttr) {
		HashMap<String, String> attr = new HashMap<String, String>();
		String token = null;
		String attrKey = null;
		String key = null;
		String attrValue = null;
		int indexOfEqual = 0;
		StringTokenizer st = new StringTokenizer(dn, ",");
		while (st.hasMoreTokens()) {
		    token = st.nextToken();
		    indexOfEqual = token.indexOf("=");
		    if (indexOfEqual < 0) {
		        if (key != null)
		            attr.put(key, attr.get(key) + "," + token);
		        continue;
		    }
		    attrKey = token.substring(0, indexOfEqual);
		    attrValue = token.substring(indexOfEqual + 1);
		    key = attrKey.toLowerCase().trim();
    	    if (key.equals(mappingAttr) && attr.containsKey(key))
    	    	getLogger().log(Level.WARNING, 
    	    			new StringBuffer().append("Mutliple values found for mapping attribute : ")
    	    			.append(mappingAttr)
    	    			.append(" in DN: ")
    	    			.append(dn)
    	    			.toString());
		    attr.put(key, attrValue);
		}
		return attr;
   }//getAttributesFromDN

    // Escapes LDAP filter special characters (RFC 4515) in an attribute value
    private static String escapeFilterValue(String value) {
        // Builds the escaped copy char by char; for example, the value a\b* becomes a\5cb\2a.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '\\': sb.append("\\5c"); break;
            case '*': sb.append("\\2a"); break;
            case '(': sb.append("\\28"); break;
            case ')': sb.append("\\29"); break;
            case '\0': sb.append("\\00"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
