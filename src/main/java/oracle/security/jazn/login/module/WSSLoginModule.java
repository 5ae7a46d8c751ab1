/*
 * Authenticates a web-service request by trying, in order, an X.509 certificate, the subject of a
 * SAML assertion, and a username token, each fetched through the inherited callback handler.
 * authenticate() clears the two token flags, then dispatches: a certificate goes to
 * authenticateX509Cert, a SAML name or a password-less username token goes to
 * authenticateNoPasswordUsername, a digest token goes to authenticateDigest, and a plain-text
 * password goes to the superclass. The paths handled here record their result in _succeeded and
 * audit it. Callback errors are turned into LoginException, except that an unsupported SAML
 * callback just means there is no SAML subject.
 */
package oracle.security.jazn.login.module;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

import oracle.ldap.util.Util;
import com.ixvetro.utils.Utils;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.callback.CreatedCallback;
import oracle.security.jazn.callback.DigestCallback;
import oracle.security.jazn.callback.NonceCallback;
import oracle.security.jazn.callback.SAMLTokenCallbackInternal;
import oracle.security.jazn.callback.UsernameTokenCallback;
import oracle.security.jazn.callback.X509TokenCallback;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.spi.ldap.LDAPRealmManager;
import oracle.security.jazn.spi.ldap.SubRealm;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.MappingAttributeUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.SubjectStatement;

/*
 * WSSLoginModule is used to authenticate web service 
 * client requests as defined in OASIS spec. 
 *
 * <pre>
 * If an X509 Certificate is supplied, the user is matched using
 * the mapping attribute, if any, else the default one of the provider.
 * Otherwise the subject of a SAML assertion is mapped to a realm user as a
 * username without password (its name also goes into the shared state as
 * SAML_SUBJECT_NAMEID, the mapping attribute as SAML_MAPPING_ATTR); else a
 * username token is used, either with a password
 * digest, a plain text password or no password at all.
 * </pre>
 */
public class WSSLoginModule extends RealmLoginModule {
	private static final Logger LOGGER = SecurityLogger.getLogger();
	private static Logger getLogger() {
		return LOGGER;
	} 
	
	//  Whether usernametoken is digestType or not
	private boolean _usernameIsDigest = false;
	// Whether usernametoken contains neither password nor nonce
	private boolean _usernameTokenNoPwd = false;
	
    /*
     *  The authentication method.
     *
     *  @return boolean: whether the authentication succeeded.
     *  @exception LoginException: login failed. Operation aborted.
     */ 
	@Override
    public boolean authenticate() throws LoginException 
    { 
		// Both flags are cleared first so that a value left from an earlier call on this instance
		// cannot steer this call into the no-password or digest path.
		_usernameIsDigest = false;
		_usernameTokenNoPwd = false;
		//X509 token take precedence over UsernameToken
		X509Certificate x509 = getX509Certificate();
		if(x509 != null){
			// A certificate ends the decision here, so the SAML and username token callbacks are
			// never issued.
			return authenticateX509Cert(x509);
		}else{
			String samlName = getSAMLSubjectName();
			if(samlName != null){
				// The SAML NameIdentifier becomes the login name. The mapping attribute stored in
				// _sharedState falls back to the LDAP default when none is configured, so anything
				// reading the shared state always finds a non-null attribute next to the name.
				_name = samlName;
				_sharedState.put("SAML_SUBJECT_NAMEID", samlName);
				_sharedState.put("SAML_MAPPING_ATTR", _mappingAttrValue != null ? _mappingAttrValue : Env.MAPPING_ATTR_LDAP_DEFAULT);
				// No password is checked for a SAML subject; only the user lookup decides the
				// result.
				return authenticateNoPasswordUsername();
			}
			//get username token... get type
			handleUsernameTokenCallback();
			// The no-password flag is tested before the digest flag, so a token reporting both is
			// treated as password-less.
			if(_usernameTokenNoPwd){
				return authenticateNoPasswordUsername();
			}
			
			if(_usernameIsDigest){
				return authenticateDigest();
			}
			//if plain text for username token... get _name and password
			//is required
			if( _password != null && _password.length > 0){
				boolean result = super.authenticate();
				auditAuthenticationEvent(result,_name);
				return result;
			}

			// Reaching here means a plain-text token with no usable password. The failure is
			// audited before the throw, so it is recorded even though no user lookup was done.
			String err = "The password can not be blank if username token type is plaintext.";
			if (getLogger().isLoggable(Level.SEVERE))
				getLogger().log(Level.SEVERE, err);
			auditAuthenticationEvent(false,_name);
			throw new LoginException(err);
		}
    }//authenticate 
    
    /**
     * Get X509 Certificate from callback handler
     * @return X509Certificate
     */
	private X509Certificate getX509Certificate() throws LoginException {
		// Returns null when the handler leaves the certificate unset, which authenticate reads as
		// "no certificate". Unlike the SAML lookup, an unsupported callback here aborts the login.
		X509Certificate x509 = null;
		try {
            X509TokenCallback x509cb = new X509TokenCallback();
            Callback[] callbacks = { x509cb };
            _callbackHandler.handle(callbacks);
            x509 = x509cb.getX509Certificate();
            
        } catch (UnsupportedCallbackException ex) {
        	if (getLogger().isLoggable(Level.SEVERE)) {
        		getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        	}
            throw new LoginException(ex.getMessage());
        } catch (IOException ex) {
        	if (getLogger().isLoggable(Level.SEVERE)) {
        		getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        	}
            throw new LoginException(ex.getMessage());
        }
		return x509;
	}
    
    /**
     * The NameIdentifier of the subject of the SAML assertion handed in, or null without one
     */
	private String getSAMLSubjectName() throws LoginException {
		SAMLTokenCallbackInternal samlcb = new SAMLTokenCallbackInternal();
		try {
			// An unsupported SAML callback returns null, so authenticate moves on to the username
			// token; an IOException aborts instead.
			_callbackHandler.handle(new Callback[] { samlcb });
		} catch (UnsupportedCallbackException ex) {
			return null;
		} catch (IOException ex) {
			getLogger().log(Level.SEVERE, ex.getMessage(), ex);
			throw new LoginException(ex.getMessage());
		}
		Assertion a = samlcb.getAssertion();
		if (a == null)
			return null;
		// Authentication statements are preferred, and attribute statements are used only when
		// there are none. For example, an assertion with zero authentication statements and two
		// attribute statements takes its subject from the first attribute statement.
		List sts = a.getAuthenticationStatements().isEmpty() ? a.getAttributeStatements() : a.getAuthenticationStatements();
		if (sts.isEmpty())
			throw new LoginException("SAML assertion contains no subject statement");
		// Only the first statement's subject is read; later statements are ignored.
		return ((SubjectStatement) sts.get(0)).getSubject().getNameIdentifier().getValue();
	}

    /**
     * Handle a usernametoken callback
     */
	private void handleUsernameTokenCallback()
		throws LoginException
	{
		try {
            UsernameTokenCallback utCB = new UsernameTokenCallback();
            Callback[] utCBs = { utCB };
            _callbackHandler.handle(utCBs);
            // The token type is stored as the two flags that authenticate tests next: true here
            // means a digest token, and the second flag marks a token with neither password nor
            // nonce.
            _usernameIsDigest = utCB.getUsernameTokenType();
            _usernameTokenNoPwd = utCB.getUsernameNoPwdEnabled();
        } catch (UnsupportedCallbackException ex) {
        	if (getLogger().isLoggable(Level.SEVERE)) {
        		getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        	}
            throw new LoginException(ex.getMessage());
        } catch (IOException ex) {
        	if (getLogger().isLoggable(Level.SEVERE)) {
        		getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        	}
            throw new LoginException(ex.getMessage());
        }
	}
    
    /**
     * Authenticate using username token with neither password nor nonce
     */
    private boolean authenticateNoPasswordUsername()
        throws LoginException
    {
    	try {
	    // IdentityMapper resolves _name with the configured mapping attribute and this module's
	    // JAZNConfig. No credential is involved, so finding the user is the whole test.
	    IdentityMapper mapper = new IdentityMapper(_mappingAttrValue,
    		_name, _jznCfg, null);
	    RealmUser realUser = mapper.getUser();
	    
	    // A missing user is audited as a failure and raised as LoginException rather than returned
	    // as false.
	    if (realUser == null){
		_succeeded = false;
		auditAuthenticationEvent(_succeeded,_name);
		String err = new StringBuffer()
		    .append("WSS authentication for Username Token failed, ")
		    .append("cannot find user : ").append(_name).toString();
			if (getLogger().isLoggable(Level.SEVERE))
				getLogger().log(Level.SEVERE, err);
		throw new LoginException(err);
	    }
	    
	    _succeeded = true;
	    auditAuthenticationEvent(_succeeded,_name);
	    _authPrincipal = realUser;
	    if (getLogger().isLoggable(Level.FINEST))
			getLogger().log(Level.FINEST, 
					new StringBuffer().append("WSS authenticated user : ")
					.append(realUser.getName()).toString());
	    if (_addRoles) {
		// Roles are fetched only when _addRoles is set; the inverse of _addAllRoles is passed, so
		// _addAllRoles true sends false.
		_grantedRoles = realUser.getRealm().getRoleManager().getGrantedRoles(realUser,!_addAllRoles);
	    }
	    } catch(JAZNException jazne) {
		if (getLogger().isLoggable(Level.SEVERE))
			getLogger().log(Level.SEVERE, jazne.getMessage());
		throw new LoginException(jazne.getMessage());
	    }
	    return _succeeded;
    }
    
    /**
     * Authenticate using digest
     */
    private boolean authenticateDigest()
    	throws LoginException
    {
        try {
            // The digest, nonce and created time are requested in one handle call. A null digest,
            // or a null nonce or time, each ends the login with an audited LoginException before
            // any user lookup.
            DigestCallback digCB = new DigestCallback();
            NonceCallback  nonceCB = new NonceCallback();
            CreatedCallback createdCB = new CreatedCallback();
            Callback[] callbacks = { digCB, nonceCB, createdCB };
            
            _callbackHandler.handle(callbacks);
            
            byte[] digest = digCB.getDigest();
            if(digest == null){
            	String err = "Digest callback returned null";
            	if (getLogger().isLoggable(Level.SEVERE))
	            	getLogger().log(Level.SEVERE, err);
            	auditAuthenticationEvent(false,_name);
            	throw new LoginException(err);
            }
            byte[] nonce = nonceCB.getNonce();
            Date created = createdCB.getCreated();
            if(nonce == null || created == null){
            	String err = "Digest requires nonce & created";
            	if (getLogger().isLoggable(Level.SEVERE))
	            	getLogger().log(Level.SEVERE, err);
            	auditAuthenticationEvent(false,_name);
            	throw new LoginException(err);
            }
            if (getLogger().isLoggable(Level.FINEST))
				getLogger().log(Level.FINEST, 
						new StringBuffer().append("Digest = ")
						// the digest itself is not printed for security
						.append(Env.PASSWD_IN_DEBUG)
						.append(" Nonce = ").append(Utils.toBase64(nonce))
						.append(" Created = ").append(created)
						.append(" Username = ").append(_name)
						.toString());
            // Falls back to the process-wide JAZNConfig when none was given to the module, as
            // authenticateX509Cert does.
            JAZNConfig jazncfg = _jznCfg;
            if (jazncfg == null){
            	jazncfg = JAZNConfig.getJAZNConfig();
             	if (getLogger().isLoggable(Level.FINEST))
					getLogger().log(Level.FINEST, "Using default JAZN Config");            	
            }
            RealmUser user = getRealmUser(jazncfg, null, _name);
            if (user == null) {
            	auditAuthenticationEvent(false,_name);
            	throw new LoginException("User does not exist in the system");
            }
            // we need the clear text password so we can generate the
            // digest to compare against what the client sent us
            if (!(user instanceof oracle.security.jazn.spi.xml.XMLRealmUser)) {
            	auditAuthenticationEvent(false,_name);
            	throw new LoginException("Unsupported user type for digest authentication");
            }
            // Only XML realm users expose stored clear credentials. The bytes are decoded to chars
            // with the platform default charset.
            byte[] clrpass = ((oracle.security.jazn.spi.xml.XMLRealmUser)user).getClrCredentials();
            char[] password = new String(clrpass).toCharArray();
            // The digest is recomputed from the stored password, nonce and created time and
            // compared byte for byte. If computeDigest returns null, Arrays.equals against the
            // non-null client digest gives false, so an error there fails the login instead of
            // throwing.
            _succeeded = java.util.Arrays.equals(digest, computeDigest(password, nonce, created));
            setInternalState(user, password);
			auditAuthenticationEvent(_succeeded,_name);
            return _succeeded;
        } catch (LoginException e) {
        	throw e;
        } catch (Exception e) {
        	if (getLogger().isLoggable(Level.SEVERE)) {
        		getLogger().log(Level.SEVERE, e.getMessage(), e);
        	}
        	auditAuthenticationEvent(false,_name);
          	throw new LoginException(e.getMessage());
        }
    }//authenticateDigest
    
    /**
     * Computes the password digest as defined in OASIS.
     * @param password The password for the digest creation.
     * @param nonce The nonce data / seed for the digest creation.
     * @param time Creation time.
     * @return byte[] The Password Digest data, or null on error.
     * @see oracle.security.xmlsec.wss.username.UsernameToken#computePasswordDigest
     */
    private byte[] computeDigest(char[] password, byte[] nonce, Date time) {
	    try {
		    // A UsernameToken in a new document is built only so that its computePasswordDigest
		    // can run on the nonce, created element and password. Under the WS-Security
		    // UsernameToken profile the digest covers the nonce, created time and password, not
		    // the username.
		    org.w3c.dom.Document udoc = oracle.security.xmlsec.util.XMLUtils.createDocument();
		    oracle.security.xmlsec.wss.username.UsernameToken ut = new oracle.security.xmlsec.wss.username.UsernameToken(udoc);
		    ut.setUsername("dummy");
		    oracle.security.xmlsec.wss.WSUCreated created = new oracle.security.xmlsec.wss.WSUCreated(udoc);
		    created.setValue(time);
		    ut.setCreated(created);
		    return ut.computePasswordDigest(nonce, created, password);
	    } catch(Exception e) {
		if (getLogger().isLoggable(Level.SEVERE))
			getLogger().log(Level.SEVERE, "Error computing Digest", e);
		    return null;
	    }
    }//computeDigest
    
    /**
     * Authenticate using X509 Certificate
     * @param x509 X509Certificate to authenticate
     * @return true if authenticated
     * @throws LoginException
     */
    private boolean authenticateX509Cert(X509Certificate x509)
    	throws LoginException
    {
        // The FINEST level is checked once and reused for every trace message in this method; an
        // unset mapping attribute is traced as CN/DN.
        boolean isTraceOn = getLogger().isLoggable(Level.FINEST);
        String mappingAttr = _mappingAttrValue;
        if(isTraceOn)
			getLogger().log(Level.FINEST, 
					new StringBuffer().append("cert = ")
					.append(x509.toString())
					.append(" mapping attribute = ")
					.append((mappingAttr==null) ? "CN/DN" : mappingAttr) 
					.toString());
        //If config contains JAZNConfig object, use it 
        JAZNConfig config = _jznCfg;
        if(config == null){
            config = JAZNConfig.getJAZNConfig();
            if(isTraceOn)
				getLogger().log(Level.FINEST, " Using defualt JAZN Config");
          
        }else{
        	if(isTraceOn)
				getLogger().log(Level.FINEST, " Using application specific JAZN Config ");
        }
                
        // The subject DN string drives every lookup below, in both the LDAP and the XML branch.
        String dn = x509.getSubjectDN().getName();
        if(isTraceOn)
			getLogger().log(Level.FINEST, 
					new StringBuffer().append("DN in X509 token : ")
					.append(x509)
					.append(" is : ")
					.append(dn)
					.toString());
        RealmUser user = null;
        Realm realm = null;
        // The branch is chosen by the realm manager's class. An LDAPRealmManager searches the
        // default subscriber realm; any other manager is treated as the XML provider and resolved
        // by user name.
        if(config.getRealmManager() instanceof LDAPRealmManager){
		if(isTraceOn)
			getLogger().log(Level.FINEST, "Authenticatng X509 token using LDAP Provider ");
		try{
		    LDAPRealmManager realmMgr = (LDAPRealmManager)config.getRealmManager();
		    if(isTraceOn)
			getLogger().log(Level.FINEST, "Getting default subscriber realm...");
		    realm = realmMgr.getDefaultSubscriberRealm();
		    if(isTraceOn)
			getLogger().log(Level.FINEST, "Getting user manager from realm ... ");
		    SubRealm srealm = (SubRealm)realm.getUserManager();
		    if(isTraceOn)
			getLogger().log(Level.FINEST, 
					new StringBuffer().append("Got user manager : ")
					.append(srealm)
					.toString());
		    // The attribute name returned for the nickname key is requested as the only extra
		    // attribute on the user from either LDAP lookup.
		    final String USER_NICKNAME_ATTR = srealm.getUserNamingAttribute("orclcommonnicknameattribute");
		    if(isTraceOn)
			getLogger().log(Level.FINEST, 
					new StringBuffer().append("Looking for Nickanme attr : ")
					.append(USER_NICKNAME_ATTR)
					.toString());
		    String[] attr = new String[]{USER_NICKNAME_ATTR};

		    // With no mapping attribute, or one equal to the LDAP default ignoring case and
		    // surrounding spaces, the whole DN identifies the user directly.
		    if(mappingAttr == null || mappingAttr.trim().equalsIgnoreCase(Env.MAPPING_ATTR_LDAP_DEFAULT)){
			if(isTraceOn)
				getLogger().log(Level.FINEST, "Getting realm user ... ");		
			user = srealm.getUser(dn, Util.IDTYPE_DN, attr);
		    }else{
			// Otherwise the mapping attribute's value is taken from the DN, with the LDAP default
			// passed as the default attribute; a null value aborts the login.
			String mappingAttrValue = MappingAttributeUtil.
			    getMappingAttrValueFromX509Token(dn, mappingAttr, 
							     Env.MAPPING_ATTR_LDAP_DEFAULT);
			if(mappingAttrValue == null){
			    String msg = new StringBuffer()
				.append("Cannot find mapping attribute : ")
				.append(mappingAttr)
				.append(" in X509 token with dn : ").append(dn)
				.toString();
			    if (getLogger().isLoggable(Level.SEVERE)) {
				getLogger().log(Level.SEVERE, msg);
			    }
			    throw new LoginException(msg);
			}
			String filter = null;
			// EMAIL and EMAILADDRESS both search the LDAP mail attribute, and any other name is
			// used lower-cased. For example, mapping attribute UID with value a*b gives the filter
			// uid=a\2ab.
			if(mappingAttr.equalsIgnoreCase("EMAIL") || mappingAttr.equalsIgnoreCase("EMAILADDRESS")){
			    filter = new StringBuffer().append("mail=").append(escapeFilterValue(mappingAttrValue)).toString();
			}else{
			    filter = new StringBuffer().append(mappingAttr.toLowerCase())
				.append("=").append(escapeFilterValue(mappingAttrValue)).toString();
			}
			if(isTraceOn)
			    getLogger().log(Level.FINEST, 
					    new StringBuffer().append("finding LDAP user matching filter : ")
					    .append(filter).toString());		
			RealmUser[] users = srealm.getUsers(Util.IDTYPE_FILTER, filter, null, attr, null);
			// A filter search must not match more than one user; several matches abort as
			// ambiguous, and a null array leaves user null.
			if(users != null && users.length > 1){
			    String msg = new StringBuffer()
				.append("Multiple users found with mapping attr : ")
				.append(mappingAttr)
				.append("cannot authenticate X509 token ").append(x509).toString();
			    if (getLogger().isLoggable(Level.SEVERE)) {
				getLogger().log(Level.SEVERE, msg);
			    }
			    throw new LoginException(msg);
			}
			user = (users == null) ? null : users[0];
		    }
		}catch(Exception e){
		    if (getLogger().isLoggable(Level.SEVERE)) {
			getLogger().log(Level.SEVERE,e.getMessage(), e);
		    }
		    throw new LoginException(e.getMessage());
		}
            }else{
		if(isTraceOn)
			getLogger().log(Level.FINEST, "Authenticating X509 token using XML Provider ");					
		try{
		    // The XML provider turns the DN into a plain user name through the mapping attribute,
		    // with the XML default attribute passed as the default.
		    String userName = MappingAttributeUtil.
			getMappingAttrValueFromX509Token(dn, mappingAttr, 
                Env.MAPPING_ATTR_XML_DEFAULT);
		    if(userName == null){
		        if (getLogger().isLoggable(Level.SEVERE))
				getLogger().log(Level.SEVERE, " Cannot find CN from X509 Certificate");
		        throw new LoginException(" CN in X509 Certificate cannot be null ");
		    }
		    if(isTraceOn)
				getLogger().log(Level.FINEST, "Getting Realm User ... ");
		    user = getRealmUser(config, null, userName);
		}catch(JAZNException jn){
		    if (getLogger().isLoggable(Level.SEVERE)) {
				getLogger().log(Level.SEVERE, jn.getMessage(), jn);
		    }
		    throw new LoginException(jn.getMessage());
		}
	    }
	    if(isTraceOn)
	    	getLogger().log(Level.FINEST, 
	    			new StringBuffer().append("Found realm user ... ")
	    			.append(user)
	    			.toString());
	    try{
			// A null user from either branch is audited as a failure under the DN, not under
			// _name.
			if(user == null){
	    	    _succeeded=false;
	            auditAuthenticationEvent(_succeeded,dn);
	            String msg = new StringBuffer()
	            	.append("Cannot authenticate X509 certificate, User ")
	            	.append(dn)
	            	.append(" does not exist in our system ").toString();
				if (getLogger().isLoggable(Level.SEVERE)) {
					getLogger().log(Level.SEVERE, msg);
				}
				throw new LoginException(msg);
			}
	    	// Success is also audited under the DN. The principal is then set, and roles are added
	    	// only when _addRoles is on, with the same inverted _addAllRoles flag as the other
	    	// paths.
	    	_succeeded=true;
	    	auditAuthenticationEvent(_succeeded,dn);
	    	if(getLogger().isLoggable(Level.FINEST))
	    		getLogger().log(Level.FINEST, 
	    			new StringBuffer().append("JAZN subject : ")
	    			.append(_subject)
	    			.toString());
        	_authPrincipal = user;		
        	if(isTraceOn)
        		getLogger().log(Level.FINEST, "X509 Certificate Authenticated ");
			if(_addRoles) {
				_grantedRoles = (user.getRealm().getRoleManager()).getGrantedRoles(user,!_addAllRoles);			   
			}
    	    return true;	      
    	}catch(JAZNException e){
		if (getLogger().isLoggable(Level.SEVERE)) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
	        } 
			throw new LoginException(e.getMessage());       
        }//catch   
   }//authenticateX509Cert

    // Escapes LDAP filter special characters (RFC 4515) in an attribute value
    private static String escapeFilterValue(String value) {
        // Each backslash, asterisk, parenthesis and NUL is replaced by a backslash and its
        // two-digit hex code, and other chars are copied, so a value taken from the certificate
        // cannot change the filter's structure. For example, (cn) becomes \28cn\29, and an empty
        // value stays empty.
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
