/*
 * Client side of a SAML protocol exchange that obtains an assertion from a remote SAML service.
 * The constructor checks the endpoint, creates a Sender with the given credentials and prepares a
 * RequestGenerator with the optional signing key and certificate. getAssertion builds an
 * authentication request for the chosen subject, sends it through the Sender and returns the first
 * assertion in the response. destroy releases the Sender's connection, and the lookups by ID and
 * by artifact always throw.
 */
package oracle.security.wss.samlp.request;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.samlp.Request;
import oracle.security.xmlsec.samlp.Response;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;

/**
 * The SAML Requester helper class. 
 * @class SAMLPRequester
  *
 */
public class SAMLPRequester {
    /*+
     *logger utility
     */
    private final static Logger LOGGER = SecurityLogger.getLogger();

    /**
     * Required by getAssertion, and used as the subject of holder-of-key requests.
     */
    private String          m_authUserName;
    private PrivateKey      m_requesterKey;
    private X509            m_requesterCert;
    /**
     * Never assigned in this class, so it stays null and RequestGenerator falls back to its
     * RSA-SHA1 default.
     */
    private String         m_signAlg;

    private RequestGenerator  m_reqGen;
    private Sender             m_sender;

/*
* constructor for SAMLPRequester
*/
 public SAMLPRequester(String endpointAddress,
                       String authUserName, 
                       String authPwd,
                       PrivateKey requesterKey,
                       X509  requesterCert)
                       throws SAMLPRequestException {

     if(getLogger().isLoggable(Level.FINEST))
        getLogger().log(Level.FINEST, "Intialize SAMLPRequester : "+endpointAddress);

     // Only the endpoint is checked here; a null user name is accepted, but every later
     // getAssertion call then fails.
     if(endpointAddress == null) {
        SecurityMessages.severeInvalidEndpointAddress();
        throw new SAMLPRequestException("Invalid endpoint address ", null);
     }

     m_authUserName = authUserName;
     m_sender   = new Sender(endpointAddress, authUserName, authPwd);

     // Key and certificate may stay null; a null key matters only once a signed request is asked
     // for.
     if(requesterKey != null) 
        m_requesterKey = requesterKey;

     if(requesterCert != null)
        m_requesterCert = requesterCert;

     // The generator is created once and reused for every request from this requester.
     m_reqGen  = new RequestGenerator(m_requesterKey,
                                      m_requesterCert,
                                      m_signAlg);
 }

 /**
  * Gets a SAML Assertion from SAML Service.
  * If AuthenticationStatement, specify false for getAttribute,
  *          null for attributes param.  
  * returns the first Assertion if any are returned.
  * If AttributeStatement, specify true for getAttribute
  *          and pass Map for attributes param.
  * @param subject  Can be null if holder of key. 
  * @param signRequest true for Digitally Signed request
  *
  * @param getAttributes   set to true for Attribute Query
  *
  * @param attributes   If Attribute Query attributes object is 
  *                       set with the attributes to be queried.    
  *
  * @param authnMethod   Authentication Method 
  * @return Assertion
  */
 public Assertion getAssertion(String confMethod,
                               String subject, 
                               boolean signRequest, 
                               boolean getAttributes,
                               Map attributes, 
                               String authnMethod, 
                               String nameIDFormat) throws SAMLPRequestException,
                                                           SigningException {
      Document doc = XMLUtils.createDocument();
      Request req = null;

      // Both checks raise unchecked RuntimeExceptions, not SAMLPRequestException, so callers
      // catching only the declared exceptions will not see them.
      if(m_authUserName == null) {
         SecurityMessages.severeInvalidSubjectName();
         throw new RuntimeException("Invalid subject name , "+
                                     "authUserName is null ");
      }
      if(confMethod == null) {
           SecurityMessages.severeInvalidConfirmationMethod();
           throw new RuntimeException("Invalid Confirmation Method ");
      }
 
      // For holder-of-key, compared by exact string, the subject argument is ignored and the
      // authenticated user name becomes the subject. Any other method needs a non-null subject
      // argument, or a SAMLPRequestException is thrown.
      if(confMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key")) {
           if(m_authUserName == null)
             throw new SAMLPRequestException("Invalid subject name ", null);
           // holder of key- subject set it to auth user name
           req = m_reqGen.generateRequest(doc, authnMethod,
                                          getAttributes, attributes,
                                          m_authUserName, nameIDFormat,
                                          confMethod, signRequest);
      }
      else { //Holder of key not set explicitly. 
           if(subject == null)
             throw new SAMLPRequestException("Invalid subject name ", null);
 
           req = m_reqGen.generateRequest(doc, authnMethod,
                                          getAttributes, attributes,
                                          subject, nameIDFormat,
                                          confMethod, signRequest);
      }
    
      // The request goes out over the Sender created in the constructor.
      Response res = m_sender.send(req);

      // A null response yields a null result rather than an exception. A response with no
      // assertions raises SAMLPRequestException carrying the response Status. With several
      // assertions, only the first is returned.
      if (res != null) {
          List as = res.getAssertions();
          if (as.size() < 1) {
              SAMLPRequestException spe = new SAMLPRequestException("Error processing samlp respose", null);
              spe.setStatus(res.getStatus());
              throw spe;
          }
          else
              return (Assertion)as.get(0);
      }

      return null;
 }

 /**
  * Gets a SAML Assertion from SAML Service using the Assertion Id.
  *
  * @param ID  Assertion Id. 
  * @param signRequest true for Digitally Signed request
  * @param getAttributes   set to true for Attribute Query
  * @param attributes   If Attribute Query attributes object is set with
  *                        the attributes to be queried.    
  * @param authnMethod   Authentication Method 
  *
  * @return Assertion
  */
 public Assertion getAssertionByID(String ID, boolean signRequest,
				    boolean getAttributes, Map attributes,
				            String authnMethod) throws SAMLPRequestException {
      // Always throws an unchecked exception; no request is built or sent.
      throw new RuntimeException("getAssertionByID() is unspported ");
 }

 /**
  * Gets a SAML Assertion from SAML Service using the Assertion Artifact.
  *
  * @param artifact  Assertion Artifact. 
  * @param signRequest true for Digitally Signed request
  * @param getAttributes   set to true for Attribute Query
  * @param attributes   If Attribute Query attributes object is set with
  *                        the attributes to be queried.    
  * @param authnMethod   Authentication Method 
  */
 public Assertion getAssertionByArtifact(String artifact, 
                                          boolean signRequest,
                                          boolean getAttributes, Map attributes,
                                          String authnMethod) throws SAMLPRequestException {

      // Like getAssertionByID, this always throws an unchecked exception without contacting the
      // service.
      throw new RuntimeException("getAssertionByArtifact() is unsppported");
 }

  /**
   * Calls Sender class to destroy connection.
   */
  public void destroy() {
     // Delegates to the Sender; the constructor always sets m_sender when it returns normally.
     if(m_sender != null)
     m_sender.destroyConnection();
  }

    /*+
     * return logger
     * @return java.util.logging.Logger
     */
    private final static Logger getLogger() {
        return LOGGER;
    }
}
