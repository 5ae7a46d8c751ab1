/*
 * Shared property keys, namespace URIs and flags for the security interceptors; as interface
 * fields, all are implicitly public, static and final. Several must match literals written
 * elsewhere: the subject key and the SOAP fault key equal the strings the interceptor base class
 * sets on the message context.
 */
package oracle.security.wss.interceptors;

public interface SecurityConstants {

  //Public strings
  static final String SECURITY_NAMESPACE = 
  		"http://xmlns.oracle.com/oracleas/schema/oracle-webservices-security-10_0";
  static final String INTERCEPTOR_NAME = "security";
  static final String GLOBAL_CONFIG_PROPERTY =
    "oracle.j2ee.ws.common.mgmt.global.config";
  static final String PORT_CONFIG_PROPERTY =
    "oracle.j2ee.ws.common.mgmt.service.config";
  static final String OPERATION_CONFIG_PROPERTY =
    "oracle.j2ee.ws.common.mgmt.operation.config";
  static final String GLOBAL_DESCRIPTOR_PROPERTY =
    "oracle.j2ee.ws.common.mgmt.global";
  static final String PORT_DESCRIPTOR_PROPERTY =
    "oracle.j2ee.ws.common.mgmt.port";
  /**
   * The inherited init switches on these two values: a client reads only the port config and
   * applies it to the descriptor, while a service reads both the global and the port config.
   */
  static final int CLIENT_INTERCEPTOR = 1;
  static final int SERVICE_INTERCEPTOR = 2;
  static final String SOAP_FAULT_EXCEPTION_PROPERTY =
    "oracle.j2ee.ws.interceptors.security.SOAPFaultException";

  public static final String SUBJECT_PROPERTY =
    "oracle.security.wss.subject";
  
  public static final String X509_TOKEN_PROPERTY =
    "oracle.security.crypto.cert.X509";

  public static final String USE_X509_TOKEN_FOR_ENCRYPTION_PROPERTY =
    "use_x509_token";

  //format
  public static final String UNSPECIFIED_FORMAT =
    "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
  /**
   * This and the neighbouring constants are SAML 1.1 name identifier format URIs.
   */
  public static final String EMAIL_FORMAT =
    "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";
  public static final String WINDOWS_DOMAIN_NAME_FORMAT =
    "urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName";
  public static final String X509_SUBJECT_NAME_FORMAT =
    "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName";

  /**
   * SAML 1.0 sender-vouches subject confirmation method URI.
   */
  public static final String SENDER_VOUCHES_URI =
    "urn:oasis:names:tc:SAML:1.0:cm:sender-vouches";

  public static final String DEFAULT_ASSERTION_ISSUER_NAME =
    "www.issuer.example";

  //claimed identity config
  public static final String PROPAGATE_IDENTITY =
    "oracle.security.wss.propagate.identity";
  public static final String AUTH_PRINCIPAL =
    "oracle.security.wss.authuser";
  
  public static final String SIGNATURE_WITH_SKI =
    "oracle.security.wss.signwithski";
  
  /**
   * SOAP 1.1 envelope namespace; the SOAP12 constant below holds the SOAP 1.2 one.
   */
  public static final String SOAP11 =
    "http://schemas.xmlsoap.org/soap/envelope/";
  
  public static final String SOAP12 =
    "http://www.w3.org/2003/05/soap-envelope";
  
  public static final String DECRYPTT_USING_SKI =
    "oracle.security.wss.decryptusingski";

  public static final String SIGN_X509_TOKEN =
	  "oracle.security.wss.signX509token";  
  public static final String USERNAME_TOKEN_NOPWD =
	  "username.token.allow.nopassword";  
}
