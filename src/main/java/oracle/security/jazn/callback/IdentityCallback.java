package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

/**
 * User identity asserted by an authenticity asserter.
 *
 */
public class IdentityCallback implements Callback {
	
	private String _authenticationType = null;
	private String _identity           = null;
	private boolean _identityAsserted   = false;

	/**Set this user name that is used by the <i>login</i> method.
	 * @param identity	the user name
	 */
	public void setIdentity(String identity){
		this._identity = identity;
	}
	
	/**get the user name that is used by the <i>login</i> method.
	 * @return the user name
	 */
	public String getIdentity(){
		return this._identity ;
	}
	
	/** Set the authentication type
	 * @param autheticationType authentication type 
	 */
	public void setAuthenticationType (String autheticationType){
		this._authenticationType = autheticationType;
	}
	
	/**
	 * @return the authentication type
	 */
	public String getAuthenticationType (){
		return this._authenticationType;
	}
	
	/**Set Identity authentication status
	 * @param authState true--identity is authenticated by the identity asserter.
	 */
	public void setIdentityAsserted(boolean authState){
		this._identityAsserted = authState;
	}
	
	/**
	 * @return true if the identity is already authenticated.
	 * @see oracle.security.jazn.asserter.TokenAsserter#assertIdentity(java.lang.String, oracle.security.jazn.token.IdentityToken, java.util.Properties)
	 */
	public boolean isIdentityAsserted (){
		return this._identityAsserted;
	}
}
