/*
 * Centralizes the security layer's log output: each public method writes one fixed message key, at
 * SEVERE or WARNING, to one shared logger, so callers pass only the details and never build text
 * themselves. The static initializer creates that logger with a resource bundle, so a key such as
 * OWS-20001 is looked up there and its arguments are substituted when the record is formatted.
 * Methods taking a known Throwable type attach it as the record's thrown exception, while methods
 * taking plain values pass them as message parameters. getLogger and isLoggable expose the same
 * logger for direct use.
 */
package oracle.security.wss;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.TransformerException;

import oracle.j2ee.util.LogFormatter;
import oracle.security.wss.config.EncryptConfigType;
import oracle.security.wss.config.X509TokenConfigType;
import oracle.security.wss.samlp.request.SAMLPRequestException;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.webservices.management.ConfigException;

import org.xml.sax.SAXException;

public class SecurityMessages implements SecurityMessageID {

	/**
	 * Shared by every method; assigned in the static initializer, which the JVM runs before any
	 * static method of this class, so no method sees it null.
	 */
	private static Logger m_logger = null;

	static {
		// Binds the logger name to the bundle named after SecurityMessageBundle; java.util.logging
		// throws IllegalArgumentException if a logger with this name already exists under a
		// different bundle name.
		m_logger = Logger
				.getLogger("oracle.webservices.security", SecurityMessageBundle.class.getName());
		// Runs once per class load, after the logger exists and before any message can be logged
		// through it.
		LogFormatter.configFormatter(m_logger);
	}

	/**
	 * Returns the same instance the message methods write to, so a level or handler set on it
	 * applies to all of them.
	 */
	public static Logger getLogger() {
		return m_logger;
	}
	/**
	 * Lets callers test a level before building costly arguments, such as a whole SOAPMessage, for
	 * a message that would be filtered out anyway.
	 */
	public static boolean isLoggable(  Level level ) {
		return m_logger.isLoggable( level );
	}

    /**
     * The two values become parameters {0} and {1} of the bundle text for OWS-20001, in this
     * order: namespace first, then local name.
     */
    public static void severeElementNotFound(String nameSpace, String name) {
    	m_logger.log(Level.SEVERE, "OWS-20001" ,
                new Object[] {  nameSpace, name } );  
	} 

	public static void severeEncrptionKeyNotFound() {
    	// No parameters; the bundle text for OWS-20002 is logged as it stands.
    	m_logger.log(Level.SEVERE, "OWS-20002" );  
	}

	public static void severeSignatureVerificationFailed() {
    	m_logger.log(Level.SEVERE, "OWS-20003" );  
	}

	public static void severeCertificateVerificationFailed(String signer) {
    	m_logger.log(Level.SEVERE, "OWS-20004" , signer );  
	}

	public static void severeElementNotFoundForSigning(String nameSpace, String name) {
    	m_logger.log(Level.SEVERE, "OWS-20005" ,
                new Object[] {  nameSpace, name } );  
	} 

	public static void severeEncryptionElementNotFound(String nameSpace, String name) {
    	m_logger.log(Level.SEVERE, "OWS-20006" ,
                new Object[] {  nameSpace, name } );  
	} 

	public static void severeRequestProcessingError(SAMLPRequestException spe) {
    	m_logger.log(Level.SEVERE, "OWS-20007" ,
                spe );  
	} 
	public static void severeErrorSigningRequest(SigningException se) {
    	m_logger.log(Level.SEVERE, "OWS-20008" ,
                se );  
	} 

	/**
	 * TransformerException selects the log(Level, String, Throwable) overload, so te becomes the
	 * record's thrown exception with its stack trace and the key gets no parameters.
	 */
	public static void severeErrorTranformingResponse(TransformerException te) {
    	m_logger.log(Level.SEVERE, "OWS-20009" ,
                te );  
	} 

	public static void severeInvalidMethod(String confirmMethod) {
    	m_logger.log(Level.SEVERE, "OWS-20010" ,
                confirmMethod );  
	} 

	/**
	 * The configuration object is passed as parameter {0}; MessageFormat renders such an object
	 * with its toString.
	 */
	public static void severeMissingX509Token(X509TokenConfigType x509Reqs) {
    	m_logger.log(Level.SEVERE, "OWS-20011" ,
                x509Reqs );  
	} 

	public static void severeNoUsername() {
    	m_logger.log(Level.SEVERE, "OWS-20012");  
	}

	public static void severeRecepientKeyNotConfigured(EncryptConfigType encReqs) {
    	m_logger.log(Level.SEVERE, "OWS-20013" , encReqs );  
	}

	public static void severeCertificateNotFound() {
    	m_logger.log(Level.SEVERE, "OWS-20014" );  
	}

	public static void severeCannotUseCertificate() {
    	m_logger.log(Level.SEVERE, "OWS-20015" );  
	}

	public static void severeInvalidLocalpart(String nameSpace) {
    	m_logger.log(Level.SEVERE, "OWS-20016" , nameSpace );  
	}

	public static void severeInvalidEncryptLocalpart(String nameSpace) {
    	m_logger.log(Level.SEVERE, "OWS-20017" , nameSpace );  
	}

	public static void severeSignatureKeyNotFound() {
    	m_logger.log(Level.SEVERE, "OWS-20018" );  
	}

	public static void severeSignatureCertNotFound() {
    	m_logger.log(Level.SEVERE, "OWS-20019");  
	}

	/**
	 * Declared as Exception, so any exception passed here is attached as the thrown exception, not
	 * substituted into the message text.
	 */
	public static void severeErrorSigning(Exception e) {
    	m_logger.log(Level.SEVERE, "OWS-20020", e );  
	}

	public static void severeNoSamlTokensFound() {
    	m_logger.log(Level.SEVERE, "OWS-20021" );  
	}

	public static void severeMissingPublicKey() {
    	m_logger.log(Level.SEVERE, "OWS-20022" );  
	} 

	public static void severeIoexception(String errMsg) {
    	m_logger.log(Level.SEVERE, "OWS-20023" , errMsg );  
	} 

	public static void severeInvalidKeyInfo() {
    	m_logger.log(Level.SEVERE, "OWS-20024" );  
	}

	public static void severeUnableToGarnerInformation(Exception e) {
    	m_logger.log(Level.SEVERE, "OWS-20025" , e );  
	} 

	/**
	 * Here the exception is only the second element of the parameter array, so it reaches the text
	 * as parameter {1}; this call attaches no thrown exception and no stack trace.
	 */
	public static void severeErrorExtractingToken(String cbhandler, Exception e) {
    	m_logger.log(Level.SEVERE, "OWS-20026" , new Object [] {cbhandler, e}
 );  
	} 
	
	/**
	 * The message object is the single parameter; Logger.log first checks the level, so nothing is
	 * formatted when SEVERE is disabled.
	 */
	public static void severeAuthenticationTokenNotFound(SOAPMessage msg) {
    	m_logger.log(Level.SEVERE, "OWS-20027" , msg );  
	} 

	public static void severeTokenAuthenticationFailed(LoginException le) {
    	m_logger.log(Level.SEVERE, "OWS-20028" , le );  
	}

	public static void severeNoUriAttribute() {
    	m_logger.log(Level.SEVERE, "OWS-20029");  
	}

	public static void severeCannotRetrieveReference() {
    	m_logger.log(Level.SEVERE, "OWS-20030");  
	}

	public static void severeReferenceUriNull(XSSignature xsign) {
    	m_logger.log(Level.SEVERE, "OWS-20031" , xsign );  
	}

	/**
	 * The int is boxed because this overload takes one Object parameter; for example n = 3 reaches
	 * the bundle text as parameter {0} with value 3.
	 */
	public static void severeReferenceNotMatch(int n) {
    	m_logger.log(Level.SEVERE, "OWS-20032", new Integer(n) );  
	}

	public static void severeTokenNotMatch(int n) {
    	m_logger.log(Level.SEVERE, "OWS-20033" , new Integer(n) );  
	}

	/**
	 * Logged at WARNING, so it is filtered out when the logger's level is SEVERE, while the SEVERE
	 * keys still pass.
	 */
	public static void warningInvalidSoapMessage(SOAPMessage msg) {
    	m_logger.log(Level.WARNING, "OWS-20034" , msg );  
	}
	public static void warningMultipleSignsNotSupported() {
    	m_logger.log(Level.WARNING, "OWS-20035" );  
	}
	public static void warningErrorConvertingCert() {
    	m_logger.log(Level.WARNING, "OWS-20036" );  
	}

	public static void warningSignedInfoNotFound(XSSignature sig) {
    	m_logger.log(Level.WARNING, "OWS-20037" , sig );  
	}

	public static void warningRefreneceElementNotFound(XSSignedInfo si) {
    	m_logger.log(Level.WARNING, "OWS-20038" , si );  
	}

	public static void severeAttributeQueryNotSupported() {
    	m_logger.log(Level.SEVERE, "OWS-20039");  
	}
	
	public static void severeInvalidRequesterKey() {
    	m_logger.log(Level.SEVERE, "OWS-20040");  
	}
	
	public static void severeErrorTransformingRequest() {
    	m_logger.log(Level.SEVERE, "OWS-20041");  
	}
	
	public static void severeInvalidEndpointAddress() {
    	m_logger.log(Level.SEVERE, "OWS-20042");  
	}
	
	public static void severeInvalidSubjectName() {
    	m_logger.log(Level.SEVERE, "OWS-20043");  
	}
	public static void severeInvalidConfirmationMethod() {
    	m_logger.log(Level.SEVERE, "OWS-20044");  
	}

	public static void severeErrorInitializingSender(Exception e) {
    	m_logger.log(Level.SEVERE, "OWS-20045", e);  
	}
	public static void severeErrorSendingSamlpRequest(Exception e) {
    	m_logger.log(Level.SEVERE, "OWS-20046", e);  
	}

	public static void severeSoapFaultMessageReceived(String faultCode) {
    	m_logger.log(Level.SEVERE, "OWS-20047" , faultCode );  
	}
	public static void severeFaultString(String faultString) {
    	m_logger.log(Level.SEVERE, "OWS-20048" , faultString );  
	}
	public static void severeInvalidSamlSoapResponse() {
    	m_logger.log(Level.SEVERE, "OWS-20049");  
	}

	public static void severeResponseSignatureVerificationFailed() {
    	m_logger.log(Level.SEVERE, "OWS-20050");  
	}
	public static void severeErrorProcessingSamlpResponse(IOException e) {
    	m_logger.log(Level.SEVERE, "OWS-20051", e);  
	}

	public static void severeErrorVerifyingResponseSignature(VerifyException ve) {
    	m_logger.log(Level.SEVERE, "OWS-20052", ve);  
	}

	public static void severeErrorParsingResponse(SAXException se) {
    	m_logger.log(Level.SEVERE, "OWS-20053", se);  
	}

	/**
	 * Distinct from severeErrorTranformingResponse at OWS-20009: both take a TransformerException
	 * but map to separate bundle entries, so the caller picks the message by choosing the method.
	 */
	public static void severeErrorTransformingResponse(TransformerException te) {
    	m_logger.log(Level.SEVERE, "OWS-20054", te);  
	}

	public static void severeMalformedTag() {
    	m_logger.log(Level.SEVERE, "OWS-20055");  
	}

	public static void severeMalformedKeystoreTag() {
    	m_logger.log(Level.SEVERE, "OWS-20056");  
	}

	public static void severeKeystorePasswordMissing() {
    	m_logger.log(Level.SEVERE, "OWS-20057");  
	}

	public static void severeAliasMissing() {
    	m_logger.log(Level.SEVERE, "OWS-20058");  
	}

	public static void severeAliasPasswordMissing(String alias) {
    	m_logger.log(Level.SEVERE, "OWS-20059", alias);  
	}

	public static void severeAliasKeyMissing(String alias) {
    	m_logger.log(Level.SEVERE, "OWS-20060", alias);  
	}

	public static void severeNoCertificateForAlias(String alias) {
    	m_logger.log(Level.SEVERE, "OWS-20061", alias);  
	}

	public static void severeAliasNotFound(String ralias) {
    	m_logger.log(Level.SEVERE, "OWS-20062", ralias);  
	}
	
	public static void severeInvalidAlias(String ralias) {
    	m_logger.log(Level.SEVERE, "OWS-20063", ralias);  
	}

	public static void severeInvalidConfiguration(ConfigException ce) {
    	m_logger.log(Level.SEVERE, "OWS-20064", ce);  
	}
	public static void severeInvalidPortInfo() {
    	m_logger.log(Level.SEVERE, "OWS-20065");  
	}
	
	/**
	 * Accepts any Object; MessageFormat renders a value that is neither a number nor a date
	 * through toString.
	 */
	public static void severeInvalidPortConfig( Object portConfig ) {
    	m_logger.log(Level.SEVERE, "OWS-20066", portConfig  );  
	}
	
	public static void severeJaznusermanagerMissing() {
    	m_logger.log(Level.SEVERE, "OWS-20067" );  
	}
	
	public static void severeErrorIntializingAuthManager(Exception e) {
    	m_logger.log(Level.SEVERE, "OWS-20068", e); 
	}
	
	/**
	 * Same boxing as severeReferenceNotMatch: the int type code becomes parameter {0}.
	 */
	public static void severeInvalidAuthenticationType(int type) {
    	m_logger.log(Level.SEVERE, "OWS-20069", new Integer(type)); 
	}
	
	public static void severeMissingLoginContext( int type ) {
    	m_logger.log(Level.SEVERE, "OWS-20070", new Integer(type)); 
	}
	
	public static void severeNoLoginmodule(String defaultAppName) {
    	m_logger.log(Level.SEVERE, "OWS-20071", defaultAppName);  
	}
	
	public static void severeNoncecacheException(Exception e) {
    	m_logger.log(Level.SEVERE, "OWS-20072", e); 
	}
	
	public static void severeCannotVerifyNonce(Exception e) {
    	m_logger.log(Level.SEVERE, "OWS-20073", e); 
	}
	
	public static void severeInvalidKeystorePath() {
    	m_logger.log(Level.SEVERE, "OWS-20074"); 
	}
	
	public static void severeInvalidKeystorePassword() {
    	m_logger.log(Level.SEVERE, "OWS-20075"); 
	}
	
	public static void severeMissingSecurityHeader() {
    	m_logger.log(Level.SEVERE, "OWS-20076"); 
	}
	
	public static void severeInvalidSamlConfiguration() {
    	m_logger.log( Level.SEVERE, "OWS-20077" );
	}
	
	public static void severeMissingAamlToken(){
		m_logger.log( Level.SEVERE, "OWS-20078" );
	}
	public static void severeMultipleTokensNotSupported(){
		m_logger.log( Level.SEVERE, "OWS-20079" );
	}

	public static void severeAuthManagerUninitialized() {
		m_logger.log(Level.SEVERE, "OWS-20080");
	}

	public static void severeSamlAuthenticationFailed(LoginException le) {
		m_logger.log(Level.SEVERE, "OWS-20081" , le );  
	}

	public static void severeInvalidType(int type) {
		m_logger.log(Level.SEVERE, "OWS-20082" , new Integer(type) );  
	}

	public static void severeInvalidPath() {
		m_logger.log(Level.SEVERE, "OWS-20083");  
	}
	
	public static void severeInvalidAttributeValue(String attrName) {
		m_logger.log(Level.SEVERE, "OWS-20084" , attrName );  
	}
	
	public static void severeFileNotFound(String path) {
		m_logger.log(Level.SEVERE, "OWS-20085" , path );  
	}
	
	public static void severeErrorReadingAttributes(IOException ioe) {
		m_logger.log(Level.SEVERE, "OWS-20086" , ioe );  
	}
	
	public static void severeConfirmationMethodUnsupported(String method) {
		m_logger.log(Level.SEVERE, "OWS-20087" , method ); 
	}
	
	public static void severeMissingAssertion() {
		m_logger.log(Level.SEVERE, "OWS-20088" );
	}
	
	public static void severeInvalidAssertion(String cbhandlerName) {
		m_logger.log(Level.SEVERE, "OWS-20089", cbhandlerName);
	}
	
	public static void severeErrorExtractingAssertion(String cbhandlerName, Exception e) {
    	// Mirrors severeErrorExtractingToken: the handler name is {0} and the exception is {1} in
    	// the array, not the record's thrown exception.
    	m_logger.log(Level.SEVERE, "OWS-20090" , new Object [] {cbhandlerName, e} );
	}
	
	public static void severeMissingName() {
		m_logger.log(Level.SEVERE, "OWS-20091");
	}
	
	public static void warningKeyIdExtensionMissing() {
		m_logger.log(Level.WARNING, "OWS-20092");
	}
	
	public static void warningMissingUserName() {
		m_logger.log(Level.WARNING, "OWS-20093");
	}
	
	public static void severeMissingAuthnToken() {
		m_logger.log(Level.SEVERE, "OWS-20094");
	}
	
	public static void severeMissingIdentity() {
		m_logger.log(Level.SEVERE, "OWS-20095");
	}
	
	public static void severeCertMissingSKI() {
		m_logger.log(Level.SEVERE, "OWS-20096");
	}
	
	public static void severeErrorSigningWithSKI() {
		m_logger.log(Level.SEVERE, "OWS-20097");
	}
	
	/**
	 * Keys in this class run from OWS-20001 to OWS-20098, each used once; a new method needs its
	 * own key with a bundle entry, since java.util.logging prints a key missing from the bundle as
	 * the raw key string.
	 */
	public static void severeErrorResolvingSKI() {
		m_logger.log(Level.SEVERE, "OWS-20098");
	}
	
	
	
}
