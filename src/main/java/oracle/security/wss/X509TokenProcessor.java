/*
 * Finds the X.509 certificate that signed a WS-Security header, or takes one already resolved,
 * converts it to a standard X509Certificate and authenticates it through an AuthManager. process
 * must run before getSubject, because setupCallback hands the certificate stored by process to the
 * WSSCallbackHandler. To find the certificate, the header must hold exactly one signature whose
 * KeyInfo holds one wsse:Reference; the URI fragment of that reference is looked up as a wsu:Id
 * among the header's security tokens. getSubject then derives a user name from the authenticated
 * principals and looks up the matching user.
 */
package oracle.security.wss;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

import com.ixvetro.cert.X509;
import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.jazn.oc4j.JAZNUserAdaptor;
import oracle.security.jazn.realm.CoreIDPrincipal;
import oracle.security.jazn.realm.LDAPPrincipal;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.config.VerifyX509TokenConfigType;
import oracle.security.wss.jaas.AuthManager;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSReference;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSSReference;
import oracle.security.xmlsec.wss.WSSecurityToken;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Processor which is used to process an X.509 Token. The WSSAuthCallback
 * callbacks which contain Signed X509 Certificate is used to authenticate the
 * JAAS subject.
 *
 */
public class X509TokenProcessor implements SecurityTokenProcessor,
    WSSAuthCallback {
  /**
   * Certificate type name handed to CertificateFactory.getInstance.
   */
  private static final String CERTIFICATE_TYPE =
      "X.509";
  private static final String BINARY_SECURITY_TOKEN =
      "wsse:BinarySecurityToken";
  private static final String WSU_ID = "wsu:Id";

  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Set by process and read by setupCallback; null until process succeeds.
   */
  private X509Certificate _x509Certificate;
  private JAZNUserAdaptor _user = null;

  /**
   * New instance.
   */
  public X509TokenProcessor() {
    _x509Certificate = null;
  }

  /**
   * Variant with no pre-resolved token, so the certificate is always taken from the header's
   * signature.
   */
  protected void process(SOAPMessageContext soapContext,
                         oracle.security.xmlsec.wss.WSSecurity sec,
                         VerifyX509TokenConfigType verifyX509) throws
      WSSException {
    process(soapContext, sec, verifyX509, null);
  }

  protected void process(SOAPMessageContext soapContext,
                         oracle.security.xmlsec.wss.WSSecurity sec,
                         VerifyX509TokenConfigType verifyX509,
                         X509 resolvedX509Token) throws
      WSSException {
    X509 x509 = null;
    if (resolvedX509Token == null) {
      List signs = sec.getSignatures();
      // Exactly one signature is accepted: zero or several both fail.
      if (signs.size() == 0) {
        SecurityMessages.warningInvalidSoapMessage(soapContext.getMessage());
        throw new WSSException(WSSException.INVALID_SECURITY,
                               "Invalid SOAP Message, Binary Security Token should be signed ");
      }
      // Supporting only one signature
      if (signs.size() > 1) {
        SecurityMessages.warningMultipleSignsNotSupported();
        throw new WSSException(WSSException.INVALID_SECURITY,
                               "Multiple Signatures not supported");
      }
      XSSignature xsign = (XSSignature)signs.get(0);
      x509 = getAuthenticationToken(sec, xsign);
    } else {
      x509 = resolvedX509Token;
    }
    // Null here means the referenced wsu:Id did not name an X509 binary security token.
    if (x509 == null) {
      SecurityMessages.severeAuthenticationTokenNotFound(soapContext.getMessage());
      throw new WSSException(WSSException.INVALID_SECURITY,
                             "Authentication token cannot be null " +
                             soapContext.getMessage());
    }

    _x509Certificate = getX509Certificate(x509);
  }

  /**
   * Neither the header nor the policy argument is used; authentication relies solely on the
   * certificate stored by process.
   */
  public Subject getSubject(AuthManager authmgr,
                            oracle.security.xmlsec.wss.WSSecurity secHeader,
                            Object policyReqs) throws WSSException {
    try {
      Subject sub = authmgr.authenticate(X509_TOKEN, this);

      Set principals = sub.getPrincipals();
      String name = null;
      Object principal = null;
      // The first principal found of a recognised kind supplies the name, so with several kinds
      // present the choice follows the Set's iteration order. If none is recognised, name stays
      // null and is still passed to getUser.
      Iterator it = principals.iterator();
      while (it.hasNext()) {
        principal = it.next();
        if (principal instanceof oracle.security.jazn.realm.RealmUser) {
          name = ( (RealmUser)principal).getName();
          break;
        }
        else if (principal instanceof LDAPPrincipal) {
          name = ( (LDAPPrincipal)principal).getDN();
          break;
        }
        else if (principal instanceof CoreIDPrincipal) {
          name = ( (CoreIDPrincipal)principal).getName();
          break;
        }
      }
      _user = authmgr.getUser(name);
      getLogger().log(Level.INFO, "X509 Token Authenticated");
      getLogger().log(Level.FINEST,
                      "X509 Token Authenticated User Object is: " + _user);

      return sub;
    }
    catch (LoginException le) {
      // The LoginException's message is kept in the WSSException; its type is not.
      le.printStackTrace();
      SecurityMessages.severeTokenAuthenticationFailed(le);
      throw new WSSException(le.getMessage());
    }
  }

  public int getType() {
    return X509_TOKEN;
  }

  public void setupCallback(int type, WSSCallbackHandler cb) {
    cb.setCertificate(_x509Certificate);

    if (getLogger().isLoggable(Level.FINEST)) {
      getLogger().log(Level.FINEST,
                      "X509 certificate  set in WSSCallbackHandler " +
                      _x509Certificate);
    }
  }

  /**
   * Re-encodes the library certificate and parses it with the JCA factory. The loop parses until
   * the stream is exhausted and returns the last certificate read: one encoded certificate gives
   * one pass; empty encoding returns null.
   */
  public X509Certificate getX509Certificate(X509 cert) throws WSSException {
    try {
      ByteArrayInputStream bis = new ByteArrayInputStream(cert.getEncoded());
      CertificateFactory cf = CertificateFactory.getInstance(CERTIFICATE_TYPE);
      X509Certificate xcert = null;
      while (bis.available() > 0) {
        xcert = (X509Certificate)cf.generateCertificate(bis);
      }
      bis.close();
      return xcert;
    }
    catch (CertificateException ce) {
      ce.printStackTrace();
      SecurityMessages.warningErrorConvertingCert();
      throw new WSSException(ce.getMessage());
    }
    catch (IOException ioe) {
      SecurityMessages.warningErrorConvertingCert();
      ioe.printStackTrace();
      throw new WSSException(ioe.getMessage());
    }
  }
  
  private X509 getAuthenticationToken(oracle.security.xmlsec.wss.WSSecurity sec,
                                      XSSignature xsign) throws
      WSSException {
    String kiRef = null;

    XSKeyInfo ki = xsign.getKeyInfo();

    // Only KeyInfo that carries exactly one Reference is accepted; anything else yields null and
    // the exception at the end of this method.
    WSSReference wsRef = getSTRFromKeyInfo(ki);
    if (wsRef != null) {
      kiRef = wsRef.getURI();
      if (kiRef == null) {
        SecurityMessages.severeNoUriAttribute();
        throw new WSSException(WSSException.INVALID_SECURITY,
                               "No URI attribute specified within <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/>");
      }
      Vector refs = getRefFromSignature(xsign);
      XSReference ref = null;
      String refURI = null;
      String id = null;

      // Every signature reference up to the first match must have a URI, otherwise the message is
      // rejected.
      for (int i = 0; i < refs.size(); i++) {
        ref = (XSReference)refs.get(i);

        refURI = ref.getURI();
        if (refURI == null) {
          SecurityMessages.severeReferenceUriNull(xsign);
          throw new WSSException(WSSException.INVALID_SECURITY,
                                 "Reference URI in digital signature cannot be null ");
        }
        if (kiRef.equals(refURI)) {
          // Strips everything through the first '#': "#X509-1" becomes "X509-1"; with no '#',
          // indexOf gives -1 and the whole URI is kept.
          id = refURI.substring(refURI.indexOf("#") + 1);
          return getX509TokenByWsuID(id, sec);
        }
      } //end of looping over signature References
      //the KeyInfo/SecurityTokenReference's reference may not match any of the Signature references
      String kid = kiRef.substring(kiRef.indexOf("#") + 1);
      return getX509TokenByWsuID(kid, sec);
    }
    SecurityMessages.severeCannotRetrieveReference();
    throw new WSSException(WSSException.INVALID_SECURITY,
                           "Cannot retrieve <wsse:SecurityTokenReference> from <ds:KeyInfo/> while processing X509 token");
  }

  private X509 getX509TokenByWsuID(String id,
                                   oracle.security.xmlsec.wss.WSSecurity sec) throws
      WSSException {
    // Null is returned both for an unknown id and for a token of another type, since instanceof is
    // false for null.
    WSSecurityToken token = sec.getSecurityTokenByWsuID(id);
    if (token instanceof X509BinarySecurityToken)
      return ( (X509BinarySecurityToken)token).getX509Certificate();
    else
      return null;

  }

  /**
   * Returns the signature's Reference list, rejecting a signature with no SignedInfo or no
   * references.
   */
  private Vector getRefFromSignature(XSSignature sig) throws WSSException {
    XSSignedInfo si = sig.getSignedInfo();
    if (si == null) {
      SecurityMessages.warningSignedInfoNotFound(sig);
      throw new WSSException(WSSException.INVALID_SECURITY,
                             "Missing SignedInfo element in signature : " + sig);
    }
    Vector refs = si.getReferences();
    if (refs == null) {
      SecurityMessages.warningRefreneceElementNotFound(si);
      throw new WSSException(WSSException.INVALID_SECURITY,
                             "Reference inside signed info cannot be null ");
    }
    return refs;
  }

  private WSSReference getSTRFromKeyInfo(XSKeyInfo ki) {
    // A null KeyInfo counts as zero data elements and is reported as a mismatch.
    Vector kid = (ki == null ? null : ki.getKeyInfoData());
    if (kid != null && kid.size() == 1) {
      XMLElement e = (XMLElement)kid.get(0);
      // Only direct child Reference elements in the wsse secext namespace are counted, and exactly
      // one is required; the count found is logged before returning null.
      NodeList nl = e.getChildElementsByTagNameNS(
          "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
          "Reference");
      if (nl != null && nl.getLength() == 1) {
        return new WSSReference( (Element)nl.item(0));
      }
      else {
        SecurityMessages.severeReferenceNotMatch( (nl == null ? 0 : nl.getLength()));
      }
    }
    else {
      SecurityMessages.severeTokenNotMatch( (kid == null ? 0 : kid.size()));
    }
    return null;
  }

  /**
   * Null until getSubject has authenticated the certificate.
   */
  public JAZNUserAdaptor getUser() {
    return _user;
  }
}
