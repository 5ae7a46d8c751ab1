/*
 * Holds an asserted identity name, plus an optional password, HTTP request or Subject, and hands
 * them to JAAS login modules through handle. Every constructor and setIdentity reject a null or
 * blank name with an AsserterException whose text comes from the shared resource bundle, so a
 * built handler never holds a blank identity. The authentication type and asserted flag start as
 * null and false and are set afterwards through setters. handle copies these two values only into
 * an IdentityCallback, and it skips callback types it does not recognise instead of throwing.
 */
package oracle.security.jazn.callback;

import java.io.IOException;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.http.HttpServletRequest;

import oracle.security.jazn.asserter.AsserterException;
import oracle.security.jazn.resources.FrameworkResourceBundle;

public class IdentityCallbackHandlerImpl implements IdentityCallbackHandler {

	/**
	 * Shared by all instances and used only to look up the message for a rejected identity name.
	 */
	private static final FrameworkResourceBundle _bundle = FrameworkResourceBundle.getResourceBundle();
	
	private boolean _identityAsserted = false;
	private String _identity = null;
	private char[] _password = null;
	private HttpServletRequest _request = null;
	private Subject _subject = null;
	private String _authenticationType = null;
	
	public IdentityCallbackHandlerImpl (String identity) throws AsserterException{		
		// A name of only whitespace, such as "  ", trims to length 0 and is rejected just like
		// null.
		if(identity == null || identity.trim().length() <= 0){
			String error = _bundle.getString("IDENEITY_NAME_INVALID");
			throw new AsserterException(error);
		}
		this._identity = identity;
	}
	
	public IdentityCallbackHandlerImpl (String identity, char[] password) throws AsserterException{
		if(identity == null || identity.trim().length() <= 0){
			String error = _bundle.getString("IDENEITY_NAME_INVALID");
			throw new AsserterException(error);
		}	
		this._identity = identity;
		// The array reference is kept as given, so later changes the caller makes to its contents
		// show up in PasswordCallback answers.
		this._password = password;
	}
	
	public IdentityCallbackHandlerImpl (String identity, HttpServletRequest request) 
																				throws AsserterException{
		if(identity == null || identity.trim().length() <= 0){
			String error = _bundle.getString("IDENEITY_NAME_INVALID");
			throw new AsserterException(error);
		}	
		this._identity = identity;
		// The request may be null; handle then answers an HttpRequestCallback with null.
		this._request = request;	
	}

	public IdentityCallbackHandlerImpl (String identity, Subject subject)
																		throws AsserterException{
		if(identity == null || identity.trim().length() <= 0){
			String error = _bundle.getString("IDENEITY_NAME_INVALID");
			throw new AsserterException(error);
		}	
		this._identity = identity;
		// Only this constructor sets a Subject; with the others a SubjectCallback gets null unless
		// setSubject is called first.
		this._subject = subject;
	}
	
	/** Asert user identity with name
	 * @param identity    username
	 * @throws AsserterException
	 * 			if name not proper
	 */
	public void setIdentity(String identity) throws AsserterException{
		// Same check as the constructors; because the exception is thrown before the assignment, a
		// rejected name leaves the previous identity in place.
		if(identity == null || identity.trim().length() <= 0){
			String error = _bundle.getString("IDENEITY_NAME_INVALID");
			throw new AsserterException(error);
		}
		this._identity = identity;
	}
	
	/** Set Identity authentication type
	 * @param authenticationType	authentication type used by this identity
	 */
	public void setAuthenticationType(String authenticationType){
		this._authenticationType = authenticationType;
	}
	
	/**
	 * @return authentication type used when creating identity asserted.
	 */
	public String getAuthenticationType(){
		return this._authenticationType;
	}

	/**Set if identity is already authenticated.
	 * @param authState	true if identity already asserted, otherwise false 
	 */
	public void setIdentityAsserted(boolean authState){
		this._identityAsserted = authState;
	}
	
	/**
	 * @return	true if identity already asserted.
	 */
	public boolean isIdentityAsserted(){
		return this._identityAsserted;
	}
	
	/**
	 * @return username
	 */
	public String getIdentity(){
		return this._identity;
	}
	
	/**Set Identity authentication subject
	 * @param subject	subject of user represented by {@link #getIdentity()}.
	 * see setIdentity
	 */
	public void setSubject(Subject subject){
		this._subject = subject;
	}
	
	/**
	 * @return identity subject asserted.
	 */
	public Subject getSubject(){
		return this._subject;
	}
	

	
	/**
	 * Fills each callback by its type in one pass; fields this instance never received, such as
	 * the password after the one-argument constructor, are passed on as null. A null array throws
	 * NullPointerException at callbacks.length.
	 */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				NameCallback nc = (NameCallback) callbacks[i];
				nc.setName(this._identity);
			} else if (callbacks[i] instanceof PasswordCallback) {
				PasswordCallback pc = (PasswordCallback) callbacks[i];
				pc.setPassword(this._password);
			} else if (callbacks[i] instanceof HttpRequestCallback) {
				HttpRequestCallback httpcb = (HttpRequestCallback) callbacks[i];
				httpcb.setHttpRequest(this._request);
			} else if(callbacks[i] instanceof SubjectCallback) {
				SubjectCallback subjectcb = (SubjectCallback) callbacks[i];
				subjectcb.setSubject(this._subject);
			}  else if (callbacks[i] instanceof IdentityCallback) {
				// Name, authentication type and asserted flag are copied together, so the login
				// module sees whether the identity was already asserted.
				IdentityCallback idcb = (IdentityCallback) callbacks[i];
				idcb.setIdentity(this._identity);
				idcb.setAuthenticationType(this._authenticationType);
				idcb.setIdentityAsserted(this._identityAsserted);
			}
		}		
	}	
}
