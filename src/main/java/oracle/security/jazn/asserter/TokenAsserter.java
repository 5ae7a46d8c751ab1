package oracle.security.jazn.asserter;

import java.util.Properties;

import oracle.security.jazn.callback.IdentityCallbackHandler;
import oracle.security.jazn.token.IdentityToken;

/**
 * Kernel identity asserter interface for JAAS 
 * identity token represented in a token object
 * stored as a public credential 
 *
 */
public interface TokenAsserter {
    	
	 /**
	 * Asserts the user identity as authenticated by the caller
	 * and returns the asserted identity with optional authentication methods.
	 * @param authtype Type of authentication method
	 * @param token Identity token (with optional password)
	 * @param config optional configuration parameters
	 * @exception 	oracle.security.jazn.asserter.AsserterException
	 * 				if user represented in the Subject could not be identified
	 * 				or other checking error encountered.
	 * @return Identity callback handler
	 */
	 IdentityCallbackHandler assertIdentity(String authtype, IdentityToken token, Properties config)
    	throws AsserterException;

}
