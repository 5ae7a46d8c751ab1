/*
 * Reads the first subject confirmation method out of a parsed assertion. It walks the attribute
 * statements and then the authentication statements, and stops at the first statement whose
 * subject carries at least one method.
 */
package oracle.security.wss.saml;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.util.SecurityLogger;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.saml.SubjectConfirmation;
import oracle.security.xmlsec.saml.SubjectStatement;
import oracle.security.xmlsec.wss.WSSException;

public class SAMLUtil {
    /**
     * logger utility
     */
    private final static Logger LOGGER = SecurityLogger.getLogger();
    
    /**
     * return logger
     * @return java.util.logging.Logger
     */
    private final static Logger getLogger() {
        return LOGGER;
    }

   /**
    * parse through the assertion and return the value of first 
    * confirmation method. throws exception if the assertion is invalid. 
    * return null if the confirmation method is not set.
    *
    * @param assertion Assertion 
    * @return String confirmationMehod
    * @exception WSSException
    */
    public static String getConfirmationMethod(Assertion assertion) throws WSSException {

        // A null assertion is the only case treated as an error; it is logged at SEVERE and raised
        // as a WSSException.
        if(assertion == null) {
            getLogger().log(Level.SEVERE, " Missing assertion ");
            throw new WSSException(" Invalid assertion ");
        }

        List confirmMethods = null;
        // Attribute statements are searched before authentication statements, so when both carry
        // methods the attribute statement's first method wins.
        List attSts = assertion.getAttributeStatements();
        Iterator it = attSts.iterator();
        while(it.hasNext()) {
           confirmMethods = getConfirmationMethods((SubjectStatement)it.next());
           // Statements with no subject or confirmation give null and are skipped, as are empty
           // method lists; only the first method of the chosen statement is returned, converted
           // with toString.
           if((confirmMethods != null) && (confirmMethods.size() > 0))
              return confirmMethods.get(0).toString();
        }

        List authSts = assertion.getAuthenticationStatements();
        it = authSts.iterator();
        while(it.hasNext()) {
           confirmMethods = getConfirmationMethods((SubjectStatement)it.next());
           if((confirmMethods != null) && (confirmMethods.size() > 0))
              return confirmMethods.get(0).toString();
        }

        // Reached when no statement carries a confirmation method, including an assertion with no
        // statements at all.
        return null;
    }
     /**
     * return the confirmation methods of the statement's subject,
     * or null if the statement has no subject confirmation.
     */
     private static List getConfirmationMethods(SubjectStatement st) {

        // Any missing link among statement, subject and subject confirmation yields null rather
        // than an exception.
        if(st != null) {
          Subject sub = st.getSubject();
          if(sub != null) {
            SubjectConfirmation conf = sub.getSubjectConfirmation();
            if(conf != null) {
               return conf.getConfirmationMethods();
            }
          }
        }
       
        return null;
     }
}
