package oracle.security.jazn.callback;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

import oracle.security.jazn.asserter.AsserterException;

/** User identity callback handler.
 *
 */
public interface IdentityCallbackHandler extends CallbackHandler {
	
	/**Asert user identity with name 
	 * @param identity	username
	 * @throws AsserterException 
	 * 			if name not proper
	 */
	void setIdentity(String identity) throws AsserterException;
	
	/**
	 * @return username
	 */
	String getIdentity();
	
	/**Set Identity authentication subject
	 * @param subject	subject of user represented by {@link #getIdentity()}.
	 * see setIdentity
	 */
	void setSubject(Subject subject);
	
	/**
	 * @return identity subject asserted.
	 */
	Subject getSubject();
	
	/**Set Identity authentication type
	 * @param authenticationType	authentication type used by this identity
	 */
	void setAuthenticationType(String authenticationType);
	
	/**
	 * @return authentication type used when creating identity asserted.
	 */
	String getAuthenticationType();
	
	
	/**Set if identity is already authenticated.
	 * @param authState	true if identity already asserted, otherwise false 
	 */
	void setIdentityAsserted(boolean authState);
	
	/**
	 * @return	true if identity already asserted.
	 */
	boolean isIdentityAsserted();
	
}
