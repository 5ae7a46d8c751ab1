/*
 * Builds SAML 1.1 protocol requests that ask a SAML service for an assertion about a subject. The
 * constructor stores the signing key, certificate and signature algorithm. generateRequest
 * assembles the request in the given DOM document, attaches an authentication query whose subject
 * comes from generateSubject, and signs the whole request when asked. Attribute queries are
 * rejected.
 */
package oracle.security.wss.samlp.request;

import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.TransformerException;

import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.saml.NameIdentifier;
import oracle.security.xmlsec.saml.SAMLInitializer;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.saml.SubjectConfirmation;
import oracle.security.xmlsec.samlp.AuthenticationQuery;
import oracle.security.xmlsec.samlp.Request;
import oracle.security.xmlsec.util.QName;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;

/*+
 *
 *
 *  This class generate the SAML(SAMLP) REQUESTS. 
 *  @class RequestGenerator
 *  @extend Exception
 *
 */
public class RequestGenerator  extends Exception {
    // authentication method
   private static final String AUTHN_METHOD = "urn:oasis:names:tc:SAML:1.0:am:password";
    /**
     * Logger utility
     */
    private final static Logger LOGGER = SecurityLogger.getLogger();
    
    /*+
     *  return logger
     * @return java.util.logging.Logger
     */
    private final static Logger getLogger() {
        return LOGGER;
    }

  /**
   * May be null; generateRequest needs it only when signing is requested.
   */
  private PrivateKey           m_requesterKey;
  private String         m_signAlg;
  private X509          m_requesterCert;
 
  /*+
    *  RequestGenerator Constructor
    *
    *  @param PrivateKey The Private Key used to Sign the request 
    *  @param X509 Certification for the request  sigining
    *  @param String  signature algorithm
    */
  public RequestGenerator(PrivateKey signKey,
				         X509  signCert,
				         String signAlg)  {

  // Initializes the SAML library with 1, 1, the same version generateRequest later writes into
  // each request.
  SAMLInitializer.initialize(1,1);

     m_requesterKey = signKey;
     m_requesterCert = signCert;

     // A null algorithm falls back to the RSA-SHA1 XML Signature URI.
     if (signAlg == null)
       m_signAlg = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
     else
       m_signAlg = signAlg;

     if(getLogger().isLoggable(Level.FINEST))
        getLogger().log(Level.FINEST, "Request Generator Intialized ... ");
   
  }

 /**
  *  Generate and Sign(optional) the SAML(SAMLP) Request. 
  *  
  *  @param Document  DOM Document
  *  @param String    authentication method
  *  @param boolean   true for attribute query 
  *  @param Map       attributes
  *  @param String    Subject Name
  *  @param String    Subject NameId Format
  *  @param String    confirmation method
  *  @param boolean   true if the request to be digitally signed.
  *  @return Request
  */
  public Request generateRequest(Document doc,
                                 String authnMethod,
                                 boolean getAttributes,
                                 Map attributes,
                                 String name,
                                 String nameIDFormat,
                                 String confMethod,
                                 boolean signRequest) throws SigningException {

      Request request = new Request(doc);
      request.setVersion(1, 1);
      request.appendTo(doc);

      // Each request gets a fresh random ID and the current time as its issue instant.
      String id = XMLUtils.randomName();
      request.setRequestID(id);
      request.setIssueInstant(new Date(System.currentTimeMillis()));
      // RespondWith names the statement type wanted back: AttributeStatement when getAttributes is
      // true, otherwise AuthenticationStatement, as a QName with no namespace or prefix.
      String localPart = getAttributes ? "AttributeStatement" : "AuthenticationStatement";
      QName respondWith = new QName(localPart, null, null);
      request.addRespondWithValue(respondWith);
      // The subject is built before the query type is checked, so a null name fails here even when
      // an attribute query is asked for.
      Subject subject = generateSubject(doc, name, nameIDFormat, confMethod);

      // A true getAttributes always ends here in a logged RuntimeException, before any signing.
      if(getAttributes) {
          // AttributeQuery not supported yet. 
         SecurityMessages.severeAttributeQueryNotSupported();
         throw new RuntimeException("Attribute Query not supported ... ");
      }
      else {
          // AuthnQuery
          AuthenticationQuery authnQuery = new AuthenticationQuery(doc);

          // Without an explicit method, the query claims password authentication.
          if(authnMethod == null)
              authnMethod = AUTHN_METHOD;
          authnQuery.setAuthenticationMethod(authnMethod);
          authnQuery.setSubject(subject);
          request.setQuery(authnQuery);
      }   
        
      // Signing comes after the query is attached, so the signature covers the finished request;
      // asking for a signature with no key fails with a RuntimeException.
      if (signRequest) {
          if(m_requesterKey == null) {
             SecurityMessages.severeInvalidRequesterKey();
             throw new RuntimeException("Invalid requester key .. ");
          }
          request.sign(m_requesterKey, m_requesterCert);
      }
      
      // A failure to serialize the request for the FINEST log is logged and printed, but the
      // request is still returned.
      try {
       if(getLogger().isLoggable(Level.FINEST))
          getLogger().log(Level.FINEST, "Signed request "+request.toStringXML());
      }
      catch(TransformerException te) {
          SecurityMessages.severeErrorTransformingRequest();
          te.printStackTrace();
      }
       
      return request;
  }
 
 /**
  *  Generates the SAML Subject. 
  *  
  *  @param Document  DOM Document
  *  @param String    Subject Name
  *  @param String    name format
  *  @param String    confirmation method
  *  @return Subject
  */
  private Subject generateSubject(Document doc, String name,
                            String nameIDFormat, String confMethod) {

      Subject sub = new Subject(doc);
      NameIdentifier nameId = new NameIdentifier(doc);
 
      // With no format given, the name identifier is left without one.
      if(nameIDFormat != null)
           nameId.setFormat(nameIDFormat);
 
      // a "qualifier/name" subject is split into qualifier and value
      if(name.indexOf("/") != -1) {
         int index = name.indexOf("/");
         nameId.setNameQualifier(name.substring(0, index));
         nameId.setValue(name.substring(index+1));
      }
      else
         nameId.setValue(name);

      SubjectConfirmation conf = new SubjectConfirmation(doc);
      // The confirmation method is taken from the caller, unlike StatementGenerator, which always
      // uses sender-vouches.
      conf.addConfirmationMethod(confMethod);
      sub.setNameIdentifier(nameId);
      sub.setSubjectConfirmation(conf);

      return sub;
  }

    
}
