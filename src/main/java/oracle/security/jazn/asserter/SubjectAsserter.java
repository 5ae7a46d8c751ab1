package oracle.security.jazn.asserter;

import javax.security.auth.Subject;

/**
 * Kernel Interface for identify asserter from the Subject credentials 
 * for SOAP and EJB authentication.
 *
 */
public interface SubjectAsserter {
	
	/**
	 * Asserts the user name represented in the
	 * Subject as authenticated by the caller. The asserted
	 * user name can be retrieved using the  <code>IdentityCallbackHandler.getIdentity()</code> method.
	 * 
	 * @param subject Subject instance
	 * @exception 	oracle.security.jazn.asserter.AsserterException
	 * 				if user represented in the Subject could not be identified 
	 * 				or other checking error encountered.
	 * @return	true if identity asserted successfully; otherwise false 
	 * 			(e.g. the identity token cannot be asserted).
	 */
	boolean assertSubject(Subject subject)
			throws AsserterException;

}
