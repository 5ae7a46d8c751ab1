/*
 * Validates each UsernameToken in a WS-Security header against a username-token policy and
 * authenticates it through an AuthManager, merging all results into one Subject. For each token,
 * getSubject fills the instance fields (name, password or digest, nonce, created, digest flag),
 * then calls authenticate with this object as the callback; setupCallback copies those fields into
 * a WSSCallbackHandler. The fields are overwritten for every token, so their values always
 * describe the token processed last. In no-password mode only the nonce and created checks run;
 * otherwise doPasswordValidation checks the password type and also runs both checks.
 */
package oracle.security.wss;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.xml.transform.TransformerException;

import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.jazn.oc4j.JAZNUserAdaptor;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.config.VerifyUsernameTokenConfigType;
import oracle.security.wss.jaas.AuthManager;
import oracle.security.wss.ncache.NonceCache;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSUCreated;
import oracle.security.xmlsec.wss.username.UsernameToken;

/**
 * Processor which is used to process a Username Token. The WSSAuthCallback
 * callbacks which contain Username Token password type validation and DIGEST
 * verification is used to authenticate the JAAS subject.
 *
 */
public class UsernameTokenProcessor implements SecurityTokenProcessor,
    WSSAuthCallback {
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static Logger getLogger() {
    return LOGGER;
  }

  public int getType() { return USERNAME_TOKEN;}

  /**
   * Token data held between validation and setupCallback; reassigned for each token processed by
   * getSubject.
   */
  private String name            = null;
  private char[] passwd          = null;
  private byte[] digest          = null;
  private byte[] nonce           = null;
  private WSUCreated created     = null;
  /**
   * _clockskew bounds the Created timestamp in NonceCache.verifyCreated; _cachettl is handed to
   * NonceCache.verifyNonce for replay detection.
   */
  private int _clockskew, _cachettl;
  /**
   * User looked up for the first token's name only; later tokens add principals but do not change
   * it.
   */
  private JAZNUserAdaptor  _user = null;
  private boolean _noPwdEnabled  = false;
  private boolean _isDigest      = false;

  /**
   * New instance.
   * @param clockskew Clock skew allowed (for Created value)
   * @param cachettl Cache time to live (for Nonce values)
   * @param noPwdEnabled  No enforced password flag
   */
  public UsernameTokenProcessor(int clockskew, int cachettl,
      boolean noPwdEnabled) {
    _clockskew  = clockskew;
    _cachettl   = cachettl;
    _noPwdEnabled = noPwdEnabled;
  }

  public Subject getSubject(AuthManager authmgr,
      oracle.security.xmlsec.wss.WSSecurity sec,
      Object policy) throws WSSException {
    // A null policy means no username-token requirement, so no tokens are read and no Subject is
    // produced.
    if (policy == null) return null;

    Subject s = null;
    // The policy must be a VerifyUsernameTokenConfigType; any other type fails with
    // ClassCastException.
    VerifyUsernameTokenConfigType authreq =
        (VerifyUsernameTokenConfigType) policy;

    // A transformer failure while dumping the header turns into a RuntimeException, so enabling
    // FINEST logging can fail the request.
    if (getLogger().isLoggable(Level.FINEST)) {
      try {
        getLogger().log(Level.FINEST, sec.toStringXML());
      } catch (TransformerException e) {
        throw new RuntimeException("XML transformation error");
      }
    }

    List untokens = sec.getUsernameTokens();

    if (untokens != null) {
      Iterator i = untokens.iterator();

      while (i.hasNext()) {
        UsernameToken untoken = (UsernameToken) i.next();

        name = untoken.getUsername();

        if (name == null) {
          SecurityMessages.warningMissingUserName();
          throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                                 "Missing user name in security token");
        }

        /*
         * Nonce and Created are required if using DIGEST references
         */

        String type = untoken.getPasswordType();
        
        // Remembered for setupCallback, which passes it to the handler as the token type.
        _isDigest = ( type != null &&
            type.equalsIgnoreCase(
             "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest"
             ));
                
        // In no-password mode the nonce and created checks still run, but their return values are
        // discarded and no password or digest is read.
        if( _noPwdEnabled ){
          doNonceValidation(untoken,authreq);
          doCreatedValidation(untoken,authreq);
        }else{
          doPasswordValidation(untoken,authreq);          
        }

        /*
         * Authenticate Subject.
         */
        try {
          Subject tmp = authmgr.authenticate(USERNAME_TOKEN, this);
          // The first token's Subject becomes the result and is published as a thread attribute;
          // each later token's principals are merged into it, e.g. two tokens yield one Subject
          // holding both users' principals.
          if (s == null) {
            s = tmp;
            _user = authmgr.getUser(name);
            //set the Subject in a thread attribute for other code to use
            JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, s);
          } else {
            s.getPrincipals().addAll(tmp.getPrincipals());
          }
          continue;
        } catch (LoginException le) {
          // Any login failure on any token rejects the whole header.
          throw new WSSException(WSSException.FAILED_AUTHENTICATION);
        }
      }

      if (getLogger().isLoggable(Level.FINEST)) {
        getLogger().log(Level.FINER, "Found subject : " + s +
                        (" for user : ") + name +
                        " for User Object: "+ _user);
      }

      // An empty token list reaches here with s still null, so null is returned; only a null list
      // is treated as a policy violation.
      return s;
    } else {
      throw new WSSException(WSSException.INVALID_SECURITY,
                             "Policy requires username token authentication");
    }
  }

  public void setupCallback(int type, WSSCallbackHandler wsscb) {
    wsscb.setUsernameNoPwdEnabled( _noPwdEnabled );
    wsscb.setUsername(name);
    wsscb.setPassword(passwd);
    wsscb.setNonce(nonce);
    // Created is optional outside digest mode, so the handler gets no creation time when the token
    // had none.
    if (created != null) {
      wsscb.setCreated(created.getValue());
    }
    wsscb.setDigest(digest);
    wsscb.setUsernameTokenType( _isDigest );
    if (getLogger().isLoggable(Level.FINEST)) {
    	getLogger().log(Level.FINEST, "name: "+name+", nonce: "+nonce+", _noPwdEnabled: "+_noPwdEnabled+", _isDigest: "+ _isDigest+", password and digest set in WSSCallbackHandler");
    }
  }

  private void doPasswordValidation(UsernameToken untoken,
      VerifyUsernameTokenConfigType authreq) throws WSSException {
    String ptype = untoken.getPasswordType();
    if (getLogger().isLoggable(Level.FINEST)) {
      getLogger().log(Level.FINEST, "Passoword type : " + ptype);
    }

    String reqtype = authreq.getPasswordType();
    boolean def = (reqtype == null);

    // These two checks apply only when the policy names a type: e.g. policy "DIGEST" with a
    // PasswordText token fails here. A token type matching neither URI passes both checks and is
    // rejected at the end of this method.
    if (!def &&
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText".equals(
            ptype) &&
        !(reqtype.equalsIgnoreCase("PLAINTEXT"))) {
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                             "Policy requires PLAINTEXT passwords");
    }

    if (!def &&
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(
              ptype) &&
        !(reqtype.equalsIgnoreCase("DIGEST"))) {
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                             "Policy requires DIGEST passwords");
    }

    // Nonce and created are checked before the password branch, so their failures take precedence
    // over password errors.
    nonce   = doNonceValidation(untoken,authreq);
    created = doCreatedValidation(untoken,authreq);

    if ("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText".equals(
        ptype)) {
      // A failure inside getPassword is treated the same as a missing password.
      try {
        passwd = untoken.getPassword();
      } catch (NullPointerException npe) {
        // Either the password cannot be retrieved or there is really no password.
        passwd = null;
      }
      
      // Without a policy password type a PasswordText token may carry no password; passwd stays
      // null and authentication proceeds.
      if (!def &&
          passwd == null) {
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                               "Missing password value");
      }
    } else if ("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(
        ptype)) {
      digest = untoken.getPasswordDigest();

      if (digest == null)
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                               "Missing digest value");

      // For digest tokens doNonceValidation and doCreatedValidation already throw when these are
      // absent.
      if (nonce == null || (created == null)) {
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                               "Digest passwords require nonce and created");
      }
      }else{
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                               "Unrecognized password type");
      }
   }

  /**
   * Do nonce validation.
   */
  private byte[] doNonceValidation(UsernameToken untoken,
      VerifyUsernameTokenConfigType authreq) throws WSSException{
    // A nonce is mandatory when the policy requires it or the token is a digest; in those same
    // cases it must also pass the replay cache.
    String ptype = untoken.getPasswordType();
    if (getLogger().isLoggable(Level.FINEST)) {
      getLogger().log(Level.FINEST, "Passoword type : " + ptype);
    }

    byte[] bNonce = untoken.getNonce();

    /* Nonce is always required in a Username Token which is
     * in Digest form.
     */
    if (bNonce == null &&
        (authreq.isRequireNonce() ||
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(
                ptype))) {
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                             "Policy requires nonce");
    }

    if (getLogger().isLoggable(Level.FINEST)) {
      getLogger().log(Level.FINEST, "Nonce : " + bNonce);
    }

    // When neither condition holds, an absent or present nonce is returned without any cache
    // check.
    if (("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(
        ptype) ||
        authreq.isRequireNonce()) &&
            !NonceCache.verifyNonce(bNonce, _cachettl)) {
      /* Nonce must be cached in digest mode */
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                             "Replay of Nonce detected");
    }
    return bNonce;
  }

  /**
   * Do created validation.
   */
  private WSUCreated doCreatedValidation(UsernameToken untoken,
      VerifyUsernameTokenConfigType authreq) throws WSSException{
    String ptype = untoken.getPasswordType();
    if (getLogger().isLoggable(Level.FINEST)) {
      getLogger().log(Level.FINEST, "Passoword type : " + ptype);
    }

    // Same rule as the nonce: required and time-checked when the policy demands it or the token is
    // a digest.
    WSUCreated wsuCreated = untoken.getCreated();

    /* Created is always required in a Username Token which is
     * in Digest form.
     */
    if (wsuCreated == null &&
        (authreq.isRequireCreated() ||
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(
                ptype))) {
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                             "Policy requires created");
    }

    if (getLogger().isLoggable(Level.FINEST)) {
      getLogger().log(Level.FINEST, "Created: " + wsuCreated);
    }

    // The null guard lets an optional, absent Created through without a clock-skew check.
    if (("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(
        ptype) ||
        authreq.isRequireCreated()) && wsuCreated != null &&
            !NonceCache.verifyCreated(wsuCreated.getValue(), _clockskew)) {
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                             "Clock skew too great");
    }
    
    return wsuCreated;
  }

  /**
   * Null until getSubject has authenticated at least one token.
   */
  public JAZNUserAdaptor getUser() {
    return _user;
  }
}
