/*
 * Supplies web services security token data (username, password, digest, nonce, creation time,
 * certificate, SAML assertion and signer subject name) to login modules through handle. Values
 * come from the six-argument constructor or from setters; the certificate, assertion, subject name
 * and the two username-token flags have setters only. reset sets every token field back to null
 * but leaves the JAZNConfig and both flags unchanged. handle rejects a null array with
 * IllegalArgumentException and throws UnsupportedCallbackException on the first unknown callback
 * type.
 */
package oracle.security.jazn.callback;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.xmlsec.saml.Assertion;

/** To handle callbacks for web services security tokens. */
public class WSSCallbackHandler implements CallbackHandler {

  private String              _user;
  private char[]              _password;
  private byte[]              _digest;
  private byte[]              _nonce;
  private Date                _created;
  private JAZNConfig          _jazncfg;
  private X509Certificate     _x509 = null;
  private Assertion           _assertion = null;
  private String              _x509SubjectName = null;
  private boolean             _usernameNoPwdEnabled = false;
  private boolean             _isDigest = false;
  
  /** Constructor with only the JAZNConfig */
  public WSSCallbackHandler(JAZNConfig jazncfg) {
    // Leaves every token value null until the setters fill them.
    this(null,null,null,null,null,jazncfg);
  }

  /** Constructor                           */
  public WSSCallbackHandler(String user, char[] password, byte[] digest, byte[] nonce, Date created, JAZNConfig jazncfg) {
     // Arrays and the Date are stored by reference, so the caller's later changes to them show up
     // in the callbacks.
     _user = user;
     _password = password;
     _digest = digest;
     _nonce = nonce;
     _created = created;
     _jazncfg = jazncfg;
  }

  /** Process incoming protocol callbacks */
  public void handle(Callback[] callbacks)
     throws IOException, UnsupportedCallbackException, IllegalArgumentException {
      
    // Checked first, so a null array gives IllegalArgumentException instead of a
    // NullPointerException from the loop.
    if (callbacks == null) {
      throw new java.lang.IllegalArgumentException("No callback specified ");
    }

    // Fills each callback by type; a JAZNContextCallback receives only the JAZNConfig here, never
    // a web app config.
    for (int i = 0; i < callbacks.length; i++) {
      Callback c = callbacks[i];
      if (c instanceof NameCallback) {
        ((NameCallback)c).setName(getUsername());
      } 
      else if (c instanceof PasswordCallback) {
        ((PasswordCallback)c).setPassword(getPassword());
      }
      else if (c instanceof DigestCallback) {
        ((DigestCallback)c).setDigest(getDigest());
      }
      else if (c instanceof NonceCallback) {
        ((NonceCallback)c).setNonce(getNonce());
      }
      else if (c instanceof CreatedCallback) {
        ((CreatedCallback)c).setCreated(getCreated());
      }
      else if (c instanceof JAZNContextCallback) {
        ((JAZNContextCallback)c).setJAZNConfig(getJAZNConfig());
      }
      else if (c instanceof JAZNContextCallback) {
        ((JAZNContextCallback)c).setJAZNConfig(getJAZNConfig());
      }      
      else if (c instanceof X509TokenCallback) { 
            X509TokenCallback xcb = (X509TokenCallback) c;
            xcb.setX509Certificate(getCertificate()); 
      }
	   else if (c instanceof SAMLTokenCallbackInternal) { 
            // The assertion and the signing certificate's subject name come from separate setters,
            // and both are passed as they are.
            SAMLTokenCallbackInternal scb = (SAMLTokenCallbackInternal) c;            
            scb.setAssertion(getAssertion()); 
            scb.setSignCertSubjectName(getX509SubjectName()); 
      }
      else if (c instanceof UsernameTokenCallback) { 
           ((UsernameTokenCallback)c).setUsernameNoPwdEnabled(getUsernameNoPwdEnabled());
           ((UsernameTokenCallback)c).setUsernameTokenType(getUsernameTokenType());
      }
      else if(c instanceof IdentityCallback) {
          // Only the name is set; the callback's authentication type and asserted flag are left as
          // they were.
          IdentityCallback icb = (IdentityCallback)c;
          icb.setIdentity(getUsername());
      }
      else {
            // Thrown on the first unknown type; callbacks before it in the array are already
            // filled.
            throw new UnsupportedCallbackException
                (c, "callback of type : "+c+"is not supported ");
      }  
    }
  }
  /**
     * @param usernameNoPwdEnabled
     */
    public void setUsernameNoPwdEnabled(boolean usernameNoPwdEnabled) {
    	this._usernameNoPwdEnabled = usernameNoPwdEnabled;
  	}
    /**
     * @return usernameNoPwdEnabled
     */
    public boolean getUsernameNoPwdEnabled(){
    	return this._usernameNoPwdEnabled;
    }
    /**
     * @param isDigest usernameTokenType
     */
    public void setUsernameTokenType(boolean isDigest) {
    	// The isDigest value is reported through getUsernameTokenType and reaches
    	// UsernameTokenCallback.setUsernameTokenType in handle.
    	this._isDigest = isDigest;
  	}
    /**
     * @return  booleans 
     * _isDigest
     */
    public boolean getUsernameTokenType(){
    	return this._isDigest;
    }    
  
  /** Set username */
  public void setUsername(String user) {
    _user = user;
  }

  /** Set password */
  public void setPassword(char[] password) {
    _password = password;
  }

  /** Set digest */
  public void setDigest(byte[] digest) {
    _digest = digest;
  }

  /** Set nonce */
  public void setNonce(byte[] nonce) {
    _nonce = nonce;
  }

  /** Set created */
  public void setCreated(Date created) {
    _created = created;
  }

  /** Set the JAZNConfig */
  public void setJAZNConfig(JAZNConfig jazncfg) {
    _jazncfg = jazncfg;
  }

  /** Returns username */
  public String getUsername(){
    return _user;
  }

  /** Return password */
  public char[] getPassword() {
    return _password;
  }

  /** Return digest */
  public byte[] getDigest() {
      return _digest;
  }

 /** Return nonce */
  public byte[] getNonce() {
      return _nonce;
  }

  /** Return created */
  public Date getCreated() {
      return _created;
  }

  /** Return JAZNConfig */
  public JAZNConfig getJAZNConfig() {
    return _jazncfg;
  }

  /** Return X509 certificate */
  public X509Certificate getCertificate() {
      return _x509;
  }
  
   /** Set X509 certificate   */
  public void setCertificate(X509Certificate x509) {
      _x509 = x509;
  }
   /** Set Assertion   */
  public void setAssertion(Assertion assertion) {
      _assertion = assertion;
  }

  /** Return Assertion */
  public Assertion getAssertion() {
      return _assertion;
  }

  public void setX509SubjectName(String name) {
      _x509SubjectName = name;
  }

  public String getX509SubjectName() {
      return _x509SubjectName;
  }
  
  /**
   * Clears the token fields through their setters; the JAZNConfig and both flags keep their
   * values, so handle afterwards still passes them on.
   */
  public void reset() {
    setUsername(null);
    setPassword(null);    
    setDigest(null);
    setNonce(null);
    setCreated(null);
    setCertificate(null);
    setAssertion(null);
    setX509SubjectName(null);
  }
}
