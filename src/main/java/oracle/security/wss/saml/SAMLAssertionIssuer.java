/*
 * Builds a SAML 1.1 assertion for an outgoing SOAP message from a SAML token configuration.
 * generate() first resolves the subject name and name format through AssertionSubjectUtil, then
 * takes one of two paths. If a callback handler class is configured, that handler supplies the
 * assertion XML. Otherwise the issuer assembles the assertion itself: a random ID, the version,
 * the issuer, the issue instant, a one-day validity window and a single attribute or
 * authentication statement. The assertion under construction lives in the _assertion field, which
 * the private helpers fill in, so they can only run after generate() has created it.
 */
package oracle.security.wss.saml;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.wss.config.SubjectConfirmationMethodConfigType;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.Conditions;
import oracle.security.xmlsec.saml.Statement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSException;
import oracle.webservices.security.callback.SAMLTokenCallback;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * SAMLAssertionIssuer  class is responsible for issuing the 
 * SAML Authentication and Attribute Assertion. 
 * Generates assertions as per the configuration file.  
 * if callback handler is specified, it loads(if it has to) 
 * and returns the assertion. if neither handler nor the 
 * assertion config is specified assertion issuer issues as SenderVouches 
 * AuthenitcationAssertions. <br>
 *
 * @see         oracle.security.xmlsec.saml.Assertion 
 */
public class SAMLAssertionIssuer {
  // one day
  private static final int VALID_INTERVAL = 86400000;
  private static final Logger LOGGER = SecurityLogger.getLogger();
  /**
   * Together with MINOR_VERSION, this is passed to setVersion, so self-built assertions declare
   * SAML version 1.1.
   */
  private static final int MAJOR_VERSION = 1;
  private static final int MINOR_VERSION = 1;

  private Document _doc         = null;
  private SamlTokenConfigType _samlToken         = null;
  private SOAPMessageContext  _msgContext     = null;
  /**
   * Holds the assertion being built or received, and generate() returns it; a second generate()
   * call on the same instance replaces it.
   */
  private Assertion _assertion  = null;
  /**
   * Passed to AssertionSubjectUtil.getSubjectName to choose how the subject name is derived;
   * nothing else here reads it.
   */
  private boolean _propagateOC4JSubject  = false;

  /**
   *  constructor for AssertionIssuer class<br>
   *
   * @param  msgContext the SOAP message context
   * @param  doc the DOM document
   * @param  samlToken the SAML token configuration
   * @param  propagateOC4JSubject whether to propagate the OC4J subject
   */
  public SAMLAssertionIssuer(SOAPMessageContext msgContext, Document doc, 
                             SamlTokenConfigType samlToken, boolean propagateOC4JSubject) {
    _msgContext = msgContext;
    _samlToken = samlToken;
    _doc = doc;
    _propagateOC4JSubject = propagateOC4JSubject;
  }
  
  /**
   *  generates an <code>AuthenticationAssertion</code> or 
   *  an <code> AttributeAssertion </code> depending on the 
   *  assertion tokens set in the security policy file.
   *  The Auth Assertion is valid for 1 day. 
   *
   *  @return Assertion the produced assertion.
   */
  public Assertion generate() throws WSSException {

    Assertion assertion = null;
    String cbhandlerName = _samlToken.getCbhandlerName();
    AssertionSubjectUtil subUtil = new AssertionSubjectUtil(_msgContext, _samlToken);
    String subName = null;
    String nameFormat = null;
    // Subject name and format are resolved before the branch, so the callback path and the
    // self-built path see the same name; only the self-built path uses nameFormat.
    subName = subUtil.getSubjectName(_propagateOC4JSubject);
    nameFormat = subUtil.getNameIdentifierFormat();

    if(getLogger().isLoggable(Level.FINEST))
      getLogger().log(Level.FINEST, "SAML subject name : "+subName+" format : "+nameFormat);

    // Check if callback handler is specified. if so, invoke 
    // the callbackhandler to get the assertion.
    if(cbhandlerName != null) {
       // if cbhandler is set build the assertion from the
       // callback function.
       extractAssertionFromCallback(cbhandlerName, subName);
       // The callback path skips the confirmation method check, the conditions and the issuer
       // settings below, and returns the handler's assertion as wrapped, with nothing added.
       return _assertion;
    }
    
    // check if the confirmation method is supported
    // The confirmation methods supported are 
    // sender-vouches-noc14n, sender-vouches
    // check and throw excpetion 
    SubjectConfirmationMethodConfigType confMethod = 
                                        _samlToken.getSubjectConfirmationMethod();
    // This is a case-sensitive prefix match on the configured value. For example,
    // SENDER-VOUCHES-NOC14N passes, while HOLDER-OF-KEY or a lower-case sender-vouches is logged
    // and raised as an unchecked RuntimeException rather than a WSSException. A token config with
    // no confirmation method also passes.
    if((confMethod != null) && (!confMethod.getConfirmationMethod().startsWith("SENDER-VOUCHES"))) {
       SecurityMessages.severeConfirmationMethodUnsupported(confMethod.getConfirmationMethod());
       throw new RuntimeException(" Confirmation method "+
                  confMethod.getConfirmationMethod()+" is not supported ");
    }
                        
    // Assertion is not comming from the callback handler.
    // Assume that the issuer is the SAML Server.
    // so original asserition issuer is a sender. 
    // create an Assertion
    _assertion  = new Assertion(_doc);
    // A fresh random name serves as the assertion ID; the assertion must exist before the issuer
    // and conditions helpers run, because they write into _assertion.
    _assertion.setAssertionID(XMLUtils.randomName());
    _assertion.setVersion(MAJOR_VERSION, MINOR_VERSION);
    // set issuer and timestamp
    setIssuerAndIssuerInstant();

    // set conditions
    setConditions();
    // create a statement in the assertion 
    // Statement can be either an Authentication
    // or attribute statement. 
    Statement st = createStatement(subName, nameFormat);
    // Exactly one statement is added, attribute or authentication, never both.
    _assertion.addStatement(st);
    return _assertion;
  }
     
  private Statement createStatement(String name, String format) 
                                    throws WSSException {

      // The mere presence of attribute config selects the attribute statement; otherwise the
      // authentication generator is used, with the same name and format either way.
      if(_samlToken.getAttribute() != null) {
         AttributeStatementGenerator attrGen = 
                      new AttributeStatementGenerator(_msgContext, _doc, 
                                                      _samlToken);
         return attrGen.generate(name, format);
      }
      else{
         AuthenticationStatementGenerator authGen = 
                      new AuthenticationStatementGenerator(_msgContext, _doc, 
                                                           _samlToken);
         return authGen.generate(name, format);
      }
  }

   /**
    *  logging facility for SAMLAssertionIssuer class
    *  @return Logger  the security/SAML Logger
    *  @see   oracle.security.jazn.util.SecurityLogger
    */
    private final static Logger getLogger() {
        return LOGGER;
    }

    /**
     * create and set the conditions statement into the generated assertion. 
     * valid till one day from time of creation. 
     *
     */
    private void setConditions() {

       Conditions conditions = new Conditions(_doc);
       // NotBefore is the current time; the issue instant is read separately in
       // setIssuerAndIssuerInstant, so the two may differ by a few milliseconds.
       Date notBefore = new Date(System.currentTimeMillis());   
       conditions.setNotBefore(notBefore); 
       // VALID_INTERVAL is 24 × 60 × 60 × 1000 = 86,400,000 ms, so a notBefore of T ms gives a
       // NotOnOrAfter of T + 86,400,000, exactly one day later. The int is widened to long in the
       // sum, so it cannot overflow.
       conditions.setNotOnOrAfter(new Date(notBefore.getTime()+VALID_INTERVAL));
       // set conditions in assertion
       _assertion.setConditions(conditions);
    }
     
     /**
     * sets the issuer name and issue instant in the generated assertion. 
     * sets the issuer as-is in the config file. If no issuer is set, sets 
     * a default issuer name.
     */
    private void setIssuerAndIssuerInstant() throws WSSException {

      _assertion.setIssueInstant(new Date(System.currentTimeMillis()));
      String issuerName = _samlToken.getIssuerName();
      // if no issuer is specified, use a simple default assertion issuer
      if(issuerName == null) {
        // Only a null issuer name triggers this fallback; any configured value is set as-is.
        issuerName = "www.issuer.example";
        if(getLogger().isLoggable(Level.FINEST))
           getLogger().log(Level.FINEST, "Using default assertion issuer "+issuerName);
      }

      _assertion.setIssuer(issuerName);
    }
    
    /**
     * extracts the SAML Assertion from the callback handler specified
     * in the security config. 
     * @param cbhandlerName String class name of the implemented callback handler 
     * @param subName String subject name
     */
    private void extractAssertionFromCallback (String cbhandlerName, String subName) 
      throws WSSException {

      try {
          // The handler is loaded by class name and created with newInstance, so it needs a public
          // no-argument constructor and must implement CallbackHandler. Any failure here,
          // including a failed cast, lands in the catch below.
          Class cl = Class.forName(cbhandlerName);
          CallbackHandler cbh = (CallbackHandler) cl.newInstance();
          SAMLTokenCallback samlCallback = new SAMLTokenCallback();
          // set the subject name as SAMLTokenCallback param so that the 
          //callback handler can get the assertion for the user
          samlCallback.setSubjectName(subName);
          Callback[] callbacks = { samlCallback };
          // The handler is expected to fill the SAMLTokenCallback with the assertion XML, which is
          // read back through getXMLToken right after handle returns.
          cbh.handle(callbacks);
          Element eas = samlCallback.getXMLToken();
          _assertion = new Assertion(eas);

          if(getLogger().isLoggable(Level.FINEST))
             getLogger().log(Level.FINEST, "assertion from callback handler : "+(_assertion == null? null:_assertion.toStringXML()));

          if(_assertion == null) {
             // assertion is not set, throw the exception
             SecurityMessages.severeInvalidAssertion(cbhandlerName);
             throw new WSSException("Invalid assertion in callback handler");
          }
      }
      catch(Exception e) {
        // Every exception from the block, including the WSSException thrown above, is logged again
        // and rethrown as a new WSSException carrying only the message, so the original exception
        // type and stack trace are not kept.
        SecurityMessages.severeErrorExtractingAssertion(cbhandlerName, e);
        throw new WSSException(e.getMessage());
      }
    }
}
