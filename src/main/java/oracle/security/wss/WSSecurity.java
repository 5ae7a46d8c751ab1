/*
 * Adds and checks WS-Security headers on SOAP 1.1 and 1.2 messages for one secured port. build
 * writes a single Security header that can hold a SAML assertion, an X509 binary token, a username
 * token, a timestamp, a signature and encrypted elements. process reads the one Security header of
 * an incoming message, decrypts it, checks the algorithm, timestamp and element policies, verifies
 * signatures and signers, and then authenticates a username, SAML or X509 token into a Subject.
 * The constructor copies keys, certificates, keystore, trust policy, nonce settings and port
 * properties from the port descriptor into fields that both paths read. The nested resolver finds
 * a certificate or private key in the keystore by subject key identifier.
 */
package oracle.security.wss;

import com.dorbevel.security.UserManager;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.TransformerException;

import oracle.j2ee.ws.common.mgmt.InterceptorContext;
import oracle.oc4j.security.SecurityUtilWithReflection;
import com.ixvetro.cert.CertificateVerifier;
import com.ixvetro.cert.IssuerAndSerialNo;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.TrustedCAPolicy;
import com.ixvetro.cert.X509;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.cert.X509ExtensionSet;
import com.ixvetro.cert.extension.KeyUsageExtension;
import com.ixvetro.cert.extension.SubjectKeyIDExtension;
import com.ixvetro.crypto.AuthenticationException;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PublicKey;
import com.ixvetro.utils.Utils;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.oc4j.JAZNUserAdaptor;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.spi.xml.XMLRealmUser;
import oracle.security.jazn.spi.xml.XMLUserManager;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.PasswordUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.config.DecryptConfigType;
import oracle.security.wss.config.EncryptConfigType;
import oracle.security.wss.config.EncryptElementsConfigType;
import oracle.security.wss.config.EncryptionMethodsConfigType;
import oracle.security.wss.config.InboundConfigType;
import oracle.security.wss.config.KeyConfigType;
import oracle.security.wss.config.KeytransportMethodsConfigType;
import oracle.security.wss.config.PropertyConfigType;
import oracle.security.wss.config.SamlAuthorityConfigType;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.wss.config.SecurityGlobal;
import oracle.security.wss.config.SecurityOperation;
import oracle.security.wss.config.SignElementsConfigType;
import oracle.security.wss.config.SignatureConfigType;
import oracle.security.wss.config.SignatureMethodsConfigType;
import oracle.security.wss.config.SubjectConfirmationMethodConfigType;
import oracle.security.wss.config.SubjectConfirmationMethodsConfigType;
import oracle.security.wss.config.TimestampConfigType;
import oracle.security.wss.config.UsernameTokenConfigType;
import oracle.security.wss.config.VerifySamlTokenConfigType;
import oracle.security.wss.config.VerifySignatureConfigType;
import oracle.security.wss.config.VerifyUsernameTokenConfigType;
import oracle.security.wss.config.VerifyX509TokenConfigType;
import oracle.security.wss.config.X509TokenConfigType;
import oracle.security.wss.interceptors.SecurityConstants;
import oracle.security.wss.interceptors.SecurityPortDescriptor;
import oracle.security.wss.jaas.JAASAuthManager;
import oracle.security.wss.saml.AssertionSubjectUtil;
import oracle.security.wss.saml.SAMLAssertionIssuer;
import oracle.security.wss.saml.SAMLUtil;
import oracle.security.wss.samlp.request.SAMLPRequestException;
import oracle.security.wss.samlp.request.SAMLPRequester;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSObject;
import oracle.security.xmlsec.dsig.XSReference;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignatureValue;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.security.xmlsec.enc.XEDataReference;
import oracle.security.xmlsec.enc.XEEncryptedData;
import oracle.security.xmlsec.enc.XEEncryptedKey;
import oracle.security.xmlsec.enc.XEKeyInfo;
import oracle.security.xmlsec.keys.KeyValue;
import oracle.security.xmlsec.keys.MgmtData;
import oracle.security.xmlsec.keys.X509Data;
import oracle.security.xmlsec.keys.retrieval.KeyRetrievalException;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.SubjectStatement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSBinarySecurityToken;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSSReference;
import oracle.security.xmlsec.wss.WSSecurityTokenReference;
import oracle.security.xmlsec.wss.WSSecurityTokenReferenceType;
import oracle.security.xmlsec.wss.WSUCreated;
import oracle.security.xmlsec.wss.WSUExpires;
import oracle.security.xmlsec.wss.WSUTimestamp;
import oracle.security.xmlsec.wss.saml.SAMLAssertionKeyIdentifier;
import oracle.security.xmlsec.wss.saml.SAMLAssertionToken;
import oracle.security.xmlsec.wss.soap.WSSOAP12Envelope;
import oracle.security.xmlsec.wss.soap.WSSOAPEnvelope;
import oracle.security.xmlsec.wss.username.UsernameToken;
import oracle.security.xmlsec.wss.util.WSSTokenUtils;
import oracle.security.xmlsec.wss.util.WSSUtils;
import oracle.security.xmlsec.wss.util.WSSignatureParams;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifierResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fields are written only in the constructor and in initJAZNUserManagerAndJAZNConfig and are only
 * read afterwards, so process and build on one instance use the same keys, certificates, trust
 * policy and settings.
 */
public class WSSecurity {
  /**
   * Shared by every instance; the nested resolver also logs through it, by way of getLogger.
   */
  private static final Logger LOGGER = SecurityLogger.getLogger();
  
  private JAASAuthManager _authmgr;
  /**
   * SHA1PRNG generator used by build for the 16-byte nonces of outgoing username tokens.
   */
  private SecureRandom _srandom;
  /**
   * Keystore from the port descriptor, read to find recipient certificates by alias and, through
   * the nested resolver, certificates and private keys by subject key identifier.
   */
  private KeyStore _keyStore;
  /**
   * Signing key and certificate: they sign outgoing messages, are handed to the SAML protocol
   * requester, and the certificate is also the X509 token sent and the source of the subject key
   * identifier when signing by key identifier.
   */
  private PrivateKey _signKey;
  private X509 _signCert;
  /**
   * Decryption key for incoming EncryptedKey elements; when it is null, process can look up a key
   * by subject key identifier instead.
   */
  private PrivateKey _cryptKey;
  private X509 _cryptCert;
  /**
   * Used by verifyTrustedCAPolicy; when it is null, every certificate-based signature check in
   * process fails.
   */
  private TrustedCAPolicy _trustedCAPolicy;
  /**
   * The defaults of 300 are replaced in the constructor by the descriptor's values; both are
   * passed to UsernameTokenProcessor when username tokens are checked.
   */
  private int _nonceCacheTtl = 300;
  private int _nonceClockSkew = 300;
  private SecurityGlobal _globalConfig;
  /**
   * Port-level properties; read for the identity propagation switch when a SAML assertion is
   * issued locally.
   */
  private List _portProperties;
  /**
   * Filled only by initJAZNUserManagerAndJAZNConfig, which the constructor runs only for
   * service-side descriptors, so on other descriptors both JAZN fields stay null when process
   * builds its JAASAuthManager.
   */
  private JAZNUserManager _jaznUM;
  private JAZNConfig _jaznCfg;
  /**
   * Kept so the nested resolver can read the application name when it searches for a key password.
   */
  private SecurityPortDescriptor _portDesc;
  
  /**
   * Throws RuntimeException when the SHA1PRNG algorithm is unavailable or the JAZN setup fails, so
   * a half-built instance is never returned.
   */
  public WSSecurity(SecurityPortDescriptor securityPortDescriptor, SecurityGlobal globalConfig) {
	  this._portDesc = securityPortDescriptor;

    if (securityPortDescriptor.getType() == SecurityConstants.SERVICE_INTERCEPTOR) {
      initJAZNUserManagerAndJAZNConfig();
    }

    try
    {
      this._srandom = SecureRandom.getInstance("SHA1PRNG");
    } catch (Exception e) {
      throw new RuntimeException(e.getMessage());
    }

    this._keyStore = securityPortDescriptor.getKeyStore();

    this._signKey = securityPortDescriptor.getSignatureKey();
    this._signCert = securityPortDescriptor.getSignatureCert();

    this._cryptKey = securityPortDescriptor.getEncryptionKey();
    this._cryptCert = securityPortDescriptor.getEncryptionCert();

    this._trustedCAPolicy = securityPortDescriptor.getTrustedCAPolicy();

    this._nonceCacheTtl = securityPortDescriptor.getCacheTtl();
    this._nonceClockSkew = securityPortDescriptor.getClockSkew();

    this._portProperties = securityPortDescriptor.getProperties();
    this._globalConfig = globalConfig;
  }
  
  /**
   * Narrows the container's user manager to a JAZNUserManager and takes its configuration; when
   * that configuration has no realm manager or no realms, the process-wide JAZNConfig replaces it.
   * A set _jaznUM skips the body, so only the first successful call does the work. The
   * RuntimeException raised for a non-JAZN user manager is caught by the outer handler and
   * rethrown as a new RuntimeException with only its message.
   */
  private void initJAZNUserManagerAndJAZNConfig() {
	    try {
	      if (this._jaznUM == null) {
	        UserManager um = ApplicationServerProxy.getUserManager();
	        Object oum = SecurityUtilWithReflection.narrowToJAZN(um);
	        if (oum == null) {
	          SecurityMessages.severeJaznusermanagerMissing();
	          throw new RuntimeException(new StringBuffer()
	            .append("Cannot find JAZNUserManager for : ").append(ApplicationServerProxy.getApplicationName()).toString());
	        }
	        
	        this._jaznUM = ((JAZNUserManager)oum);
	        this._jaznCfg = this._jaznUM.getJAZNConfig();
	        
	        
	        // An application configuration with no realms cannot authenticate anyone, so the
	        // singleton configuration is used instead.
	        if ((this._jaznCfg.getRealmManager() == null) || (this._jaznCfg.getRealmManager().getRealms().size() == 0)) {
	          if (getLogger().isLoggable(Level.FINER)) {
	            getLogger().log(Level.FINER, "()", new StringBuffer()
	              .append("App Specific JAZN Config ").append(this._jaznCfg.toString()).append(" does not have any realms defined").toString());
	          }
	          this._jaznCfg = JAZNConfig.getJAZNConfig();
	          if (getLogger().isLoggable(Level.FINER))
	            getLogger().log(Level.FINER, "()", new StringBuffer()
	              .append("Using Singleton JAZNConfig ").append(this._jaznCfg.toString()).toString());
	        }
	      }
	    }
	    catch (Exception e) {
	      SecurityMessages.severeErrorIntializingAuthManager(e);
	      throw new RuntimeException(e.getMessage());
	    }
  }

	  private static final Logger getLogger()
	  {
	    return LOGGER;
	  }

	  /**
	   * Applies the inbound signature rules to one signature in a fixed order: accepted algorithm,
	   * timestamp freshness, then required signed elements. The first failure throws WSSException
	   * and the later checks do not run. process calls it once for each signature when a signature
	   * policy is set.
	   */
	  void checkIntegrityPolicy(WSSOAPEnvelope senv, WSSOAP12Envelope senv12, oracle.security.xmlsec.wss.WSSecurity sec, XSSignature xsig, VerifySignatureConfigType sigreqs)
	    throws WSSException
	  {
	    verifyPolicyAcceptsSignatureAlgorithm(sigreqs, xsig);
	    verifyPolicyAcceptsTimestamp(sigreqs, sec.getTimestamp());
	    verifyPolicyAcceptsReferences(sigreqs, xsig, senv, senv12);
	  }

	  /**
	   * Requires each element found for an entry in the policy's tbs list to carry a wsu:Id that
	   * some Reference of this signature points to as "#" followed by the Id. The lookup uses the
	   * 1.1 envelope when present, otherwise the 1.2 one. For example, a Body with wsu:Id "b1"
	   * passes only if a Reference URI equals "#b1", and a Body with no Id fails. An element
	   * absent from the message gives an empty node list and so raises nothing here.
	   */
	  private void verifyPolicyAcceptsReferences(VerifySignatureConfigType sigreqs, XSSignature xsig, WSSOAPEnvelope senv, WSSOAP12Envelope senv12)
	    throws WSSException
	  {
	    SignElementsConfigType selems = sigreqs.getTbsElements();
	    if (selems != null) {
	      // Reference URIs are kept exactly as written, including the leading "#", so the test
	      // below must add "#" to the element's Id.
	      Vector v = xsig.getSignedInfo().getReferences();
	      ArrayList srefs = null;

	      if (v != null) {
	        srefs = new ArrayList();
	        Enumeration e = v.elements();

	        while (e.hasMoreElements()) {
	          String uri = ((XSReference)e.nextElement()).getURI();
	          srefs.add(uri);
	        }

	      }

	      List a = selems.getTbsElement();

	      if (a != null) {
	        Iterator i = a.iterator();

	        while (i.hasNext()) {
	          SignElementsConfigType.TbsElementType tbselem = (SignElementsConfigType.TbsElementType)i.next();

	          // Rejects a policy entry without a local part before it is used in the DOM lookup.
	          verifySignTbsElement(tbselem);

	          NodeList nl = senv != null ? senv.getElementsByTagNameNS(tbselem.getNameSpace(), tbselem.getLocalPart()) : senv12.getElementsByTagNameNS(tbselem.getNameSpace(), tbselem.getLocalPart());

	          if (nl == null) {
	            SecurityMessages.severeElementNotFound(tbselem.getNameSpace(), tbselem.getLocalPart());
	            throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("Element ")
	              .append(tbselem.getNameSpace()).append(tbselem.getLocalPart()).append(" not found ").toString());
	          }

	          for (int j = 0; j < nl.getLength(); j++) {
	            Node n = nl.item(j);

	            // Type 1 is Node.ELEMENT_NODE; other node kinds cannot carry attributes and are
	            // skipped.
	            if (n.getNodeType() != 1)
	              continue;
	            Element e = (Element)n;
	            String id = e.getAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id");

	            // an element without an Id, or whose Id is not referenced, is not signed
	            if ((id == null) || 
	              (id.trim().equals("")) || 
	              (srefs.indexOf(new StringBuffer().append("#").append(id).toString()) == -1)) {
	              throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("Element ")
	                .append(tbselem.getNameSpace()).append(tbselem.getLocalPart()).append(" must be signed").toString());
	            }
	          }
	        }
	      }
	    }
	  }

	  /**
	   * Checks the timestamp only when the policy contains a verify-timestamp element; the
	   * signature policy's properties supply the optional clock-skew value.
	   */
	  private void verifyPolicyAcceptsTimestamp(VerifySignatureConfigType signatureConfig, WSUTimestamp timestamp)
	    throws WSSException
	  {
	    TimestampConfigType timestampConfig = signatureConfig.getVerifyTimestamp();

	    if (timestampConfig != null)
	      verifyPolicyAcceptsTimestamp(timestamp, timestampConfig, signatureConfig.getProperty());
	  }

	  /**
	   * Accepts the message only when now lies between created minus skew and the earlier of
	   * (created plus expiry seconds plus skew) and the message's own Expires. The clock-skew
	   * property is added as a raw number to millisecond times, while expiry is multiplied by
	   * 1000. Example: created at t ms, expiry 300, clock-skew 2000 gives a limit of t+302000; a
	   * receipt at t+303000 fails as expired, and one at t-2500 fails because t-2500 is before
	   * t-2000. A missing Timestamp or Created throws.
	   */
	  private void verifyPolicyAcceptsTimestamp(WSUTimestamp timestamp, TimestampConfigType timestampConfig, List signProperties)
	    throws WSSException
	  {
	    Date now = new Date();
	    Date created = now;
	    Date expires = null;
	    long expiresConfig = timestampConfig.getExpiry();

	    String pvalue = getPropertyValue("clock-skew", signProperties);
	    // A value that is not a whole number makes Long.parseLong throw NumberFormatException,
	    // which is not turned into WSSException.
	    long clockSkew = pvalue == null ? 0L : Long.parseLong(pvalue);

	    if (getLogger().isLoggable(Level.FINEST)) {
	      getLogger().log(Level.FINEST, new StringBuffer()
	        .append("timestamp clockSkew : ").append(clockSkew).toString());
	    }

	    if (timestamp != null) {
	      WSUCreated wsuCreated = timestamp.getCreated();

	      if (wsuCreated != null) {
	        created = wsuCreated.getValue();

	        WSUExpires wsuExpires = timestamp.getExpires();

	        if (wsuExpires != null) {
	          expires = wsuExpires.getValue();
	        }

	        // Expiry is in seconds and becomes milliseconds here; with expiry 0 and no skew, only
	        // a message checked in the same millisecond as Created passes.
	        Date expirationDate = new Date(created.getTime() + expiresConfig * 1000L + clockSkew);

	        // The message's own Expires can only shorten the window the policy allows, never
	        // lengthen it.
	        if ((expires != null) && (expires.before(expirationDate))) {
	          expirationDate = expires;
	        }

	        if (now.after(expirationDate)) {
	          throw new WSSException(WSSException.MESSAGE_EXPIRED, "Timestamp expired");
	        }

	        // A Created time further in the future than the skew allows is rejected as an invalid
	        // token rather than as expired.
	        Date creationDate = new Date(created.getTime() - clockSkew);

	        if (now.before(creationDate)) {
	          throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Invalid Timestamp ");
	        }

	      }
	      else
	      {
	        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Missing Created");
	      }

	    }
	    else
	    {
	      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Missing Timestamp");
	    }
	  }

	  /**
	   * A missing signature-methods element or a null list accepts any algorithm, while an empty
	   * list is a configuration error. A configured name such as "RSA-SHA1" is lower-cased to
	   * "rsa-sha1" and matched as a substring of the signature's algorithm URI, so the short names
	   * line up with the XML Signature algorithm identifiers without a lookup table.
	   */
	  private void verifyPolicyAcceptsSignatureAlgorithm(VerifySignatureConfigType sigreqs, XSSignature xsig)
	    throws WSSException
	  {
	    SignatureMethodsConfigType salgs = sigreqs.getSignatureMethods();

	    if (salgs != null) {
	      List alglist = salgs.getSignatureMethod();

	      if (alglist == null) {
	        return;
	      }

	      if (alglist.size() <= 0) {
	        String error = "Invalid <signature-methods/> configured. Must have at least one algorithm.";

	        getLogger().log(Level.SEVERE, error);
	        throw new WSSException(WSSException.INVALID_SECURITY, error);
	      }

	      String sigalg = xsig.getSignedInfo().getSignatureMethod().getAlgorithm();

	      Iterator i = alglist.iterator();

	      while (i.hasNext()) {
	        String alg = (String)i.next();

	        if (sigalg.indexOf(alg.toLowerCase()) != -1) {
	          return;
	        }
	      }

	      String error = new StringBuffer().append("Signature Algorithm mismatch for ").append(sigalg)
	        .append(". Supported Algorithms are ").append("RSA-SHA1, RSA-MD5 and DSA-SHA1.").toString();

	      getLogger().log(Level.SEVERE, error);
	      throw new WSSException(WSSException.UNSUPPORTED_ALGORITHM, error);
	    }
	  }

	  /**
	   * Receives from process the concatenated namespace and local name of each decrypted
	   * element's parent (euris), the EncryptedData objects (edlist) and the key transport URIs
	   * (klist). It checks them against the decrypt policy: key transport and data algorithms must
	   * be in the configured sets, and elements required in CONTENT mode must have been found
	   * among the decrypted parents. A null policy throws, because the message is encrypted but
	   * the port cannot decrypt.
	   */
	  private void checkConfidentialityPolicy(List euris, List edlist, List klist, DecryptConfigType decreqs)
	    throws WSSException
	  {
	    if (decreqs == null) {
	      String error = "Invalid security. Policy requires confidentiality. Web Service is not configured for decryption.";

	      getLogger().log(Level.SEVERE, error);
	      throw new WSSException(WSSException.INVALID_SECURITY, error);
	    }

	    // "RSA-1_5" maps to the RSA v1.5 key transport URI; any other configured name maps to
	    // RSA-OAEP-MGF1P.
	    KeytransportMethodsConfigType kalgs = decreqs.getKeytransportMethods();

	    List kcfg = null;
	    if (kalgs != null) {
	      List alglist = kalgs.getKeytransportMethod();

	      if (alglist != null) {
	        if (alglist.size() <= 0) {
	          String error = "Invalid <keytransport-methods/> configured. Must have at least one algorithm.";

	          getLogger().log(Level.SEVERE, error);
	          throw new WSSException(WSSException.INVALID_SECURITY, error);
	        }

	        kcfg = new ArrayList();
	        Iterator i = alglist.iterator();

	        while (i.hasNext()) {
	          String alg = (String)i.next();

	          if ("RSA-1_5".equals(alg)) {
	            kcfg.add("http://www.w3.org/2001/04/xmlenc#rsa-1_5");
	          }
	          else {
	            kcfg.add("http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p");
	          }

	        }

	      }

	      // Each key transport algorithm that appears in the message must be one of the mapped
	      // policy URIs; the first one missing throws UNSUPPORTED_ALGORITHM.
	      if ((klist != null) && (klist.size() != 0)) {
	        Iterator k = klist.iterator();

	        while (k.hasNext()) {
	          String ktalg = (String)k.next();

	          if (kcfg.indexOf(ktalg) == -1) {
	            String error = new StringBuffer().append("Key Transport Algorithm ").append(ktalg).append(" not supported.")
	              .append(" Supported Algorithms are RSA-1_5 and ").append("RSA-OAEP-MGF1P.").toString();

	            getLogger().log(Level.SEVERE, error);
	            throw new WSSException(WSSException.UNSUPPORTED_ALGORITHM, error);
	          }

	        }

	      }

	    }

	    // "AES-128" and "AES-256" map to the matching AES-CBC URIs; any other configured name maps
	    // to triple DES CBC.
	    EncryptionMethodsConfigType ealgs = decreqs.getEncryptionMethods();

	    List ecfg = null;

	    if (ealgs != null) {
	      List alglist = ealgs.getEncryptionMethod();

	      if (alglist != null) {
	        if (alglist.size() <= 0) {
	          String error = "Invalid <encryption-methods/> configured. Must have at least one algorithm.";

	          getLogger().log(Level.SEVERE, error);
	          throw new WSSException(WSSException.INVALID_SECURITY, error);
	        }

	        ecfg = new ArrayList();
	        Iterator i = alglist.iterator();

	        while (i.hasNext()) {
	          String alg = (String)i.next();

	          if ("AES-128".equals(alg))
	            ecfg.add("http://www.w3.org/2001/04/xmlenc#aes128-cbc");
	          else if ("AES-256".equals(alg))
	            ecfg.add("http://www.w3.org/2001/04/xmlenc#aes256-cbc");
	          else {
	            ecfg.add("http://www.w3.org/2001/04/xmlenc#tripledes-cbc");
	          }

	        }

	      }

	      // Each EncryptedData element's algorithm is compared with the mapped list, so one
	      // element with an unlisted cipher rejects the whole message.
	      if ((edlist != null) && (edlist.size() != 0)) {
	        Iterator k = edlist.iterator();

	        while (k.hasNext()) {
	          XEEncryptedData edata = (XEEncryptedData)k.next();
	          String ealg = edata.getEncryptionMethod().getAlgorithm();

	          if (ecfg.indexOf(ealg) == -1) {
	            String error = new StringBuffer().append("Data Encryption Algorithm ").append(ealg).append(" not supported.")
	              .append(" Supported Algorithms are 3DES, AES-128 and AES-256.").toString();

	            getLogger().log(Level.SEVERE, error);
	            throw new WSSException(WSSException.UNSUPPORTED_ALGORITHM, error);
	          }

	        }

	      }

	    }

	    // Policy element names are built as namespace immediately followed by local part, the same
	    // form process builds from decrypted parents; namespace "urn:a" and local part "Body"
	    // become "urn:aBody" on both sides.
	    EncryptElementsConfigType eelems = decreqs.getTbeElements();

	    if (eelems != null) {
	      List a = eelems.getTbeElement();

	      if (a != null) {
	        Iterator i = a.iterator();

	        while (i.hasNext()) {
	          EncryptElementsConfigType.TbeElementType eelem = (EncryptElementsConfigType.TbeElementType)i.next();

	          if (eelem != null) {
	            String elem = new StringBuffer().append(eelem.getNameSpace()).append(eelem.getLocalPart()).toString();

	            // In CONTENT mode the element must be the parent of some decrypted EncryptedData,
	            // which is where content encryption leaves it.
	            if ("CONTENT".equals(eelem.getMode()))
	            {
	              if ((euris != null) && (euris.indexOf(elem) != -1))
	                continue;
	              throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("URI: ").append(elem)
	                .append(" content must be encrypted").toString());
	            }

	            if (!"ELEMENT".equals(eelem.getMode()) || 
	              (euris == null) || (euris.indexOf(elem) == -1)) continue;
	            throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("URI: ").append(elem)
	              .append(" element must be encrypted").toString());
	          }

	        }

	      }

	    }
	  }

	  /**
	   * Returns true when the first child of any ds:Object in the signature is an element whose
	   * local name is "Manifest", compared ignoring case; process rejects such signatures. A
	   * signature without objects gives false.
	   */
	  private boolean checkMenifest(XSSignature xsig)
	  {
	    Vector objs = xsig.getObjects();

	    if ((objs == null) || (objs.size() == 0))
	      return false;
	    Enumeration enm = objs.elements();

	    while (enm.hasMoreElements()) {
	      XSObject obj = (XSObject)enm.nextElement();
	      Element e = (Element)obj.getFirstChild();

	      if ((e != null) && (e.getLocalName().equalsIgnoreCase("Manifest")))
	        return true;
	    }
	    return false;
	  }

	  /**
	   * Passes null for every requirement, so rules come only from the operation configuration,
	   * which the full overload reads only when the message carries encrypted keys. Without
	   * encrypted keys no policy applies, the Security header is removed if present, and null is
	   * returned.
	   */
	  public Subject process(SOAPMessageContext soapContext, InterceptorContext intContext, String actor)
	    throws WSSException
	  {
	    return process(soapContext, intContext, actor, null, null, null, null, null);
	  }

	  /**
	   * Returns the authenticated Subject, or null when no authentication requirement applies.
	   * Steps run in a fixed order: detect the SOAP version, take the single Security header for
	   * the actor, decrypt every EncryptedKey and check the confidentiality policy, verify each
	   * signature and its signer, then try username, SAML and X509 authentication in that order.
	   * The first method that yields a Subject removes the Security header and returns. Decryption
	   * runs first, so signatures are verified over the decrypted document. SOAPException and
	   * IOException become WSSException.
	   */
	  public Subject process(SOAPMessageContext soapContext, InterceptorContext intContext, String actor, VerifyUsernameTokenConfigType basicAuthReqs, VerifySignatureConfigType signReqs, DecryptConfigType decReqs, VerifyX509TokenConfigType verifyX509, VerifySamlTokenConfigType verifySaml)
	    throws WSSException
	  {
	    Subject s = null;
	    try
	    {
	      SOAPMessage message = soapContext.getMessage();
	      SOAPPart part = message.getSOAPPart();
	      SOAPEnvelope env = part.getEnvelope();
	      Element senv = env.getOwnerDocument().getDocumentElement();

	      WSSOAPEnvelope wssenv11 = null;

	      WSSOAP12Envelope wssenv12 = null;

	      // Every namespace declared on the envelope is checked, so both wrappers can be set; all
	      // later code uses the 1.1 wrapper whenever it is non-null.
	      Iterator nsit = env.getNamespacePrefixes();

	      String ns = null;

	      while (nsit.hasNext()) {
	        ns = env.getNamespaceURI(nsit.next().toString());
	        if (ns.equals("http://schemas.xmlsoap.org/soap/envelope/"))
	          wssenv11 = new WSSOAPEnvelope(senv);
	        else if (ns.equals("http://www.w3.org/2003/05/soap-envelope"))
	          wssenv12 = new WSSOAP12Envelope(senv);
	      }
	      // An envelope declaring neither SOAP namespace cannot be wrapped, so processing stops
	      // here.
	      if ((wssenv11 == null) && (wssenv12 == null)) {
	        String err = "Invalid soap envelope namespace";
	        getLogger().log(Level.SEVERE, err);
	        throw new WSSException(WSSException.INVALID_SECURITY, err);
	      }

	      if (getLogger().isLoggable(Level.FINEST)) {
	        try {
	          getLogger().log(Level.FINEST, wssenv11 != null ? wssenv11.toStringXML() : wssenv12.toStringXML());
	        }
	        catch (TransformerException e) {
	          // Only reached with FINEST logging on; a serialization failure then aborts the call
	          // with RuntimeException.
	          throw new RuntimeException(new StringBuffer()
	            .append("XML transformation error: ").append(e.getMessage()).toString());
	        }

	        getLogger().log(Level.FINEST, new StringBuffer()
	          .append("Process SOAP Message : ")
	          .append(basicAuthReqs != null ? " Verify User Name Token " : "")
	          .append(signReqs != null ? " Verify Signature " : "")
	          .append(decReqs != null ? " Decrypt Message " : "")
	          .append(verifyX509 != null ? " Verify X509 Token " : "")
	          .append(verifySaml != null ? " Verify SAML Token " : "").toString());
	      }

	      List secHeaders = null;
	      int hsize = 0;

	      // Headers are looked up by actor only when some Security element exists; if none targets
	      // the actor, all Security headers are taken instead, so an actor mismatch does not by
	      // itself leave the message unprocessed.
	      NodeList snl = wssenv11 != null ? wssenv11.getElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security") : wssenv12.getElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");

	      if ((snl != null) && (snl.getLength() > 0)) {
	        secHeaders = wssenv11 != null ? wssenv11.getSecurity(actor, true) : wssenv12.getSecurity(actor, true);
	        if ((secHeaders != null) && (secHeaders.size() > 0)) {
	          hsize = secHeaders.size();
	        } else {
	          secHeaders = wssenv11 != null ? wssenv11.getSecuritys() : wssenv12.getSecuritys();
	          hsize = secHeaders != null ? secHeaders.size() : 0;
	        }
	      }

	      // With no header, null is returned when none of the username, signature, decryption or
	      // X509 requirements is set; otherwise the missing header is an error.
	      if (hsize == 0)
	      {
	        if ((basicAuthReqs == null) && (signReqs == null) && (decReqs == null) && (verifyX509 == null)) {
	          return null;
	        }

	        throw new WSSException(WSSException.INVALID_SECURITY, "Missing <wsse:Security> in SOAP Header");
	      }

	      // Exactly one Security header is processed; two or more are rejected rather than merged.
	      if (hsize > 1) {
	        throw new WSSException(WSSException.INVALID_SECURITY, "Too many <wsse:Security> tags in SOAP Header");
	      }

	      oracle.security.xmlsec.wss.WSSecurity sec = (oracle.security.xmlsec.wss.WSSecurity)secHeaders.get(0);

	      if (getLogger().isLoggable(Level.FINEST)) {
	        try {
	          getLogger().log(Level.FINEST, sec.toStringXML());
	        }
	        catch (TransformerException e) {
	          throw new RuntimeException(new StringBuffer()
	            .append("XML transformation error: ").append(e.getMessage()).toString());
	        }
	      }

	      List encKeys = sec.getEncryptedKeys();
	      List eelems = null;
	      List edlist = null;
	      List klist = null;

	      getLogger().log(Level.FINE, new StringBuffer()
	        .append("enc key : ").append(encKeys == null ? 0 : encKeys.size()).toString());

	      if ((encKeys != null) && (encKeys.size() != 0)) {
	        // Each EncryptedKey is handled in header order: its algorithm and data references are
	        // recorded, then it is decrypted before the next key is looked at.
	        Iterator i = sec.getEncryptedKeys().iterator();

	        while (i.hasNext()) {
	          XEEncryptedKey xkey = (XEEncryptedKey)i.next();

	          if (klist == null) {
	            klist = new ArrayList();
	          }
	          // Collects the key transport URI for checkConfidentialityPolicy.
	          klist.add(xkey.getEncryptionMethod().getAlgorithm());

	          Vector drefs = xkey.getDataReferences();

	          Iterator j = drefs.iterator();

	          while (j.hasNext()) {
	            XEDataReference r = (XEDataReference)j.next();

	            // Each data reference is resolved by Id in the whole document; the EncryptedData
	            // and its parent's name are recorded. A parent with namespace "urn:a" and local
	            // name "Body" is recorded as "urn:aBody"; a parent without a namespace gives
	            // "null" followed by the local name, since StringBuffer.append writes null as
	            // "null".
	            String id = XMLUtils.getIdFromURI(r.getURI());
	            Element e = XMLUtils.getElementById(wssenv11 != null ? wssenv11.getOwnerDocument() : wssenv12.getOwnerDocument(), id);

	            if (e != null) {
	              if (edlist == null) {
	                edlist = new ArrayList();
	              }

	              edlist.add(new XEEncryptedData(e));
	              Node parent = e.getParentNode();

	              if (parent != null) {
	                String uri = new StringBuffer().append(parent.getNamespaceURI()).append(parent.getLocalName()).toString();

	                if (eelems == null) {
	                  eelems = new ArrayList();
	                }

	                eelems.add(uri);

	                if (getLogger().isLoggable(Level.FINEST)) {
	                  getLogger().log(Level.FINEST, new StringBuffer()
	                    .append("Found encrypted element URI= ").append(uri).toString());
	                }

	              }

	            }

	          }

	          // The port's decryption key is preferred; only when it is absent and the decrypt
	          // policy sets the decryptusingski property is a key looked up by subject key
	          // identifier.
	          PrivateKey decKey = this._cryptKey;
	          if (decKey == null) {
	            getLogger().log(Level.WARNING, "Encryption key not found at Port/Global Level, checking SKI");
	            if ((decReqs != null) && (decryptUsingSKI(decReqs.getProperty()))) {
	              XEKeyInfo keyInfo = xkey.getKeyInfo();
	              Vector data = keyInfo.getKeyInfoData();
	              // Only the first KeyInfo entry is used, and only an X509 key identifier of the
	              // subject-key-identifier value type leads to a key; any other form leaves decKey
	              // null and ends in the error below.
	              WSSecurityTokenReference ref = (WSSecurityTokenReference)data.get(0);
	              WSSecurityTokenReferenceType type = ref.getSTReference();
	              if ((type instanceof X509KeyIdentifier)) {
	                X509KeyIdentifier ki = (X509KeyIdentifier)type;
	                if (ki.getValueType().equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier"))
	                {
	                  WSSX509KeyIdentifierResolver resolver = new WSSX509KeyIdentifierResolver();
	                  resolver.setKeyStore(this._keyStore);
	                  X509KeyIdentifier.addResolver(resolver);
	                  decKey = resolver.getPrivateKey(ki, ki.getValueType());
	                }
	              }
	            }

	            if (decKey == null) {
	              String err = "Encryption key cannot be found";
	              getLogger().log(Level.SEVERE, err);
	              throw new WSSException(err);
	            }
	          }
	          // Decrypts in place, replacing encrypted parts in the DOM that later signature and
	          // token checks read.
	          oracle.security.xmlsec.wss.WSSecurity.decrypt(xkey, decKey);
	          if (getLogger().isLoggable(Level.FINEST)) {
	            getLogger().log(Level.FINEST, new StringBuffer()
	              .append("Finished Decrypting  key : ").append(xkey.toString()).toString());
	          }

	          if (getLogger().isLoggable(Level.FINEST)) {
	            try {
	              getLogger().log(Level.FINEST, new StringBuffer().append("After decryption:\n")
	                .append(wssenv11 != null ? wssenv11.toStringXML() : wssenv12.toStringXML())
	                .toString());
	            }
	            catch (TransformerException e) {
	              throw new RuntimeException(new StringBuffer()
	                .append("XML transformation error: ").append(e.getMessage()).toString());
	            }
	          }
	        }
	        // When the operation has an inbound policy, its username, X509, signature and decrypt
	        // settings replace the arguments for the rest of the call; the SAML requirement is not
	        // replaced.
	        SecurityOperation opcfg = (SecurityOperation)intContext.getOperationConfig();

	        if (opcfg != null) {
	          InboundConfigType inpolicy = opcfg.getInbound();
	          if (inpolicy != null) {
	            basicAuthReqs = inpolicy.getVerifyUsernameToken();
	            verifyX509 = inpolicy.getVerifyX509Token();
	            signReqs = inpolicy.getVerifySignature();
	            decReqs = inpolicy.getDecrypt();
	          }
	        }

	        // Runs after all keys are decrypted, so euris, edlist and klist cover every
	        // EncryptedKey in the header.
	        checkConfidentialityPolicy(eelems, edlist, klist, decReqs);
	      }
	      else if (decReqs != null) {
	        throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer()
	          .append("Policy requires confidentiality").append("enc key : ")
	          .append(encKeys == null ? 0 : encKeys.size()).toString());
	      }

	      // Both hold values from the last signature processed and feed the SAML and X509 steps
	      // below.
	      String x509SubjectName = null;
	      X509 resolvedX509Token = null;
	      // Signatures are required when a signature policy is set, when the SAML policy allows a
	      // signed confirmation method, or when an X509 token must be verified.
	      if ((signReqs != null) || (isSamlAssertionSigned(verifySaml)) || (verifyX509 != null)) {
	        List signatures = sec.getSignatures();
	        if ((signatures == null) || (signatures.size() <= 0)) {
	          throw new WSSException(WSSException.INVALID_SECURITY, "Policy requires integrity");
	        }
	        Iterator i = signatures.iterator();

	        while (i.hasNext())
	        {
	          XSSignature xsig = (XSSignature)i.next();
	          // A signature whose ds:Object holds a Manifest is rejected before any key is looked
	          // up.
	          if (checkMenifest(xsig)) {
	            String error = "Signature element should not have any Manifest element. BSP R5403";
	            getLogger().log(Level.SEVERE, error);
	            throw new WSSException(WSSException.INVALID_SECURITY, error);
	          }
	          if (signReqs != null) {
	            checkIntegrityPolicy(wssenv11, wssenv12, sec, xsig, signReqs);
	          }

	          XSKeyInfo xki = xsig.getKeyInfo();
	          if (xki == null) {
	            throw new WSSException(WSSException.INVALID_SECURITY, "Cannot retrieve <wsse:SecurityTokenReference> from <ds:KeyInfo/>");
	          }
	          // Only the first KeyInfo entry decides how the signer is found; a MgmtData entry
	          // there is rejected.
	          Vector v = xki.getKeyInfoData();
	          if ((v.get(0) != null) && ((v.get(0) instanceof MgmtData))) {
	            String error = "MgmtData is not supported. BSP R5409";
	            getLogger().log(Level.SEVERE, error);
	            throw new WSSException(WSSException.INVALID_SECURITY, error);
	          }

	          WSSecurityTokenReference wstr = (WSSecurityTokenReference)v.get(0);

	          WSSBinarySecurityToken bst = null;
	          X509 signer = null;

	          WSSecurityTokenReferenceType strType = wstr.getSTReference();
	          try
	          {
	            // A SAML key identifier names an assertion whose subject confirmation supplies the
	            // public key. continue skips the CA check and stores no certificate in the
	            // context, so a signature verified this way sets neither x509SubjectName nor the
	            // signer property.
	            if ((strType instanceof SAMLAssertionKeyIdentifier)) {
	              SAMLAssertionKeyIdentifier samlkey = (SAMLAssertionKeyIdentifier)wstr.getSTReference();

	              PublicKey pk = getPublicKeyFromAssertion(samlkey.getValue().toString(), sec);
	              if (!xsig.verify(pk)) {
	                getLogger().log(Level.SEVERE, "XML Signature Verification failed ");
	                throw new WSSException(WSSException.FAILED_CHECK, " Signature digest verification failed ");
	              }
	              continue;
	            } else if ((strType instanceof WSSReference)) {
	              // A direct reference must point to a binary security token, whose value is
	              // decoded as the signer certificate.
	              bst = (WSSBinarySecurityToken)wstr.getSTReference().getSecurityToken();
	              if (bst == null) {
	                throw new WSSException(WSSException.INVALID_SECURITY, "Signature key reference does not point to a binary security token");
	              }

	              String bstVT = null;
	              String wstrVT = null;
	              bstVT = bst.getValueType();
	              Element e = (Element)wstr.getSTReference().getNode();

	              NamedNodeMap nodeAttrs = e.getAttributes();

	              if (nodeAttrs != null) {
	                Node vTypeNode = nodeAttrs.getNamedItem("ValueType");
	                if (vTypeNode != null) {
	                  wstrVT = vTypeNode.getNodeValue();
	                  // The BST's ValueType and the reference's ValueType are compared ignoring
	                  // case, and only when both are present and non-blank; a missing value on
	                  // either side passes.
	                  if ((bstVT != null) && (bstVT.trim().length() > 0) && (wstrVT != null) && 
	                    (wstrVT.trim().length() > 0) && (!bstVT.equalsIgnoreCase(wstrVT))) {
	                    String error = new StringBuffer().append("BST value type ").append(bstVT).append(" and Reference value type ").append(wstrVT).append(" must match. BSP R3059")
	                      .toString();

	                    getLogger().log(Level.SEVERE, error);
	                    throw new WSSException(WSSException.INVALID_SECURITY, error);
	                  }
	                }

	              }

	              signer = new X509(bst.getValue());
	            }
	            else if ((strType instanceof X509KeyIdentifier)) {
	              // A key identifier is resolved against the port keystore by subject key
	              // identifier; the certificate found is also kept for the X509 token step.
	              X509KeyIdentifier x509ki = (X509KeyIdentifier)strType;

	              WSSX509KeyIdentifierResolver resolver = new WSSX509KeyIdentifierResolver();
	              resolver.setKeyStore(this._keyStore);
	              X509KeyIdentifier.addResolver(resolver);

	              resolvedX509Token = resolver.resolve(x509ki, x509ki.getValueType());

	              signer = resolvedX509Token;
	              if (signer == null) {
	                SecurityMessages.severeErrorResolvingSKI();
	                throw new WSSException(WSSException.FAILED_CHECK, "Could not resolve subject key identifier");
	              }

	            }

	            // The signer's subject name is later passed to the SAML token processor.
	            x509SubjectName = signer.getSubject().toString();

	            if (getLogger().isLoggable(Level.FINEST)) {
	              getLogger().log(Level.FINEST, new StringBuffer()
	                .append(" Signature cert Subject Name : ").append(x509SubjectName).toString());
	            }

	            // Verification happens before the CA check, so a certificate is checked against
	            // the trust policy only after it is shown to have produced the signature.
	            boolean verified = xsig.verify(signer.getPublicKey());
	            if (!verified) {
	              getLogger().log(Level.SEVERE, "XML Signature Verification failed ");
	              throw new WSSException(WSSException.FAILED_CHECK, " Signature digest verification failed ");
	            }

	            if (getLogger().isLoggable(Level.FINEST)) {
	              getLogger().log(Level.FINEST, " XML Signature verified ");
	            }

	            verifyTrustedCAPolicy(signer);

	            if (getLogger().isLoggable(Level.FINEST)) {
	              getLogger().log(Level.FINEST, "Certificate Signature verified ");
	            }

	            // Stores the verified signer under a context property; build reads the same
	            // property when its encryption settings use the request certificate.
	            soapContext.setProperty("oracle.security.crypto.cert.X509", signer);
	          } catch (VerifyException ve) {
	            SecurityMessages.severeSignatureVerificationFailed();
	            throw new WSSException(WSSException.FAILED_CHECK, "XML Signature verification failed ");
	          }
	        }
	      }
	      // Built from the JAZN fields, which are null unless the descriptor is service-side.
	      JAASAuthManager authMgr = new JAASAuthManager(this._jaznUM, this._jaznCfg);
	      JAZNUserAdaptor authUser = null;

	      if (basicAuthReqs != null) {
	        // Allowing username tokens without a password is accepted only when some signature
	        // references a username token.
	        String noPwd = getPropertyValue("username.token.allow.nopassword", basicAuthReqs.getProperty());

	        boolean noPwdEnabled = getBoolValue(noPwd);

	        if ((noPwdEnabled) && (!isUsernameTokenSigned(sec))) {
	          String error = "If the username.token.allow.nopassword is enabled to true then  UsernameToken must be signed.";

	          getLogger().log(Level.SEVERE, error);
	          throw new WSSException(WSSException.INVALID_SECURITY, error);
	        }

	        // No username tokens skips this step; if no later step yields a Subject either, the
	        // authentication check below throws.
	        if (sec.getUsernameTokens() != null) {
	          UsernameTokenProcessor u = new UsernameTokenProcessor(this._nonceClockSkew, this._nonceCacheTtl, noPwdEnabled);

	          s = u.getSubject(authMgr, sec, basicAuthReqs);
	          authUser = u.getUser();

	          soapContext.setProperty("oracle.security.wss.authuser", authUser);

	          if (getLogger().isLoggable(Level.FINEST)) {
	            getLogger().log(Level.FINEST, new StringBuffer()
	              .append(" User name token authenticated, subject : ").append(s).toString());

	            getLogger().log(Level.FINEST, new StringBuffer()
	              .append(" User name token authenticated principal : ").append(authUser).toString());
	          }

	          // The Security header is removed only after authentication succeeds, so a failed
	          // message keeps its header.
	          if (s != null) {
	            if (sec != null) {
	              if (wssenv11 != null)
	                wssenv11.removeSecurity(sec);
	              else
	                wssenv12.removeSecurity(sec);
	            }
	            return s;
	          }
	        }
	      }
	      // Exactly one SAML assertion token must be present, and at most one signature may
	      // accompany it.
	      if (verifySaml != null) {
	        getLogger().log(Level.FINEST, "Verify SAML Token ... ");

	        List samlTokens = sec.getSAMLAssertionTokens();

	        if ((samlTokens == null) || (samlTokens.size() == 0)) {
	          getLogger().log(Level.SEVERE, "Missing SAML token ");
	          throw new WSSException(WSSException.INVALID_SECURITY, "Invalid SOAP Message, SAML Token not found ");
	        }
	        if (samlTokens.size() > 1) {
	          getLogger().log(Level.SEVERE, " Multiple SAML tokens not supported ");
	          throw new WSSException(WSSException.INVALID_SECURITY, " Multiple SAML tokens not supported ");
	        }

	        SAMLAssertionToken stoken = (SAMLAssertionToken)samlTokens.get(0);

	        Assertion assertion = (Assertion)stoken.getToken();

	        // Returns the assertion's confirmation method after checking it is one the policy
	        // allows.
	        String confMethod = verifySAMLConfirmationMethodPolicy(verifySaml, assertion);

	        List signatures = sec.getSignatures();

	        XSSignature xsign = null;
	        if ((signatures != null) && (signatures.size() != 0)) {
	          if (signatures.size() > 1) {
	            getLogger().log(Level.SEVERE, "Multiple signatures not allowed when sending SAML token ");

	            throw new WSSException(WSSException.INVALID_SECURITY, "Multiple signatures not allowed when sending SAML token ");
	          }

	          xsign = (XSSignature)signatures.get(0);
	        }

	        // Enforces whether the sender-vouches assertion must, or must not, be covered by the
	        // signature.
	        verifySAMLSignaturePolicy(verifySaml, sec, xsign, assertion, confMethod);

	        SAMLTokenProcessor sp = new SAMLTokenProcessor();
	        // The signer subject name from the signature step is passed so the processor can
	        // relate the assertion to the signer.
	        sp.process(sec, verifySaml, x509SubjectName, assertion);

	        s = sp.getSubject(authMgr, sec, null);
	        authUser = sp.getUser();

	        soapContext.setProperty("oracle.security.wss.authuser", authUser);

	        if (getLogger().isLoggable(Level.FINEST)) {
	          getLogger().log(Level.FINEST, new StringBuffer()
	            .append(" SAML token authenticated, subject : ").append(s).append(" Authenticated Principal: ")
	            .append(authUser).toString());
	        }

	        if (s != null) {
	          if (sec != null) {
	            if (wssenv11 != null)
	              wssenv11.removeSecurity(sec);
	            else {
	              wssenv12.removeSecurity(sec);
	            }
	          }
	          return s;
	        }
	      }
	      if (verifyX509 != null) {
	        X509TokenProcessor xp = new X509TokenProcessor();
	        // Receives the certificate resolved from a key identifier, or null when the signature
	        // used another reference form.
	        xp.process(soapContext, sec, verifyX509, resolvedX509Token);

	        s = xp.getSubject(authMgr, sec, null);
	        authUser = xp.getUser();

	        soapContext.setProperty("oracle.security.wss.authuser", authUser);

	        if (getLogger().isLoggable(Level.FINEST)) {
	          getLogger().log(Level.FINEST, new StringBuffer()
	            .append(" X509 token authenticated, subject : ").append(s).append(" Authenticated Principal: ")
	            .append(authUser).toString());
	        }

	        if (s != null) {
	          if (sec != null) {
	            if (wssenv11 != null)
	              wssenv11.removeSecurity(sec);
	            else
	              wssenv12.removeSecurity(sec);
	          }
	          return s;
	        }

	        if (s != null) {
	          if (sec != null) {
	            if (wssenv11 != null)
	              wssenv11.removeSecurity(sec);
	            else
	              wssenv12.removeSecurity(sec);
	          }
	          return s;
	        }
	      }

	      // Any authentication requirement that produced no Subject ends here with an error.
	      if ((basicAuthReqs != null) || (verifyX509 != null) || (verifySaml != null)) {
	        SecurityMessages.severeMissingAuthnToken();
	        throw new WSSException(WSSException.INVALID_SECURITY, "policy requires authentication token");
	      }

	      // Without authentication requirements the header is still removed before returning null.
	      if (sec != null) {
	        if (wssenv11 != null)
	          wssenv11.removeSecurity(sec);
	        else {
	          wssenv12.removeSecurity(sec);
	        }

	      }

	      return null;
	    }
	    catch (SOAPException e) {
	      throw new WSSException(e.getMessage());
	    }
	    catch (IOException ie) {
	      throw new WSSException(ie.getMessage());
	    }
	  }

	  /**
	   * True when there is no confirmation-method list at all or the list allows SENDER-VOUCHES or
	   * HOLDER-OF-KEY; in those cases process demands a signature. Only SENDER-VOUCHES-UNSIGNED
	   * alone gives false.
	   */
	  private boolean isSamlAssertionSigned(VerifySamlTokenConfigType verifySaml)
	  {
	    if (verifySaml == null) {
	      return false;
	    }
	    SubjectConfirmationMethodsConfigType mConfig = verifySaml.getSubjectConfirmationMethods();

	    if (mConfig == null) {
	      return true;
	    }
	    List mAllowed = mConfig.getConfirmationMethod();
	    Iterator it = mAllowed.iterator();
	    while (it.hasNext()) {
	      String m = (String)it.next();

	      if ((m.equals("SENDER-VOUCHES")) || (m.equals("HOLDER-OF-KEY")))
	      {
	        return true;
	      }
	    }
	    return false;
	  }

	  /**
	   * True when some signature Reference targets some username token's Id, with any leading "#"
	   * stripped on both sides: Reference "#ut1" and token Id "ut1" both become "ut1" and match. A
	   * signature without SignedInfo or references, or no username tokens, ends the search with
	   * false at once.
	   */
	  private boolean isUsernameTokenSigned(oracle.security.xmlsec.wss.WSSecurity sec) {
	    List signatures = sec.getSignatures();
	    if ((signatures == null) || (signatures.size() <= 0)) {
	      return false;
	    }
	    Iterator itr = signatures.iterator();
	    while (itr.hasNext())
	    {
	      XSSignature xsig = (XSSignature)itr.next();

	      XSSignedInfo signInfo = xsig.getSignedInfo();
	      if (signInfo == null) {
	        return false;
	      }
	      Vector references = signInfo.getReferences();
	      if (references == null) {
	        return false;
	      }
	      List usernameTokens = sec.getUsernameTokens();
	      if (usernameTokens == null) {
	        return false;
	      }

	      // Used as a set: each stripped URI maps to itself so a lookup by token Id can test
	      // membership.
	      Map uris = new Hashtable();
	      Enumeration e = references.elements();
	      while (e.hasMoreElements()) {
	        String uri = ((XSReference)e.nextElement()).getURI();

	        if (getLogger().isLoggable(Level.FINEST)) {
	          getLogger().log(Level.FINEST, new StringBuffer()
	            .append(" The URI reference value is: ").append(uri).toString());
	        }

	        if (uri.startsWith("#")) {
	          uri = uri.substring(1);
	        }
	        uris.put(uri, uri);
	      }

	      Iterator itr1 = usernameTokens.iterator();
	      while (itr1.hasNext()) {
	        UsernameToken ut = (UsernameToken)itr1.next();

	        String uid = ut.getId();

	        if (getLogger().isLoggable(Level.FINEST)) {
	          getLogger().log(Level.FINEST, new StringBuffer()
	            .append(" The Id of UsernameToken is: ").append(uid).toString());
	        }

	        if (uid.startsWith("#")) {
	          uid = uid.substring(1);
	        }
	        if (uris.get(uid) != null) {
	          return true;
	        }
	      }
	    }

	    return false;
	  }

	  /**
	   * Outbound counterpart of the reference check: finds every element named in the sign policy,
	   * gives it a random wsu:Id if it has none, and returns "#"+Id for each so the signature can
	   * reference it. Returns null when there is no policy, no envelope or no match.
	   */
	  private List getTbsElements(WSSOAPEnvelope env, WSSOAP12Envelope env12, SignElementsConfigType selems)
	    throws WSSException
	  {
	    if (selems == null) {
	      return null;
	    }

	    if ((env == null) && (env12 == null)) {
	      return null;
	    }
	    List a = selems.getTbsElement();

	    if (a == null) {
	      return null;
	    }

	    Iterator i = a.iterator();

	    ArrayList uris = null;

	    while (i.hasNext()) {
	      SignElementsConfigType.TbsElementType tbselem = (SignElementsConfigType.TbsElementType)i.next();
	      verifySignTbsElement(tbselem);

	      NodeList nl = env != null ? env.getElementsByTagNameNS(tbselem.getNameSpace(), tbselem.getLocalPart()) : env12.getElementsByTagNameNS(tbselem.getNameSpace(), tbselem.getLocalPart());

	      if (getLogger().isLoggable(Level.FINEST)) {
	        getLogger().log(Level.FINEST, new StringBuffer()
	          .append("tbs-element URI = ").append(tbselem.getNameSpace()).append(tbselem.getLocalPart()).toString());
	      }
	      if (nl == null) {
	        SecurityMessages.severeElementNotFoundForSigning(tbselem.getNameSpace(), tbselem.getLocalPart());

	        throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("Element : ")
	          .append(tbselem.getNameSpace()).append(tbselem.getLocalPart()).append(" not found for signing").toString());
	      }

	      for (int j = 0; j < nl.getLength(); j++) {
	        Node n = nl.item(j);

	        // Type 1 is Node.ELEMENT_NODE; only elements can carry a wsu:Id.
	        if (n.getNodeType() != 1)
	          continue;
	        Element e = (Element)n;
	        String id = e.getAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id");

	        // Writing the new Id onto the element in the message is what lets the Reference built
	        // from it resolve later.
	        if ((id == null) || (id.trim().equals(""))) {
	          id = XMLUtils.randomName();
	          WSSOAPEnvelope.addWsuIdToElement(id, e);
	        }

	        if (uris == null) {
	          uris = new ArrayList();
	        }
	        uris.add(new StringBuffer().append("#").append(id).toString());
	      }
	    }
	    return uris;
	  }

	  /**
	   * Collects every element named in the encrypt policy, paired with its configured mode, for
	   * build's encryption step; returns null when the policy, envelope or list is absent or
	   * nothing matched.
	   */
	  private List getTbeElements(WSSOAPEnvelope senv, WSSOAP12Envelope senv12, EncryptElementsConfigType tbeelems)
	    throws WSSException
	  {
	    if (tbeelems == null) {
	      return null;
	    }

	    if ((senv == null) && (senv12 == null)) {
	      return null;
	    }
	    List a = tbeelems.getTbeElement();

	    if (a == null) {
	      return null;
	    }

	    Iterator i = a.iterator();

	    ArrayList eelems = null;

	    while (i.hasNext()) {
	      EncryptElementsConfigType.TbeElementType tbeelem = (EncryptElementsConfigType.TbeElementType)i.next();
	      verifyEncTbsElement(tbeelem);

	      NodeList nl = senv != null ? senv.getElementsByTagNameNS(tbeelem.getNameSpace(), tbeelem.getLocalPart()) : senv12.getElementsByTagNameNS(tbeelem.getNameSpace(), tbeelem.getLocalPart());

	      if (getLogger().isLoggable(Level.FINEST)) {
	        getLogger().log(Level.FINEST, new StringBuffer()
	          .append("tbe-element URI = ").append(tbeelem.getNameSpace()).append(tbeelem.getLocalPart())
	          .append(" mode = ").append(tbeelem.getMode()).toString());
	      }

	      if (nl == null) {
	        SecurityMessages.severeEncryptionElementNotFound(tbeelem.getLocalPart(), tbeelem.getNameSpace());

	        throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("Encryption element : ")
	          .append(tbeelem.getLocalPart()).append(tbeelem.getNameSpace()).append(" not found ").toString());
	      }

	      for (int j = 0; j < nl.getLength(); j++) {
	        Node n = nl.item(j);

	        if (n.getNodeType() != 1)
	          continue;
	        Element e = (Element)n;

	        if (eelems == null) {
	          eelems = new ArrayList();
	        }
	        // The mode is kept per element so build can choose content or whole-element encryption
	        // for each.
	        eelems.add(new TbeElement(e, tbeelem.getMode()));
	      }
	    }

	    return eelems;
	  }

	  /**
	   * Writes a new Security header and fills it in a fixed order: SAML assertion, X509 token,
	   * username token, timestamp and signature, then encryption. Signing comes before encryption,
	   * so encrypted elements are signed in their clear form, and any request for a signature
	   * needs the signing key. SOAPException, IOException, keystore and certificate-encoding
	   * errors become WSSException.
	   */
	  public void build(SOAPMessageContext soapContext, String actor, UsernameTokenConfigType basicAuthReqs, SignatureConfigType signReqs, EncryptConfigType encReqs, X509TokenConfigType x509Reqs, SamlTokenConfigType samlReqs)
	    throws WSSException
	  {
	    try
	    {
	      SOAPMessage message = soapContext.getMessage();
	      SOAPPart part = message.getSOAPPart();
	      SOAPEnvelope env = part.getEnvelope();
	      Document doc = env.getOwnerDocument();
	      Element senv = doc.getDocumentElement();

	      WSSOAPEnvelope wssenv11 = null;

	      WSSOAP12Envelope wssenv12 = null;

	      // Version detection is the same as in process; the 1.1 wrapper wins whenever both
	      // namespaces are declared.
	      Iterator nsit = env.getNamespacePrefixes();

	      String ns = null;

	      while (nsit.hasNext()) {
	        ns = env.getNamespaceURI(nsit.next().toString());
	        if (ns.equals("http://schemas.xmlsoap.org/soap/envelope/"))
	          wssenv11 = new WSSOAPEnvelope(senv);
	        else if (ns.equals("http://www.w3.org/2003/05/soap-envelope"))
	          wssenv12 = new WSSOAP12Envelope(senv);
	      }
	      if ((wssenv11 == null) && (wssenv12 == null)) {
	        String err = "Invalid soap envelope namespace";
	        getLogger().log(Level.SEVERE, err);
	        throw new WSSException(WSSException.INVALID_SECURITY, err);
	      }

	      if (getLogger().isLoggable(Level.FINEST)) {
	        try {
	          getLogger().log(Level.FINEST, wssenv11 != null ? wssenv11.toStringXML() : wssenv12.toStringXML());
	        }
	        catch (TransformerException e) {
	          throw new RuntimeException(new StringBuffer()
	            .append("XML transformation error: ").append(e.getMessage()).toString());
	        }

	        getLogger().log(Level.FINEST, new StringBuffer()
	          .append(" Build SOAP Message with ")
	          .append(basicAuthReqs != null ? " User name token " : "")
	          .append(signReqs != null ? " XML Signature " : "")
	          .append(encReqs != null ? " Encryption " : "")
	          .append(x509Reqs != null ? " X509 Token " : "")
	          .append(samlReqs != null ? "SAML Token " : "").toString());
	      }

	      oracle.security.xmlsec.wss.WSSecurity sec = oracle.security.xmlsec.wss.WSSecurity.newInstance(doc);

	      // Uses the envelope's own prefix for the first SOAP namespace found to mark the header
	      // mustUnderstand="1", then stops looking.
	      Iterator nsi = env.getNamespacePrefixes();

	      while ((nsi != null) && (nsi.hasNext())) {
	        String prefix = (String)nsi.next();

	        if (prefix != null)
	        {
	          String nsuri = env.getNamespaceURI(prefix);

	          if ((nsuri != null) && (
	            (nsuri.equals("http://schemas.xmlsoap.org/soap/envelope/")) || (nsuri.equals("http://www.w3.org/2003/05/soap-envelope"))))
	          {
	            sec.setAttributeNS(nsuri, "xmlns:env", nsuri);

	            sec.setAttributeNS(nsuri, new StringBuffer()
	              .append(prefix).append(":").append("mustUnderstand").toString(), "1");
	            break;
	          }
	        }
	      }
	      // The header is attached to the envelope before tokens are added, so later lookups over
	      // the envelope, such as Ids for signing, see it.
	      if (wssenv11 != null)
	        wssenv11.addSecurity(sec);
	      else {
	        wssenv12.addSecurity(sec);
	      }
	      String confirmMethod = null;
	      byte[] assertionId = null;

	      WSSecurityTokenReference[] refs = null;

	      boolean signBST = false;

	      if (samlReqs != null) {
	        Assertion at = null;
	        SamlAuthorityConfigType sauth = samlReqs.getSamlAuthority();

	        // With a SAML authority configured, the assertion is requested from that endpoint;
	        // otherwise it is issued locally.
	        if (sauth != null) {
	          if (getLogger().isLoggable(Level.FINEST)) {
	            getLogger().log(Level.FINEST, new StringBuffer()
	              .append("SAML Authority Configured with endpoint address : ").append(sauth.getEndpointAddress()).toString());
	          }

	          try
	          {
	            // The requester is given this port's signing key and certificate and the
	            // authority's user name and password.
	            SAMLPRequester requester = new SAMLPRequester(sauth.getEndpointAddress(), sauth.getAuthUserName(), sauth.getAuthPassword(), this._signKey, this._signCert);

	            String confMethod = null;

	            // No configured method, or any configured method other than HOLDER-OF-KEY,
	            // requests sender-vouches.
	            if (samlReqs.getSubjectConfirmationMethod() == null) {
	              confMethod = "urn:oasis:names:tc:SAML:1.0:cm:sender-vouches";
	            }
	            else {
	              String method = samlReqs.getSubjectConfirmationMethod().getConfirmationMethod();

	              if (method.equals("HOLDER-OF-KEY"))
	                confMethod = "urn:oasis:names:tc:SAML:1.0:cm:holder-of-key";
	              else {
	                confMethod = "urn:oasis:names:tc:SAML:1.0:cm:sender-vouches";
	              }

	            }

	            at = requester.getAssertion(confMethod, samlReqs.getName(), sauth.isRequireSignature(), false, null, null, new AssertionSubjectUtil(null, samlReqs).getNameIdentifierFormat());

	            // Released right after the one request, on success only; the catch blocks below do
	            // not call destroy.
	            requester.destroy();

	            confirmMethod = confMethod;

	            // The assertion ID is turned into bytes with the platform default charset for use
	            // in key identifiers.
	            assertionId = at.getAssertionID().getBytes();

	            if (getLogger().isLoggable(Level.FINEST)) {
	              getLogger().log(Level.FINEST, new StringBuffer()
	                .append("Assertion from response  ").append(at.toStringXML()).toString());
	            }
	          }
	          catch (SAMLPRequestException spe) {
	            SecurityMessages.severeRequestProcessingError(spe);
	            throw new WSSException(spe.getMessage());
	          }
	          catch (SigningException se) {
	            SecurityMessages.severeErrorSigningRequest(se);
	            throw new WSSException(se.getMessage());
	          }
	          catch (TransformerException te) {
	            SecurityMessages.severeErrorTranformingResponse(te);
	            throw new WSSException(te.getMessage());
	          }

	        }
	        else
	        {
	          // The port property oracle.security.wss.propagate.identity decides whether the
	          // locally issued assertion carries the container's current identity.
	          boolean propagate = propagateIdentity();

	          if (getLogger().isLoggable(Level.FINEST)) {
	            getLogger().log(Level.FINEST, new StringBuffer()
	              .append(" Propagate OC4J container subject : ").append(propagate).toString());
	          }

	          SAMLAssertionIssuer ai = new SAMLAssertionIssuer(soapContext, doc, samlReqs, propagate);

	          at = ai.generate();

	          if (getLogger().isLoggable(Level.FINER)) {
	            try {
	              getLogger().log(Level.FINER, new StringBuffer()
	                .append("Generated assertion : ").append(at.toStringXML()).toString());
	            }
	            catch (TransformerException te) {
	              throw new RuntimeException(te.getException());
	            }
	          }

	          confirmMethod = SAMLUtil.getConfirmationMethod(at);

	          assertionId = at.getAssertionID().getBytes();
	        }

	        SAMLAssertionToken samlToken = new SAMLAssertionToken(at);

	        sec.addSAMLAssertionToken(samlToken);

	        // Sender-vouches: a reference to the assertion is added to the header and kept in
	        // refs, so sign will cover it.
	        if (confirmMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches"))
	        {
	          if (getLogger().isLoggable(Level.FINEST)) {
	            getLogger().log(Level.FINEST, "Sender vouches confirmation ... ");
	          }

	          WSSecurityTokenReference secRef = createSAMLReference(doc, assertionId);

	          sec.addSecurityTokenReference(secRef);

	          refs = new WSSecurityTokenReference[1];
	          refs[0] = secRef;
	        }
	        else if (confirmMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key"))
	        {
	          // Holder-of-key needs nothing here; signHK later builds its own reference to the
	          // assertion from assertionId.
	          if (getLogger().isLoggable(Level.FINEST))
	            getLogger().log(Level.FINEST, "Holder of key ");
	        }
	        else {
	          // Any other confirmation method, including one returned by the authority, is
	          // rejected.
	          SecurityMessages.severeInvalidMethod(confirmMethod);
	          throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, new StringBuffer()
	            .append("Invalid Subject Confirmation Method : ").append(confirmMethod).toString());
	        }
	      }

	      String wsuIdForX509Token = null;
	      X509 x509 = null;

	      // When signing by subject key identifier, no X509 binary token is added, since the
	      // signature will point at the key identifier instead.
	      boolean signWithSKI = signWithSubjectKeyIdentifier(signReqs);

	      // A configured callback handler for the X509 token is refused with
	      // UnsupportedOperationException rather than WSSException.
	      if ((x509Reqs != null) && (!signWithSKI)) {
	        String cbh = x509Reqs.getCbhandlerName();

	        if (cbh != null) {
	          String err = "X509TokenCallback is not supported ";
	          getLogger().log(Level.SEVERE, err);
	          throw new UnsupportedOperationException(err);
	        }

	        // The signing certificate is sent as the token, and signBST tells sign not to attach
	        // the certificate a second time.
	        x509 = this._signCert;

	        signBST = true;

	        if (x509 == null) {
	          SecurityMessages.severeMissingX509Token(x509Reqs);

	          throw new WSSException(WSSException.INVALID_SECURITY, "Cannot find x509 token ");
	        }

	        // The random wsu:Id lets the signature reference this token when signX509Token allows
	        // it.
	        wsuIdForX509Token = XMLUtils.randomName();

	        X509BinarySecurityToken binaryToken = WSSTokenUtils.createX509BinarySecurityToken(wsuIdForX509Token, x509);

	        sec.addX509CertificateToken(binaryToken);

	        if (getLogger().isLoggable(Level.FINER)) {
	          getLogger().log(Level.FINER, new StringBuffer()
	            .append("X509 token  with ID : ").append(wsuIdForX509Token).append("added to the header ").toString());
	        }

	      }

	      if (basicAuthReqs != null)
	      {
	        // The user and password come from the stub properties, the configuration or a callback
	        // handler, in that order of preference.
	        UserPasswdPair upp = getUserPasswd(soapContext, basicAuthReqs);

	        String user = upp.getUser();
	        String passwd = upp.getPassword();

	        if (user == null) {
	          SecurityMessages.severeNoUsername();
	          throw new WSSException(WSSException.INVALID_SECURITY, "No username found");
	        }

	        // The token is built in its own document and placed into the header by
	        // addUsernameToken.
	        Document udoc = XMLUtils.createDocument();
	        UsernameToken ut = new UsernameToken(udoc);

	        ut.setUsername(user);

	        // Declares the wsu prefix on the envelope so the token's wsu attributes resolve in the
	        // message.
	        if (wssenv11 != null)
	          wssenv11.addNSPrefixAttr("wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
	        else {
	          wssenv12.addNSPrefixAttr("wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
	        }

	        // A null or blank password gives a token with only the username, with no nonce or
	        // created time.
	        if ((passwd != null) && (!passwd.trim().equals("")))
	        {
	          // Password type defaults to plaintext; a type that is neither PLAINTEXT nor DIGEST,
	          // compared ignoring case, adds no password element.
	          String type = basicAuthReqs.getPasswordType();

	          if (type == null)
	            type = "plaintext";
	          if (type.equalsIgnoreCase("PLAINTEXT")) {
	            ut.setPassword(passwd.toCharArray(), "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");

	            // The Type attribute is set directly on the wsse:Password child, found by its
	            // prefixed tag name.
	            NodeList nl = ut.getChildElementsByTagName("wsse:Password");

	            Element e = (Element)nl.item(0);

	            e.setAttribute("Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");

	            // Nonce and created time are optional for plaintext and follow the configuration
	            // flags.
	            if (basicAuthReqs.isAddNonce()) {
	              byte[] rbytes = new byte[16];
	              this._srandom.nextBytes(rbytes);

	              ut.setNonce(rbytes);
	            }

	            if (basicAuthReqs.isAddCreated()) {
	              WSUCreated created = new WSUCreated(udoc);
	              created.setValue(Calendar.getInstance().getTime());

	              ut.setCreated(created);
	            }
	          } else if (type.equalsIgnoreCase("DIGEST"))
	          {
	            // For a digest password a nonce and created time are always added, because the
	            // username token profile computes the digest over nonce, created time and
	            // password.
	            byte[] rbytes = new byte[16];
	            this._srandom.nextBytes(rbytes);

	            ut.setNonce(rbytes);

	            WSUCreated created = new WSUCreated(udoc);
	            created.setValue(Calendar.getInstance().getTime());

	            ut.setCreated(created);

	            ut.setPassword(passwd.toCharArray(), "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");

	            NodeList nl = ut.getChildElementsByTagName("wsse:Password");

	            Element e = (Element)nl.item(0);

	            e.setAttribute("Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");
	          }

	        }

	        sec.addUsernameToken(ut);

	        if (getLogger().isLoggable(Level.FINEST)) {
	          getLogger().log(Level.FINEST, new StringBuffer()
	            .append(" username added to header ").append(user).toString());
	        }

	      }

	      // A SAML token requires a signature unless its confirmation method is
	      // SENDER-VOUCHES-UNSIGNED.
	      boolean signSamlRequest = signSamlRequest(samlReqs);
	      if ((x509Reqs != null) || (signReqs != null) || (signSamlRequest)) {
	        WSSignatureParams sigparams = null;
	        String sigalg = null;

	        // The timestamp is appended to the header before any signing, and its expiry is given
	        // in seconds.
	        if (signReqs != null) {
	          TimestampConfigType tscfg = signReqs.getAddTimestamp();
	          if (tscfg != null) {
	            addTimestamp(sec, tscfg.isCreated(), tscfg.getExpiry());
	          }
	          sigalg = signReqs.getSignatureMethod();
	        } else {
	          // Without a signature policy, signing for the X509 token or SAML assertion uses
	          // RSA-SHA1.
	          sigalg = "RSA-SHA1";
	        }

	        if (getLogger().isLoggable(Level.FINEST)) {
	          getLogger().log(Level.FINEST, new StringBuffer().append(" Signature algorithm : ").append(sigalg).toString());
	        }

	        // Unknown algorithm names fail here, before any signature work starts.
	        String psigalg = getSignAlgURI(sigalg);

	        sigparams = new WSSignatureParams(psigalg, false);

	        String[] auri = null;

	        List uris = new ArrayList();

	        // Adds Ids to the elements the policy names and collects their "#"+Id references.
	        if (signReqs != null) {
	          List signatureEle = getTbsElements(wssenv11, wssenv12, signReqs.getTbsElements());

	          if ((signatureEle != null) && (signatureEle.size() > 0)) {
	            uris.addAll(signatureEle);
	          }
	        }
	        // The X509 token itself is signed unless oracle.security.wss.signX509token is set to
	        // something other than "true".
	        if ((signX509Token(x509Reqs)) && 
	          (x509Reqs != null) && (wsuIdForX509Token != null)) {
	          uris.add(new StringBuffer().append("#").append(wsuIdForX509Token).toString());
	        }

	        Object[] ouris = uris.toArray();

	        auri = new String[ouris.length];

	        for (int i = 0; i < ouris.length; i++) {
	          auri[i] = ouris[i].toString();

	        }

	        // Holder-of-key with something to sign uses the assertion's key reference through
	        // signHK instead of the normal signing path.
	        if ((confirmMethod != null) && (confirmMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key")) && (auri.length > 0))
	        {
	          signHK(sec, doc, assertionId, auri, psigalg);
	        }
	        else {
	          // With nothing to sign and no SAML reference, a configured timestamp is accepted
	          // without a signature; otherwise the request is an error.
	          if ((auri.length <= 0) && (refs == null)) {
	            if ((signReqs != null) && (signReqs.getAddTimestamp() != null)) {
	              if (getLogger().isLoggable(Level.FINEST))
	                getLogger().log(Level.FINEST, "Adding timestamp ... ");
	            }
	            else {
	              String err = " No elements found to be signed ";
	              getLogger().log(Level.SEVERE, err);
	              throw new WSSException(WSSException.INVALID_SECURITY, err);
	            }
	          }
	          else {
	            // Signing by subject key identifier uses the signing certificate's SKI, a SHA-1
	            // digest and exclusive canonicalization; a certificate without an SKI cannot be
	            // used.
	            X509KeyIdentifier ki = null;

	            if (signWithSKI) {
	              ki = new X509KeyIdentifier(doc);

	              byte[] skiValue = getSubjectKeyIDExtension(this._signCert);

	              if (skiValue == null) {
	                SecurityMessages.severeCertMissingSKI();
	                throw new WSSException(WSSException.INVALID_SECURITY, "Signature certificate missing Subject Key ID ");
	              }

	              ki.setValue(skiValue);
	              try {
	                sec.sign(auri, ki, this._signKey, "http://www.w3.org/2000/09/xmldsig#sha1", "http://www.w3.org/2001/10/xml-exc-c14n#", psigalg, false);
	              }
	              catch (WSSException e) {
	                SecurityMessages.severeErrorSigningWithSKI();
	                throw new WSSException(WSSException.INVALID_SECURITY, "Exception while signing using key identifier");
	              }
	              catch (KeyRetrievalException ke) {
	                SecurityMessages.severeSignatureKeyNotFound();
	                throw new WSSException(WSSException.INVALID_SECURITY, " Exception while retrieving signature key ");
	              }

	            }
	            else
	            {
	              // The normal path signs the URIs and any SAML reference and points the KeyInfo
	              // at the first binary token.
	              sign(sec, auri, refs, sigparams, signBST);
	            }
	          }
	          try {
	            if (getLogger().isLoggable(Level.FINEST)) {
	              getLogger().log(Level.FINEST, "Signed SOAP Message : ");
	              getLogger().log(Level.FINEST, wssenv11 != null ? wssenv11.toStringXML() : wssenv12.toStringXML());
	            }
	          }
	          catch (TransformerException e) {
	            throw new RuntimeException("XML transformation error");
	          }
	        }
	      }

	      // Encryption runs after signing, using the recipient certificate from the request
	      // context or from the keystore alias.
	      if (encReqs != null) {
	        String cfgKeyAlg = encReqs.getKeytransportMethod();

	        String cfgEncAlg = encReqs.getEncryptionMethod();

	        // "RSA-1_5" selects RSA v1.5 key transport; any other name selects RSA-OAEP-MGF1P,
	        // mirroring checkConfidentialityPolicy.
	        String keyalg = cfgKeyAlg.equals("RSA-1_5") ? "http://www.w3.org/2001/04/xmlenc#rsa-1_5" : "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p";

	        // "AES-128" and "AES-256" select AES-CBC; any other name selects triple DES.
	        String encalg = cfgEncAlg.equals("AES-128") ? "http://www.w3.org/2001/04/xmlenc#aes128-cbc" : cfgEncAlg.equals("AES-256") ? "http://www.w3.org/2001/04/xmlenc#aes256-cbc" : "http://www.w3.org/2001/04/xmlenc#tripledes-cbc";

	        if (getLogger().isLoggable(Level.FINEST)) {
	          getLogger().log(Level.FINEST, new StringBuffer().append(" Encryption algorithm : ").append(encalg).toString());
	        }

	        X509 rcptCert = null;
	        // Reads the signer certificate that process stored after verifying the request's
	        // signature; null if none was stored, which the check below rejects.
	        if (encReqs.isUseRequestCert()) {
	          getLogger().log(Level.FINE, "Retreiving certificate from the request");
	          rcptCert = (X509)soapContext.getProperty("oracle.security.crypto.cert.X509");
	        }
	        else {
	          // Otherwise the recipient certificate comes from the keystore under the configured
	          // alias, which must be present.
	          KeyConfigType rcptKey = encReqs.getRecipientKey();

	          if ((rcptKey == null) || (rcptKey.getAlias() == null)) {
	            SecurityMessages.severeRecepientKeyNotConfigured(encReqs);

	            throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("Recepient key /alias not configured ")
	              .append(encReqs).toString());
	          }

	          X509Certificate jdkCert = (X509Certificate)this._keyStore.getCertificate(rcptKey.getAlias());

	          if (jdkCert == null) {
	            throw new WSSException(WSSException.FAILED_CHECK, new StringBuffer()
	              .append("Cannot find alias = ").append(rcptKey.getAlias()).append(" in the keystore").toString());
	          }

	          // The JDK certificate is converted through its DER encoding into the X509 type the
	          // encryption library takes.
	          rcptCert = new X509(jdkCert.getEncoded());
	        }

	        if (rcptCert == null) {
	          SecurityMessages.severeCertificateNotFound();

	          throw new WSSException(WSSException.INVALID_SECURITY, "Certificate for encryption not found");
	        }

	        KeyUsageExtension keyUsage = (KeyUsageExtension)rcptCert.getExtension(PKIX.id_ce_keyUsage);

	        // A certificate without a key usage extension is accepted; one that has it must allow
	        // key encipherment.
	        if ((keyUsage != null) && (!keyUsage.hasUsageFlag(KeyUsageExtension.KEY_ENCIPHERMENT))) {
	          SecurityMessages.severeCannotUseCertificate();

	          throw new WSSException(WSSException.INVALID_SECURITY, "Cannot use certificate for KEY_ENCIPHERMENT");
	        }

	        List eelems = getTbeElements(wssenv11, wssenv12, encReqs.getTbeElements());

	        if ((eelems != null) && (eelems.size() != 0)) {
	          byte[] certId = null;

	          // When the certificate has an SKI, the encrypted key refers to it by that identifier
	          // and no certificate token is sent.
	          SubjectKeyIDExtension skiext = (SubjectKeyIDExtension)rcptCert.getExtension(PKIX.id_ce_subjectKeyIdentifier);

	          if (skiext != null) {
	            certId = skiext.getSubjectKeyID();
	          }

	          String rcptBstId = null;

	          // without a subject key identifier the recipient cert travels as a binary security token
	          if (certId == null) {
	            SecurityMessages.warningKeyIdExtensionMissing();

	            String id = new StringBuffer().append("a").append(XMLUtils.randomName()).toString();
	            rcptBstId = id;

	            X509BinarySecurityToken bst = WSSTokenUtils.createX509BinarySecurityToken(id, rcptCert);

	            sec.addX509CertificateToken(bst);
	          }

	          List elist = new ArrayList();

	          boolean[] conly = new boolean[eelems.size()];

	          Iterator e = eelems.iterator();

	          int k = 0;
	          while (e.hasNext()) {
	            TbeElement tbe = (TbeElement)e.next();

	            String mode = tbe.getMode();

	            elist.add(tbe.getElement());

	            // A null, blank or "CONTENT" mode encrypts only the element's content; "ELEMENT"
	            // or any other value encrypts the whole element.
	            conly[(k++)] = (mode == null) || (mode.trim().equals("")) || (mode.equals("CONTENT"));
	          }

	          sec.encrypt(elist, conly, encalg, null, rcptCert.getPublicKey(), keyalg, null, certId);

	          // Without an SKI, the EncryptedKey's KeyInfo is pointed at the binary token holding
	          // the recipient certificate, and that token is moved just before the EncryptedKey.
	          if (certId == null) {
	            WSSBinarySecurityToken bst = null;
	            // Finds the token added above by its wsu:Id; the loop keeps the last match.
	            Iterator bi = sec.getBinaryTokens().iterator();
	            while (bi.hasNext()) {
	              WSSBinarySecurityToken t = (WSSBinarySecurityToken)bi.next();
	              if (rcptBstId.equals(t.getWsuId())) {
	                bst = t;
	              }
	            }
	            // Takes the first EncryptedKey in the header as the one just produced.
	            XEEncryptedKey xkey = (XEEncryptedKey)sec.getEncryptedKeys().get(0);

	            XEKeyInfo xki = xkey.createKeyInfo();

	            Document strdoc = XMLUtils.createDocument();
	            WSSecurityTokenReference str = new WSSecurityTokenReference(strdoc);

	            WSSReference ref = new WSSReference(strdoc, new StringBuffer()
	              .append("#").append(bst.getWsuId()).toString(), bst.getValueType());

	            str.setSTReference(ref);

	            // The reference was built in a separate document and must be imported before it
	            // can be appended to the KeyInfo.
	            Node n = xki.getOwnerDocument().importNode(str.getNode(), true);

	            xki.appendChild(n);

	            xkey.setKeyInfo(xki);

	            sec.insertBefore(bst.getNode(), xkey.getNode());
	          }
	        }
	      }
	      try {
	        if (getLogger().isLoggable(Level.FINEST)) {
	          getLogger().log(Level.FINEST, wssenv11 != null ? wssenv11.toStringXML() : wssenv12.toStringXML());
	        }
	      }
	      catch (TransformerException e) {
	        throw new RuntimeException(new StringBuffer()
	          .append("XML Transformation error").append(e.getMessage()).toString());
	      }
	    }
	    catch (SOAPException e)
	    {
	      throw new WSSException(e.getMessage());
	    }
	    catch (IOException ie) {
	      throw new WSSException(ie.getMessage());
	    } catch (KeyStoreException ke) {
	      // Reports the configured alias, which is set whenever the keystore lookup was reached.
	      throw new WSSException(WSSException.FAILED_CHECK, new StringBuffer()
	        .append("Cannot find alias = ").append(encReqs.getRecipientKey().getAlias()).append(" in the keystore").toString());
	    }

	    catch (CertificateEncodingException ce)
	    {
	      // Raised when the recipient certificate from the keystore cannot be DER-encoded for
	      // conversion.
	      throw new WSSException(WSSException.FAILED_CHECK, "Certificate encoding exception while converting recipient key");
	    }
	  }

	  /**
	   * Rejects a sign policy entry without a local part; a null namespace is allowed.
	   */
	  private void verifySignTbsElement(SignElementsConfigType.TbsElementType tbselem)
	    throws WSSException
	  {
	    if (tbselem.getLocalPart() == null) {
	      SecurityMessages.severeInvalidLocalpart(tbselem.getNameSpace());

	      throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("Invalid localpart in sign element : ")
	        .append(tbselem.getNameSpace()).toString());
	    }
	  }

	  /**
	   * Same local part check for encrypt policy entries.
	   */
	  private void verifyEncTbsElement(EncryptElementsConfigType.TbeElementType tbelem)
	    throws WSSException
	  {
	    if (tbelem.getLocalPart() == null) {
	      SecurityMessages.severeInvalidEncryptLocalpart(tbelem.getNameSpace());

	      throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer()
	        .append("Invalid localpart in encryption element : ").append(tbelem.getNameSpace()).toString());
	    }
	  }

	  /**
	   * Appends a wsu:Timestamp to the header with a Created of now when isCreated is set and an
	   * Expires of now plus et seconds when et is positive. Example: et 300 gives Expires 300000
	   * ms after Created. With neither, nothing is appended.
	   */
	  private void addTimestamp(oracle.security.xmlsec.wss.WSSecurity sec, boolean isCreated, long et)
	  {
	    XMLUtils.randomName();

	    Document tsdoc = XMLUtils.createDocument();
	    WSUTimestamp ts = new WSUTimestamp(tsdoc);

	    WSUCreated created = null;

	    WSUExpires expires = null;

	    Date now = Calendar.getInstance().getTime();

	    if (isCreated) {
	      created = new WSUCreated(tsdoc);
	      created.setValue(now);
	      created.removeAttribute("ValueType");
	    }

	    // A zero or negative expiry omits Expires.
	    if (et > 0L) {
	      expires = new WSUExpires(tsdoc);
	      expires.setValue(new Date(now.getTime() + et * 1000L));
	      expires.removeAttribute("ValueType");
	    }

	    // The timestamp is built in its own document, so it is imported into the header's document
	    // before being appended.
	    if ((created != null) || (expires != null)) {
	      ts = new WSUTimestamp(tsdoc);
	      ts.setCreated(created);
	      ts.setExpires(expires);

	      Document d = sec.getOwnerDocument();
	      Node n = d.importNode(ts.getNode(), true);
	      sec.appendChild(n);
	    }
	  }

	  /**
	   * Returns the value of the first property whose name matches ignoring case, or null when the
	   * list is null, empty or has no match.
	   */
	  private String getPropertyValue(String pname, List properties)
	  {
	    PropertyConfigType property = null;

	    if ((properties != null) && (properties.size() > 0)) {
	      Iterator it = properties.iterator();
	      while (it.hasNext()) {
	        property = (PropertyConfigType)it.next();

	        if (property.getName().equalsIgnoreCase(pname)) {
	          return property.getValue();
	        }
	      }
	    }
	    return null;
	  }

	  /**
	   * Signs the given URIs and token references with the port signing key, then points the
	   * signature's KeyInfo at the first binary token in the header and moves that token in front
	   * of the signature. It depends on the header already holding a binary token and on the new
	   * signature being the first in the header.
	   */
	  private void sign(oracle.security.xmlsec.wss.WSSecurity sec, String[] uris, WSSecurityTokenReference[] refs, WSSignatureParams sigParams, boolean signBST)
	    throws WSSException
	  {
	    if (this._signKey == null) {
	      SecurityMessages.severeSignatureKeyNotFound();
	      throw new WSSException(WSSException.INVALID_SECURITY, "Signature key not found ");
	    }

	    sigParams.setPrivateKey(this._signKey);

	    // When a binary token was added by build, the certificate is not set on the parameters;
	    // otherwise the signing certificate is required.
	    if (!signBST) {
	      if (this._signCert == null) {
	        SecurityMessages.severeSignatureCertNotFound();
	        throw new WSSException(WSSException.INVALID_SECURITY, "Signature cert not found ");
	      }

	      sigParams.setX509Certificate(this._signCert);
	    }

	    sec.sign(uris, refs, sigParams);

	    Document doc = sec.getOwnerDocument();
	    XSSignature sig = (XSSignature)sec.getSignatures().get(0);
	    WSSBinarySecurityToken bst = (WSSBinarySecurityToken)sec.getBinaryTokens().get(0);

	    XSKeyInfo ki = sig.createKeyInfo();

	    WSSecurityTokenReference str = new WSSecurityTokenReference(doc);

	    WSSecurityTokenReferenceType rt = new WSSReference(doc, new StringBuffer()
	      .append("#").append(bst.getWsuId()).toString(), bst.getValueType());

	    str.setSTReference(rt);

	    ki.addKeyInfoData(str);
	    sig.setKeyInfo(ki);

	    // Placing the token before the signature puts it ahead of the KeyInfo reference that
	    // points to it.
	    sec.insertBefore(bst.getNode(), sig.getNode());
	  }

	  /**
	   * Builds a holder-of-key signature by hand: KeyInfo refers to the SAML assertion by its ID,
	   * SignedInfo uses inclusive canonicalization and the given algorithm, each URI gets a SHA-1
	   * digest reference, and the value is computed with the port signing key. Any exception
	   * becomes WSSException.
	   */
	  private void signHK(oracle.security.xmlsec.wss.WSSecurity sec, Document doc, byte[] assertionId, String[] uris, String signalg)
	    throws WSSException
	  {
	    try
	    {
	      XSSignature xsign = sec.createSignature();

	      XSKeyInfo ainfo = xsign.createKeyInfo();

	      WSSecurityTokenReference secRef = createSAMLReference(doc, assertionId);

	      ainfo.addKeyInfoData(secRef);
	      xsign.setKeyInfo(ainfo);

	      XSSignedInfo xsinfo = xsign.createSignedInfo("http://www.w3.org/TR/2001/REC-xml-c14n-20010315", signalg, XMLUtils.randomName());

	      xsign.setSignedInfo(xsinfo);

	      for (int i = 0; i < uris.length; i++) {
	        XSReference ref = xsign.createReference(null, uris[i], null, "http://www.w3.org/2000/09/xmldsig#sha1");

	        xsinfo.addReference(ref);
	      }

	      XSSignatureValue value = xsign.computeSignature(this._signKey, null);

	      xsign.setSignatureValue(value);

	      getLogger().log(Level.FINEST, new StringBuffer()
	        .append("SignedHK ").append(xsign.toStringXML()).toString());

	      // The finished signature is appended at the end of the header.
	      sec.appendChild(xsign.getNode());
	    }
	    catch (Exception e)
	    {
	      SecurityMessages.severeErrorSigning(e);
	      throw new WSSException(e.getMessage());
	    }
	  }

	  /**
	   * Creates a security token reference carrying a SAML assertion key identifier with the given
	   * ID, under a fresh random wsu:Id.
	   */
	  private WSSecurityTokenReference createSAMLReference(Document doc, byte[] assertionId) throws WSSException {
	    SAMLAssertionKeyIdentifier keyId = new SAMLAssertionKeyIdentifier(doc);

	    keyId.setValue(assertionId);

	    WSSecurityTokenReference secRef = new WSSecurityTokenReference(doc);

	    secRef.setWsuId(XMLUtils.randomName());

	    secRef.setSTReference(keyId);

	    return secRef;
	  }

	  /**
	   * Finds the SAML token whose assertion ID equals the given ID and takes the subject
	   * confirmation key from its attribute statements, then from its authentication statements.
	   * Returns null when no assertion matches or neither gives a key; throws when the header has
	   * no SAML tokens.
	   */
	  private PublicKey getPublicKeyFromAssertion(String assertionId, oracle.security.xmlsec.wss.WSSecurity sec)
	    throws WSSException
	  {
	    SAMLAssertionToken token = null;
	    Assertion a = null;

	    List samlTokens = sec.getSAMLAssertionTokens();
	    PublicKey pk = null;
	    if ((samlTokens != null) && (samlTokens.size() > 0)) {
	      Iterator it = samlTokens.iterator();

	      while (it.hasNext()) {
	        token = (SAMLAssertionToken)it.next();
	        a = (Assertion)token.getToken();
	        if (a.getAssertionID().equals(assertionId))
	        {
	          pk = getPKFromStatement(a.getAttributeStatements());

	          if (pk != null) {
	            return pk;
	          }
	          pk = getPKFromStatement(a.getAuthenticationStatements());

	          if (pk != null) {
	            return pk;
	          }

	        }

	      }

	    }
	    else
	    {
	      SecurityMessages.severeNoSamlTokensFound();

	      throw new WSSException(WSSException.INVALID_SECURITY, "SAML token missing ... ");
	    }

	    return null;
	  }

	  /**
	   * Looks at statements in order and uses the first with a subject that has confirmation
	   * KeyInfo: a KeyValue wins, otherwise the first certificate of the first X509Data. Such a
	   * KeyInfo with neither, or with X509Data holding no certificate, throws. Returns null when
	   * no statement has a subject with confirmation KeyInfo.
	   */
	  private PublicKey getPKFromStatement(List statements)
	    throws WSSException
	  {
	    SubjectStatement st = null;
	    oracle.security.xmlsec.saml.Subject sub = null;
	    XSKeyInfo keyInfo = null;

	    if ((statements != null) && (statements.size() > 0)) {
	      Iterator i = statements.iterator();

	      while (i.hasNext()) {
	        st = (SubjectStatement)i.next();
	        sub = st.getSubject();
	        if (sub != null) {
	          keyInfo = sub.getSubjectConfirmation().getKeyInfo();

	          if (keyInfo != null)
	          {
	            Vector v = keyInfo.getKeyValues();

	            if ((v != null) && (v.size() != 0)) {
	              return ((KeyValue)v.get(0)).getPublicKey();
	            }

	            v = keyInfo.getX509Data();
	            if ((v != null) && (v.size() != 0)) {
	              X509Data xdata = (X509Data)v.get(0);
	              try
	              {
	                v = xdata.getCertificates();
	              } catch (IOException ioe) {
	                SecurityMessages.severeIoexception(ioe.getMessage());

	                throw new WSSException(ioe.getMessage());
	              }
	              if ((v != null) && (v.size() != 0)) {
	                return ((X509)v.get(0)).getPublicKey();
	              }
	              SecurityMessages.severeInvalidKeyInfo();

	              throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Invalid key info ");
	            }

	            SecurityMessages.severeMissingPublicKey();

	            throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Invalid assertion, missing public key ");
	          }

	        }

	      }

	    }

	    return null;
	  }

	  /**
	   * Without a callback handler, the stub's username and password properties take precedence
	   * over the configured ones, and a missing name is an error. With a handler, the class is
	   * loaded by name, created through its no-argument constructor and asked for a name and
	   * password.
	   */
	  private UserPasswdPair getUserPasswd(SOAPMessageContext soapContext, UsernameTokenConfigType authReqs)
	    throws WSSException
	  {
	    String cbhandler = authReqs.getCbhandlerName();

	    UserPasswdPair upp = new UserPasswdPair();

	    if (cbhandler == null)
	    {
	      String stubUser = (String)soapContext.getProperty("javax.xml.rpc.security.auth.username");

	      String stubPass = (String)soapContext.getProperty("javax.xml.rpc.security.auth.password");

	      String name = stubUser != null ? stubUser : authReqs.getName();

	      String pwd = stubPass != null ? stubPass : authReqs.getPassword();

	      if (name == null) {
	        String error = "Invalid configuration. The usename cannot be null.";

	        getLogger().log(Level.SEVERE, error);
	        throw new WSSException(WSSException.INVALID_SECURITY, error);
	      }

	      upp.setUser(name);

	      if (pwd != null) {
	        upp.setPassword(pwd);
	      }

	      // The stub credentials are cleared after use, so a later call on the same context falls
	      // back to the configuration.
	      soapContext.setProperty("javax.xml.rpc.security.auth.username", null);

	      soapContext.setProperty("javax.xml.rpc.security.auth.password", null);
	    }
	    else
	    {
	      // Any failure to load, create or run the handler becomes WSSException.
	      NameCallback nameCB = new NameCallback("someCB username");
	      PasswordCallback passwordCB = new PasswordCallback("someCB", false);

	      Callback[] callbacks = { nameCB, passwordCB };
	      try {
	        Class cbh = Class.forName(cbhandler);
	        CallbackHandler cbhObj = (CallbackHandler)cbh.newInstance();

	        cbhObj.handle(callbacks);
	      }
	      catch (Exception e) {
	        SecurityMessages.severeUnableToGarnerInformation(e);
	        throw new WSSException("Unable to garner information from custom callback handler");
	      }

	      upp.setUser(nameCB.getName());

	      upp.setPassword(new String(passwordCB.getPassword()));
	    }

	    return upp;
	  }

	  /**
	   * True for any SAML token config unless its single confirmation method is
	   * SENDER-VOUCHES-UNSIGNED; no configured method counts as signed.
	   */
	  private boolean signSamlRequest(SamlTokenConfigType samlReqs)
	  {
	    if (samlReqs == null) {
	      return false;
	    }
	    SubjectConfirmationMethodConfigType sub = samlReqs.getSubjectConfirmationMethod();

	    if (sub == null) {
	      return true;
	    }
	    return !sub.getConfirmationMethod().equals("SENDER-VOUCHES-UNSIGNED");
	  }

	  private X509 getX509TokenFromCallback(String cbhandler)
	    throws WSSException
	  {
	    return null;
	  }

	  /**
	   * Maps RSA-SHA1, RSA-MD5 and DSA-SHA1, compared exactly, to their XML Signature algorithm
	   * URIs; any other name throws UNSUPPORTED_ALGORITHM.
	   */
	  private String getSignAlgURI(String sigalg)
	    throws WSSException
	  {
	    if (sigalg.equals("RSA-SHA1"))
	      return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
	    if (sigalg.equals("RSA-MD5"))
	      return "http://www.w3.org/2001/04/xmldsig-more#rsa-md5";
	    if (sigalg.equals("DSA-SHA1")) {
	      return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
	    }
	    String error = new StringBuffer().append("Signature Algorithm ").append(sigalg).append(" not supported.")
	      .append(" Supported Algorithms are RSA-SHA1, RSA-MD5 and DSA-SHA1.").toString();

	    getLogger().log(Level.SEVERE, error);
	    throw new WSSException(WSSException.UNSUPPORTED_ALGORITHM, error);
	  }

	  /**
	   * Requires an assertion with an ID and a confirmation method, then returns that method if
	   * the policy allows it. SENDER-VOUCHES and SENDER-VOUCHES-UNSIGNED both allow the SAML 1.0
	   * sender-vouches method, and HOLDER-OF-KEY allows holder-of-key. No methods element allows
	   * anything, while an empty list is a server policy error.
	   */
	  private String verifySAMLConfirmationMethodPolicy(VerifySamlTokenConfigType samlReqs, Assertion a)
	    throws WSSException
	  {
	    if (a == null) {
	      getLogger().log(Level.SEVERE, " SAML Assertion missing in response message ");

	      throw new WSSException(WSSException.INVALID_SECURITY, " Policy requires SAML Assertion ");
	    }

	    String assertionID = a.getAssertionID();

	    if (assertionID == null) {
	      getLogger().log(Level.SEVERE, " SAML Assertion missing assertion ID ");

	      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, " Assertion must contain valid assertion ID ");
	    }

	    String confMethod = SAMLUtil.getConfirmationMethod(a);

	    if (confMethod == null) {
	      getLogger().log(Level.SEVERE, " SAML Assertion missing subject confirmation method ");

	      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, " Assertion must contain valid subject confirmation method ");
	    }

	    SubjectConfirmationMethodsConfigType methodsConfig = samlReqs.getSubjectConfirmationMethods();

	    if (methodsConfig == null) {
	      return confMethod;
	    }

	    List methodsAllowed = methodsConfig.getConfirmationMethod();

	    if ((methodsAllowed != null) && (methodsAllowed.size() != 0))
	    {
	      String method = null;
	      Iterator it = methodsAllowed.iterator();
	      while (it.hasNext()) {
	        method = (String)it.next();

	        if ((!method.equals("SENDER-VOUCHES")) && (!method.equals("SENDER-VOUCHES-UNSIGNED")))
	        {
	          if ((method.equals("HOLDER-OF-KEY")) && 
	            ("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key".equals(confMethod))) {
	            return confMethod;
	          }
	        }

	        else if ("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches".equals(confMethod)) {
	          return confMethod;
	        }
	      }
	      // The allowed names are joined without separators for the error message.
	      StringBuffer allmethods = new StringBuffer();
	      for (int m = 0; m < methodsAllowed.size(); m++) {
	        allmethods.append(methodsAllowed.get(m).toString());
	      }

	      getLogger().log(Level.SEVERE, new StringBuffer().append(" Invalid subject confirmation method : ").append(confMethod).append(" methods allowed : ").append(allmethods.toString()).toString());

	      throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append(" Invalid subject confirmation method : ").append(confMethod).append(" methods allowed : ").append(allmethods.toString()).toString());
	    }

	    getLogger().log(Level.SEVERE, " Server policy missing subject confirmation methods ");

	    throw new WSSException(WSSException.INVALID_SECURITY, " Invalid server policy, missing subject confirmation methods ");
	  }

	  /**
	   * Skips holder-of-key and policies without a method list. When both sender-vouches variants
	   * are allowed, either form passes. Otherwise SENDER-VOUCHES requires a signature that covers
	   * the security token reference naming this assertion, and SENDER-VOUCHES-UNSIGNED rejects
	   * any security token reference in the header.
	   */
	  public void verifySAMLSignaturePolicy(VerifySamlTokenConfigType samlReqs, oracle.security.xmlsec.wss.WSSecurity wssec, XSSignature sign, Assertion a, String confMethod)
	    throws WSSException
	  {
	    if (confMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key")) {
	      return;
	    }
	    SubjectConfirmationMethodsConfigType methodsConfig = samlReqs.getSubjectConfirmationMethods();

	    if (methodsConfig == null) {
	      return;
	    }
	    List methodsAllowed = samlReqs.getSubjectConfirmationMethods().getConfirmationMethod();

	    // A list with exactly three entries returns without any signature check.
	    if (methodsAllowed.size() == 3) {
	      return;
	    }
	    if ((methodsAllowed.contains("SENDER-VOUCHES")) && (methodsAllowed.contains("SENDER-VOUCHES-UNSIGNED")))
	    {
	      return;
	    }

	    // Without a signature only SENDER-VOUCHES is an error; other allowed methods pass.
	    if (sign == null) {
	      if (methodsAllowed.contains("SENDER-VOUCHES")) {
	        getLogger().log(Level.SEVERE, " XML Signature missing , policy requires sender vouches signed  ");

	        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "XML Signature missing , policy requires sender vouches signed  ");
	      }

	    }
	    else
	    {
	      // The presence of any security token reference in the header is what marks the assertion
	      // as signed here.
	      NodeList nl = wssec.getElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "SecurityTokenReference");
	      if ((nl == null) || (nl.getLength() == 0)) {
	        if (methodsAllowed.contains("SENDER-VOUCHES")) {
	          getLogger().log(Level.SEVERE, " SAML token signature missing for sender vouches confirmation  ");

	          throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Policy requires signed sender vouches assertion ");
	        }
	        return;
	      }
	      else if (methodsAllowed.contains("SENDER-VOUCHES-UNSIGNED")) {
	        // After the early returns above, SENDER-VOUCHES-UNSIGNED here means SENDER-VOUCHES is
	        // not also allowed, so a reference in the header breaks the policy.
	        getLogger().log(Level.SEVERE, " Unsigned SAML token expected, found signed token ");

	        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Policy requires unsigned sender vouches assertion");
	      }

	      String uri = null;
	      String assertionID = a.getAssertionID();
	      Element stokenRef = null;
	      Element n = null;

	      // Finds the reference whose first child is a SAML assertion ID key identifier carrying
	      // this assertion's ID, and takes that reference's wsu:Id.
	      for (int j = 0; j < nl.getLength(); j++) {
	        stokenRef = (Element)nl.item(j);

	        if (stokenRef.getFirstChild() == null) {
	          getLogger().log(Level.SEVERE, "Invalid security token reference, missing key identifier ");

	          throw new WSSException(WSSException.INVALID_SECURITY, "Invalid security token reference, missing key identifier");
	        }

	        n = (Element)stokenRef.getFirstChild();

	        String valueType = WSSUtils.getTypeAttribute(n, "ValueType");

	        if ((valueType != null) && (valueType.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.0#SAMLAssertionID")))
	        {
	          String value = XMLUtils.collectText(n);

	          // The text is decoded with the encoder chosen by the key identifier's EncodingType
	          // before comparison with the assertion ID.
	          String assertionIDVal = new String(WSSTokenUtils.createBinaryDataEncoder(WSSUtils.getTypeAttribute(n, "EncodingType")).decode(value));

	          if (assertionIDVal.equals(assertionID)) {
	            uri = stokenRef.getAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id");

	            break;
	          }
	        }
	      }
	      if (uri == null) {
	        getLogger().log(Level.SEVERE, new StringBuffer().append(" Could not find security token reference mathching assertion ID : ").append(assertionID).toString());

	        throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("Invalid response, missing security token reference with assertion ID : ").append(assertionID).toString());
	      }

	      Vector v = sign.getSignedInfo().getReferences();
	      ArrayList srefs = null;

	      if (v != null) {
	        srefs = new ArrayList();
	        Enumeration e = v.elements();
	        String suri = null;

	        while (e.hasMoreElements()) {
	          suri = ((XSReference)e.nextElement()).getURI();
	          srefs.add(suri);
	        }

	      }

	      // The signature must have a Reference of "#" plus that wsu:Id; otherwise the assertion
	      // counts as unsigned.
	      if (!srefs.contains(new StringBuffer().append("#").append(uri).toString())) {
	        getLogger().log(Level.SEVERE, new StringBuffer().append("Element with uri :")
	          .append(uri).append(" not signed").toString());

	        throw new WSSException(WSSException.INVALID_SECURITY, new StringBuffer().append("SAML assertion with id : ")
	          .append(assertionID).append(" is not signed ").toString());
	      }
	    }
	  }

	  /**
	   * Reads the port property oracle.security.wss.propagate.identity; missing means false.
	   */
	  private boolean propagateIdentity()
	  {
	    String propagate = getPropertyValue("oracle.security.wss.propagate.identity", this._portProperties);

	    if (propagate != null) {
	      return getBoolValue(propagate);
	    }

	    return false;
	  }

	  /**
	   * Boolean.valueOf gives true only for "true" in any letter case; null and every other string
	   * give false.
	   */
	  private boolean getBoolValue(String bvalue) {
	    if (bvalue == null) {
	      return false;
	    }
	    return Boolean.valueOf(bvalue).booleanValue();
	  }

	  /**
	   * Reads oracle.security.wss.signwithski from the signature config; a missing config or
	   * property means false.
	   */
	  private boolean signWithSubjectKeyIdentifier(SignatureConfigType signReqs)
	  {
	    if (signReqs == null) {
	      return false;
	    }
	    String signWithSKI = getPropertyValue("oracle.security.wss.signwithski", signReqs.getProperty());

	    if (signWithSKI != null) {
	      return getBoolValue(signWithSKI);
	    }

	    return false;
	  }

	  /**
	   * Reads oracle.security.wss.signX509token; unlike the other switches, a missing property
	   * means true.
	   */
	  private boolean signX509Token(X509TokenConfigType x509Reqs)
	  {
	    if (x509Reqs == null) {
	      return false;
	    }
	    String signX509 = getPropertyValue("oracle.security.wss.signX509token", x509Reqs.getProperty());

	    if (signX509 != null) {
	      return getBoolValue(signX509);
	    }

	    return true;
	  }

	  /**
	   * Returns the raw key identifier of the first subject key identifier extension, or null when
	   * there is none.
	   */
	  private byte[] getSubjectKeyIDExtension(X509 x509) {
	    X509ExtensionSet extSet = x509.getExtensionSet();
	    Vector exts = extSet.getExtensions();

	    if (exts != null) {
	      X509Extension ext = null;
	      for (int i = 0; i < exts.size(); i++) {
	        ext = (X509Extension)exts.get(i);

	        if ((ext instanceof SubjectKeyIDExtension)) {
	          SubjectKeyIDExtension skiext = (SubjectKeyIDExtension)ext;
	          return skiext.getSubjectKeyID();
	        }
	      }
	    }
	    return null;
	  }

	  /**
	   * Builds a certificate verifier from the trust policy with the signer as the only supplied
	   * certificate, then requires the verifier to return a valid certificate equal to the signer
	   * for its issuer and serial number. Failure, or a missing trust policy, throws WSSException.
	   */
	  private void verifyTrustedCAPolicy(X509 signer)
	    throws WSSException
	  {
	    try
	    {
	      Vector certv = new Vector();
	      certv.add(signer);

	      if (this._trustedCAPolicy == null) {
	        String err = "Cannot create trusted CA Policy, missing keystore configuration ";
	        getLogger().log(Level.SEVERE, err);
	        throw new WSSException(WSSException.INVALID_SECURITY, err);
	      }

	      CertificateVerifier cv = this._trustedCAPolicy.makeCertificateVerifier(certv, null);

	      X509 cert = cv.getValidCertificate(new IssuerAndSerialNo(signer));

	      // A null result or a different certificate both mean no valid path to a trusted root was
	      // found.
	      if ((cert == null) || (!cert.equals(signer))) {
	        throw new WSSException(WSSException.FAILED_CHECK, "Exception when validating the signer certificate path to the trusted root");
	      }

	    }
	    catch (AuthenticationException ae)
	    {
	      String err = " Error verifying trusted CA Policy ";
	      getLogger().log(Level.SEVERE, err, ae);
	      throw new WSSException(WSSException.FAILED_CHECK, ae.getMessage());
	    }
	  }

	  /**
	   * Reads oracle.security.wss.decryptusingski; missing or any value other than "true" means
	   * false.
	   */
	  private boolean decryptUsingSKI(List properties) {
	    String val = getPropertyValue("oracle.security.wss.decryptusingski", properties);

	    return getBoolValue(val);
	  }

	  /**
	   * Holds the user and password chosen by getUserPasswd; the password stays null when none was
	   * supplied.
	   */
	  public class UserPasswdPair
	  {
	    String _password = null;

	    String _user = null;

	    UserPasswdPair() {
	    }
	    public void setUser(String user) { this._user = user; }

	    public void setPassword(String password)
	    {
	      this._password = password;
	    }

	    public String getUser() {
	      return this._user;
	    }

	    public String getPassword() {
	      return this._password;
	    }
	  }
	  
	  /**
	   * Pairs an element to encrypt with its configured mode, as collected by getTbeElements and
	   * read by build.
	   */
	  public class TbeElement
	  {
	    Element _elem = null;

	    String _mode = null;

	    public TbeElement(Element elem, String mode) {
	      this._elem = elem;
	      this._mode = mode;
	    }

	    public Element getElement() {
	      return this._elem;
	    }

	    public String getMode() {
	      return this._mode;
	    }
	  }
	  
	  /**
	   * Resolves X509 key identifiers of the subject-key-identifier type against the port
	   * keystore; process creates one per lookup and sets the keystore before using it.
	   */
	  class WSSX509KeyIdentifierResolver extends X509KeyIdentifierResolver
	  {
	    /**
	     * Must be set through setKeyStore before resolve or getPrivateKey; both read it without a
	     * null check.
	     */
	    private KeyStore ks;

	    WSSX509KeyIdentifierResolver()
	    {
	    }

	    /**
	     * Returns the keystore certificate whose SKI equals the identifier's value, or null when
	     * the value type is not subject key identifier, no alias matches, or any exception occurs.
	     */
	    public X509 resolve(X509KeyIdentifier xki, String valType)
	    {
	      String alias = null;
	      try {
	        byte[] val = null;

	        if (valType.equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier"))
	        {
	          val = xki.getValue();
	        }

	        if (val == null) {
	          return null;
	        }
	        alias = getAliasFromSKI(val);

	        return alias != null ? KeyStoreUtil.toIxvetroCert(this.ks.getCertificate(alias), alias) : null;
	      }
	      catch (Exception e)
	      {
	        WSSecurity.getLogger().log(Level.SEVERE, new StringBuffer().append(" Cannot resolve private key with alias : ").append(alias).toString());
	      }

	      return null;
	    }

	    /**
	     * Finds the alias by SKI, then the key password stored as credentials of a user in the
	     * default user manager, then loads the key from the keystore. Returns null on any failure,
	     * including the WSSException raised for a missing password, which the catch below turns
	     * into a log entry.
	     */
	    public PrivateKey getPrivateKey(X509KeyIdentifier xki, String valueType)
	    {
	      String alias = null;

	      try
	      {
	        byte[] val = null;

	        if (valueType.equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier"))
	        {
	          val = xki.getValue();
	        }

	        if (val == null) {
	          return null;
	        }
	        alias = getAliasFromSKI(val);

	        if (alias == null) {
	          return null;
	        }

	        XMLUserManager um = PasswordUtil.getDefaultUserManager();

	        Set users = um.getUsers();
	        String pwd = null;
	        if ((users != null) && (users.size() > 0))
	        {
	          XMLRealmUser user = null;
	          String appName = null;

	          // Without an application name on the descriptor, "default" is used when matching
	          // user names.
	          if (WSSecurity.this._portDesc.getAppName() != null) {
	            appName = WSSecurity.this._portDesc.getAppName();
	          }
	          else {
	            appName = "default";
	          }

	          Iterator it = users.iterator();

	          // the key password is kept as the credentials of the first user named "->" + app name that contains the alias
	          while (it.hasNext())
	          {
	            user = (XMLRealmUser)it.next();

	            if ((user.getName().startsWith(new StringBuffer().append("->").append(appName).toString())) && 
	              (user.getName().indexOf(alias) != -1))
	            {
	              byte[] bpwd = user.getClrCredentials();

	              if (bpwd != null) {
	                pwd = new String(bpwd);
	              }
	              break;
	            }

	          }

	        }

	        if (pwd == null) {
	          String err = new StringBuffer().append(" Decryption key with alias : ").append(alias).append(" not found in system-jazn-data.xml").toString();

	          WSSecurity.getLogger().log(Level.SEVERE, err);
	          throw new WSSException(err);
	        }

	        // The stored credential serves as the keystore's key password for this alias.
	        Key key = KeyStoreUtil.getKey(this.ks, alias, pwd);

	        if (key == null) {
	          return null;
	        }

	        return KeyStoreUtil.toIxvetroPrivateKey(key, alias);
	      }
	      catch (Exception e) {
	        WSSecurity.getLogger().log(Level.SEVERE, new StringBuffer().append(" Cannot resolve private key with alias : ").append(alias).toString());
	      }

	      return null;
	    }

	    /**
	     * Scans every alias in keystore order and returns the first whose certificate's SKI equals
	     * the given bytes, compared byte by byte; returns null when none match.
	     */
	    public String getAliasFromSKI(byte[] skiVal)
	      throws Exception
	    {
	      Enumeration aliases = this.ks.aliases();
	      Certificate cert = null;
	      String alias = null;
	      byte[] ext = null;
	      X509 x509 = null;

	      while (aliases.hasMoreElements()) {
	        alias = aliases.nextElement().toString();
	        cert = this.ks.getCertificate(alias);
	        x509 = KeyStoreUtil.toIxvetroCert(cert, alias);
	        ext = getSubjectKeyIDExtension(x509);
	        if ((ext != null) && (Utils.areEqual(skiVal, ext))) {
	          return alias;
	        }

	      }

	      return null;
	    }

	    public void setKeyStore(KeyStore ks) {
	      this.ks = ks;
	    }

	    /**
	     * Same SKI extraction as the outer class's helper, repeated for use inside this resolver.
	     */
	    private byte[] getSubjectKeyIDExtension(X509 x509) {
	      X509ExtensionSet extSet = x509.getExtensionSet();
	      Vector exts = extSet.getExtensions();
	      if (exts != null) {
	        X509Extension ext = null;
	        for (int i = 0; i < exts.size(); i++) {
	          ext = (X509Extension)exts.get(i);
	          if ((ext instanceof SubjectKeyIDExtension)) {
	            SubjectKeyIDExtension skiext = (SubjectKeyIDExtension)ext;
	            return skiext.getSubjectKeyID();
	          }
	        }
	      }
	      return null;
	    }
	  }
	
	
}
