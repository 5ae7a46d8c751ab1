/*
 * Implements HTTP Digest authentication for a web application. reject sends a challenge with a
 * newly hashed nonce, and getAuthentication later checks the client's Authorization header against
 * that nonce and a JAAS login. Issued nonces and their expiry times are kept in a synchronized map
 * shared by both paths, so a request can only succeed with a nonce that reject issued and that has
 * not since been removed. The stale-nonce state passes from getAuthentication to the next
 * challenge through a JAZNUserManager attribute. Non-Digest headers can fall back to a lazily
 * built BasicAuthenticator, and an optional S2S mode replaces the authenticated caller with an
 * asserted proxy identity once LDAP confirms the caller is trusted.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.PasswordAuthentication;
import java.security.AccessController;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.internet.MimeUtility;
import javax.security.auth.login.LoginContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.ldap.util.Util;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.login.module.digest.DigestResponse;
import oracle.security.jazn.spi.ldap.LDAPUtil;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

public class DigestAuthenticator implements HttpAuthenticator
{
  /**
   * Message lookup for the JAZNRuntimeException texts thrown in S2S mode.
   */
  protected static ResourceBundle s_res = Misc.getResourceBundle();
  
  /**
   * Fixed text placed ahead of the issue time and random bytes in each nonce's hash input.
   */
  private static final String s_digestKey      = "OracleAS JAAS Provider 10.0.2";
  
  /**
   * Shared by all instances; it supplies 16 random bytes per nonce, so two nonces issued in the
   * same millisecond still differ.
   */
  private static final SecureRandom s_nonceRandom = new SecureRandom();
  
  private final String QOP_AUTH = "auth";
  private final String ALG_MD5  = "MD5";
  
  private GenericUserManager _userMgr;
  private JAZNConfig         _config;
  private JAZNWebAppConfig   _jwaConfig;
  private String             _realmName = "";
  private String             _appName;
  /**
   * The constructor replaces this with the configured algorithm. It is only advertised in
   * challenges; nonces are always hashed with MD5.
   */
  private String             _algorithm = ALG_MD5;
  private String             _qop = QOP_AUTH;
  /**
   * Nonce lifetime in milliseconds. purgeExpiredNonces also uses it as the grace period before an
   * expired nonce is dropped.
   */
  private long               _nonceTimeout = 60000; // 1 minute
  private boolean            _enableBasicFallback;
  /**
   * Created on the first call to getBasicAuthenticator.
   */
  private BasicAuthenticator _basicAuth;
  // Maps each issued nonce to its expiry time.
  private Map                _nonceMap =
    Collections.synchronizedMap(new HashMap());
  
  //////////////////////////////////////////////////////////////////////////////
  // Instrumentation
  
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static Logger getLogger()
  {
    return LOGGER;
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // Constructor
  
  public DigestAuthenticator(GenericUserManager userMgr,
                             JAZNConfig         config,
                             JAZNWebAppConfig   jwaConfig,
                             String             realmName)
  {
    if (getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE,
        "JAAS-OC4J: DigestAuthenticator.ctr: UM=" + userMgr +
                                    " config=" + config +
                                 " jwaConfig=" + jwaConfig +
                                 " realmName=" + realmName);
    }
    _userMgr  = userMgr;
    // A null config falls back to the global JAZNConfig, so later property reads and the login
    // always have a config to use.
    _config   = config != null ? config : JAZNConfig.getJAZNConfig();
    _jwaConfig = jwaConfig;
    _appName   = ApplicationServerProxy.getApplicationName();
    // A null realm keeps the empty default, so challenges still carry realm="".
    if (realmName != null) {
      _realmName = realmName;
    }
    // Properties are read once here and cached in fields for the life of the instance.
    _algorithm = getConfigProp(Env.DIGEST_AUTH_ALG, Env.DIGEST_AUTH_ALG_DEFAULT);
    _qop       = getConfigProp(Env.DIGEST_AUTH_QOP, Env.DIGEST_AUTH_QOP_DEFAULT);
    // A timeout that is not a number, such as "abc" or null, makes Long.valueOf throw
    // NumberFormatException, and the timeout falls back to 60000 ms.
    try {
      _nonceTimeout =
        Long.valueOf(getConfigProp(Env.DIGEST_AUTH_NONCE_TIMEOUT,
                                   Env.DIGEST_AUTH_NONCE_TIMEOUT_DEFAULT)).longValue();
    }
    catch (Exception e) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, e.getMessage(), e);
      }
      _nonceTimeout = 60000; // 1 minute ==> default
    }
    _enableBasicFallback =
      getBoolConfigProp(Env.DIGEST_AUTH_BASIC_FALLBACK,
                        Env.DIGEST_AUTH_BASIC_FALLBACK_DEFAULT);
  }
  
  private String getConfigProp(String name, String defaultVal) {
    return getJAZNProperty(name, defaultVal);
  }
  
  private boolean getBoolConfigProp(String name, String defaultVal) {
    return getBoolJAZNProperty(name, defaultVal);
  }
  
  /**
   * Runs the lookup inside doPrivileged, so it runs with this class's permissions instead of
   * needing permission from every caller on the stack.
   */
  private String getJAZNProperty(String name, String defaultVal) {
    return (String)AccessController.doPrivileged(
      new GetJAZNConfigPropertyAction(_config, name, defaultVal));      
  }
  
  /**
   * Boolean.valueOf gives true only for "true" in any letter case; any other value, including
   * null, gives false.
   */
  private boolean getBoolJAZNProperty(String name, String defaultVal) {
    return Boolean.valueOf
      ((String)AccessController.doPrivileged(
         new GetJAZNConfigPropertyAction(_config, name, defaultVal))
      ).booleanValue();
  }
  
  public boolean enableBasicFallback()
  {
    return _enableBasicFallback;
  }
  
  /**
   * Synchronized so that concurrent callers share one lazily created BasicAuthenticator. Its realm
   * is set again on every call, so it always matches the current realm name.
   */
  public synchronized BasicAuthenticator getBasicAuthenticator()
  {
    if (_basicAuth == null) {
      _basicAuth = new BasicAuthenticator();
    }
    _basicAuth.setRealm(getRealmName());
    return _basicAuth;
  }
  
  public void setRealmName(String realmName)
  {
    _realmName = realmName;
    // Keeps the Basic challenge realm in step, and creates the BasicAuthenticator first if it does
    // not exist yet.
    getBasicAuthenticator().setRealm(realmName);
  }

  public JAZNConfig getJAZNConfig()
  {
    return _config;
  }
  
  public JAZNWebAppConfig getJAZNWebAppConfig()
  {
    return _jwaConfig;
  }

  public GenericUserManager getUserManager()
  {
    return _userMgr;
  }
  
  public String getRealmName()
  {
    return _realmName;
  }

  public String getAppName()
  {
    return _appName;
  }

  public String getAlgorithm()
  {
    return _algorithm;
  }
  
  public String getQOP()
  {
    return _qop;
  }
  
  public String getAuthType()
  {
    return HttpServletRequest.DIGEST_AUTH;
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // HttpAuthenticator interface
  
  public PasswordAuthentication getAuthentication(HttpServletRequest request)
  {
    // Process the 'Authorization' header
    String authorization = request.getHeader("AUTHORIZATION");
    if (getLogger().isLoggable(Level.FINE)) {
      // Non-digest headers may carry plain credentials, so they are not logged.
      getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: " +
                                  "Authorization Header=" +
                                  (authorization != null && !authorization.startsWith("Digest ")
                                     ? "(not shown)" : authorization));
    }
    // With no Authorization header at all, the result is null: not authenticated.
    if (authorization == null) {
      return null;
    }
    // The check is case-sensitive, so a header beginning "digest " in lower case is handled as
    // non-Digest.
    if (!authorization.startsWith("Digest ")) {
      // Fall back to BASIC auth?
      if (!enableBasicFallback()) {
        return null;
      }
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: Basic fallback.");
      }
      // The BasicAuthenticator decides the result for every non-Digest header, whatever scheme it
      // names.
      return getBasicAuthenticator().getAuthentication(request);
    }
    // Drops the first six characters, the word Digest, and passes the remaining parameter list to
    // DigestResponse for parsing.
    authorization = authorization.substring(6);
    DigestResponse digResp = new DigestResponse(authorization);
    long currTime = System.currentTimeMillis();
    // The map value is the nonce's expiry time. A nonce that reject never issued, or that was
    // purged or removed as stale, is absent and yields null.
    Long nonceTime = (Long)_nonceMap.get(digResp.getNonce());
    if (getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: " +
                                     "currTime=" + currTime +
                                    " nonceTime=" + nonceTime);
    }
    if (nonceTime == null) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: nonce not found.");
      }
      // An unknown nonce fails without setting the stale flag, so the next challenge leaves out
      // stale=true.
      return null;
    }
    // Passes the parsed DigestResponse to the JAAS login together with both configs and the user
    // manager. The JAAS configuration entry is looked up by this class's full name.
    JAZNCallbackHandler jaznCBH =
      new JAZNCallbackHandler(getJAZNConfig(),
                              getJAZNWebAppConfig(),
                              getUserManager(),
                              null,
                              null,
                              digResp);
    boolean res;
    try {
      LoginContext loginCtx =
          new LoginContext("oracle.security.jazn.oc4j.DigestAuthenticator",
                           jaznCBH);
      // Any exception while building or running the login context counts as failure and returns
      // null instead of propagating.
      res = OC4JUtil.doJAASLogin(loginCtx);
    } catch (Exception e) {
      e.printStackTrace();
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, e.getMessage(), e);
      }
      return null;
    }
    if (getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: Authentication result=" + res);
    }
    // If user is authenticated:
    //  o Check if nonce is stale
    //  o In S2S mode, check the source app is trusted to assert the proxy identity.
    if (res) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: Authentication succeeded.");
      }
      // Expiry is checked only after a successful login, so a wrong response with an expired nonce
      // is reported as a plain failure. Example: a nonce issued at t=1000 with the 60000 ms
      // timeout expires at 61000, and a valid response at t=61001 lands here.
      if (currTime > nonceTime.longValue()) {
        if (getLogger().isLoggable(Level.FINE)) {
          getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: nonce is stale.");
        }
        // Once the stale nonce is removed, a retry with the same nonce takes the not-found branch
        // above.
        _nonceMap.remove(digResp.getNonce());
        // Set an attribute to indicate the nonce is stale so the next
        // challenge carries 'stale=true'.
        JAZNUserManager.putThrAttr(Env.AUTH_STATUS_DIGEST,
                                   Env.AUTH_STATUS_DIGEST_NONCE_STALE);
        // reject adds stale=true when it sees this flag and issues a new nonce.
        return null;
      }
      // Outside S2S mode the authorized user is the Digest username itself.
      String authzUser = digResp.getUserName();
      // We now check if S2S authentication enabled
      if (s2sMode()) {
        String proxyUser = getAssertedIdentity(request);
        if (proxyUser == null) {
          if (getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE,
              "JAAS-OC4J: DigestAuthenticator: asserted identity not found.");
          }
          // Unlike a failed login, S2S failures throw JAZNRuntimeException instead of returning
          // null.
          throw new JAZNRuntimeException(s_res.getString("Proxy user not specified."));
        }
        // Get sourceAppDN/targetAppDN
        String sourceAppDN  = digResp.getUserName();
        String targetAppDN = getJAZNConfig().getProperty(Env.S2S_TARGET_APP_DN);
        if (sourceAppDN != null) {
          // Both DNs pass through Util.normalizeDN before they are compared in the trust check.
          sourceAppDN = Util.normalizeDN(sourceAppDN);
        }
        if (targetAppDN != null) {
          targetAppDN = Util.normalizeDN(targetAppDN);
        }
        // When verifiers are retrieved, the source app's DN is used so the
        // target app's DN need not be known.
        String retrieve = getJAZNConfig().getProperty(Env.S2S_RETRIEVE_VERIFIER);
        // When the retrieve-verifier property is "true" in any letter case, the source DN is
        // checked against itself. The target DN property then no longer needs to be set, as long
        // as the username is present.
        if ("true".equalsIgnoreCase(retrieve)) {
          targetAppDN =  sourceAppDN; // instead of actual target app DN.
        }
        if (getLogger().isLoggable(Level.FINE)) {
          getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: sourceAppDN=" + sourceAppDN);
          getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: targetAppDN=" + targetAppDN);
        }
        if (targetAppDN == null) {
          String error =  "The " +
                           Env.S2S_TARGET_APP_DN +
                          " property is not specified in target application's jazn tag";
          if (getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: " + error);
          }
          throw new JAZNRuntimeException(error);
        }
        // Check if source app is trusted or not
        boolean isTrusted;
        // LDAP errors during the trust check are rethrown as unchecked exceptions that keep the
        // original cause.
        try {
          isTrusted = LDAPUtil.getLDAPUtil(getJAZNConfig()).
            isAppTrusted(sourceAppDN, targetAppDN);
        } catch (JAZNException je) {
          if (getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE, je.getMessage(), je);
          }
          throw new JAZNRuntimeException(je.getMessage(), je);
        }
        if (!isTrusted) {
          if (getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE,
              "JAAS-OC4J: DigestAuthenticator: sourceAppDN(" + sourceAppDN + ") is NOT trusted.");
          }
          throw new JAZNRuntimeException(s_res.getString(
            "Service is not trusted to assert proxy user identity. " +
            "Permission denied."));
        } else {
          if (getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE,
              "JAAS-OC4J: DigestAuthenticator: sourceAppDN(" + sourceAppDN + ") is trusted.");
          }
        }
        // App is trusted to assert proxy user identity so set it.        
        authzUser = proxyUser;
      }
      JAZNUserManager.putThrAttr(Env.AUTH_STATUS,
                                 Env.AUTH_STATUS_AUTHENTICATED);
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: authzUser=" + authzUser);
      }
      // The password is empty because Digest never carries it and the login has already verified
      // the response; only the name is passed on.
      return new PasswordAuthentication(authzUser,
                                        new char[0]);
    }
    if (getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: Authentication failed.");
    }
    return null;
  }

  private boolean s2sMode()
  {
    // S2S mode needs both the support property set to true and the LDAP provider type, compared
    // without regard to case; if either is missing, the mode is off.
    return
      (getBoolJAZNProperty(Env.S2S_AUTH_SUPPORT, Env.S2S_AUTH_SUPPORT_DEFAULT) &&
       getJAZNConfig().getProviderType().equalsIgnoreCase("LDAP"));
  }
  
  private String getAssertedIdentity(HttpServletRequest request)
  {
    // The name of the header that carries the asserted identity is itself read from configuration.
    String proxyHeader =
      getJAZNProperty(Env.PROXY_IDENTITY_ASSERTION_HEADER,
                      Env.PROXY_IDENTITY_ASSERTION_HEADER_DEFAULT);
    String proxyUser = request.getHeader(proxyHeader);
    if (getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE, "JAAS: DigestLM: proxyHeader(" + proxyHeader + ")=" + proxyUser);
    }
    // If the header is missing, the configured default user is asserted instead; if that is also
    // null, getAuthentication throws.
    if (proxyUser == null) {
      proxyUser =
        getJAZNProperty(Env.PROXY_IDENTITY_ASSERTION_DEFAULT_USER,
                        Env.PROXY_IDENTITY_ASSERTION_DEFAULT_USER_DEFAULT);
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS: DigestLM: **WARNING**  proxyHeader(" + proxyHeader + ")" +
                          " NOT set. Set ID to default user:" + proxyUser);
      }
    }
    try {
      if (proxyUser != null) {
        // Decodes MIME encoded-word syntax so that names outside ASCII can travel in a header;
        // plain text passes through unchanged. An unsupported charset leaves the raw value.
        proxyUser = MimeUtility.decodeText(proxyUser);
      }
    } catch (UnsupportedEncodingException e) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, e.getMessage(), e);
      }
    }
    return proxyUser;
  }
  
  /**
   * Delimiters used to build the challenge parameters.
   */
  private final char DOUBLE_QUOTE = '"';
  private final char COMMA        = ',';
  private final char EQUAL        = '=';
  private final char SPACE = ' ';
  
  /**
   * Appends name=val, or name="val" when quoted, followed by ", " unless theEnd is true. Example:
   * a quoted pair for realm r, not at the end, appends realm="r", .
   */
  private StringBuffer appendNVPair(StringBuffer sb,
                                    boolean      quoted,
                                    String       name,
                                    String       val,
                                    boolean      theEnd)
  {
    sb.append(name);
    sb.append(EQUAL);
    if (quoted) {
      sb.append(DOUBLE_QUOTE);
    }
    sb.append(val);
    if (quoted) {
      sb.append(DOUBLE_QUOTE);
    }
    if (!theEnd) {
      sb.append(COMMA);
      sb.append(SPACE);
    }
    return sb;
  }
  
  /**
   * Unquoted pair followed by a separator.
   */
  private StringBuffer appendNVPair(StringBuffer sb,
                                    String       name,
                                    String       val)
  {
    return appendNVPair(sb, false, name, val, false);
  }

  /**
   * Quoted pair; theEnd true leaves off the trailing separator.
   */
  private StringBuffer appendQuotedNVPair(StringBuffer sb,
                                          String       name,
                                          String       val,
                                          boolean      theEnd)
  {
    return appendNVPair(sb, true, name, val, theEnd);
  }
  
  private StringBuffer appendQuotedNVPair(StringBuffer sb,
                                          String       name,
                                          String       val)
  {
    return appendNVPair(sb, true, name, val, false);
  }

  private String generateNewNonce(String alg)
  {
    long currTime = System.currentTimeMillis();
    byte[] randomBytes = new byte[16];
    s_nonceRandom.nextBytes(randomBytes);
    // Hash input is prefix:time:randomhex. BigInteger with signum 1 reads the 16 bytes as an
    // unsigned number, and toString(16) drops leading zeros.
    String nonceData = s_digestKey + ":" + currTime + ":" +
                       new BigInteger(1, randomBytes).toString(16);
    // The resulting digest string is both the value sent to the client and the key in the map.
    String nonce = Misc.hexDigest(alg, nonceData);
    long tmpExpTime = currTime + _nonceTimeout;
    // If the addition overflows to a negative value because the timeout is huge, the expiry is
    // clamped to Long.MAX_VALUE, so the nonce never goes stale.
    long expireTime = (tmpExpTime < 0) ? Long.MAX_VALUE : tmpExpTime;
    // The map is pruned only here, each time a new nonce is issued; nothing prunes it on a timer.
    purgeExpiredNonces(currTime);
    _nonceMap.put(nonce, new Long(expireTime));
    if (getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: nonceMap=" + _nonceMap);
    }
    return nonce;
  }
  
  // Removes nonces that expired more than one timeout period ago; recently
  // expired ones are kept so they can still be reported as stale.
  private void purgeExpiredNonces(long currTime)
  {
    // Iterating a view of a synchronizedMap needs a lock on the map itself; without it, a
    // concurrent put or remove could raise ConcurrentModificationException.
    synchronized (_nonceMap) {
      Iterator it = _nonceMap.values().iterator();
      while (it.hasNext()) {
        long expireTime = ((Long)it.next()).longValue();
        // Example with timeout 60000: expiry 61000 is kept at t=100000 (39000 ≤ 60000) and removed
        // at t=121001 (60001 > 60000).
        if (currTime - expireTime > _nonceTimeout) {
          it.remove();
        }
      }
    }
  }
  
  public void reject(HttpServletRequest  request,
                     HttpServletResponse response,
                     int                 reason)
         throws IOException
  {
    // Reason codes 2 and 3 end with a 403 and no challenge; every other code gets a 401 with a new
    // nonce.
    if (reason == 2 ||
        reason == 3) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: " +
                                    "reject reason is UNAUTHORIZED or PRECLUDED. reason code = " + reason);
      }
      response.sendError(HttpServletResponse.SC_FORBIDDEN);
      return;
    }
    
    // First set the WWW-Authenticate header to DIGEST challenge
    StringBuffer sb = new StringBuffer("Digest ");
    // In S2S mode the Digest realm is sent empty.
    String realmName = (s2sMode() == true) ? "" : getRealmName();
    // Example with realm r, algorithm MD5, qop auth and context /app: Digest realm="r",
    // algorithm=MD5, qop="auth", domain="/app", followed by the optional stale flag and the nonce.
    appendQuotedNVPair(sb, "realm",     realmName);
    appendNVPair(      sb, "algorithm", getAlgorithm());
    appendQuotedNVPair(sb, "qop",       getQOP(), false);
    appendQuotedNVPair(sb, "domain",    request.getContextPath(), false);
    // If the digest auth status is AUTH_STATUS_DIGEST_NONCE_STALE, the nonce
    // has expired and we send 'stale=true' with a new nonce, so the user
    // need not enter username/password again.
    String nonceStatus = (String)JAZNUserManager.getThrAttr(Env.AUTH_STATUS_DIGEST);
    if (getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE, "JAAS-OC4J: DigestAuthenticator: " +
                                  "digest auth status=" + nonceStatus);
    }
    if (nonceStatus != null &&
        nonceStatus.equals(Env.AUTH_STATUS_DIGEST_NONCE_STALE)) {
      sb.append("stale=true, ");
    }
    // The nonce is always hashed with MD5, whatever algorithm is advertised. It is stored in the
    // map before the header is sent, so the client's reply can be found.
    appendQuotedNVPair(sb, "nonce", generateNewNonce(ALG_MD5), true);
    String digestHeader = sb.toString();
    if (getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE,
                      "JAAS-OC4J: DigestAuthenticator.reject: " +
                      "set DIGEST challenge=" + digestHeader);
    }
    // Set the WWW-Authenticate header
    response.setHeader("WWW-Authenticate", digestHeader);
    if (enableBasicFallback()) {
      // Uses the configured realm name even in S2S mode, where the Digest realm is empty.
      String basicHeader = "Basic realm=\"" + getRealmName() + '"';
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE,
                        "JAAS-OC4J: DigestAuthenticator.reject: " +
                        "set BASIC challenge=" + basicHeader);
      }
      response.addHeader("WWW-Authenticate", basicHeader);
    }
    // Both headers must be set before sendError commits the response.
    response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
  }
  
  public String toString()
  {
    // Returns full detail only when FINE logging is on; otherwise it returns just the realm.
    if (getLogger().isLoggable(Level.FINE)) {
      return "{DigestAuthenticator: " +
             "\n\tconfig="    + _config +
             "\n\tjwaConfig=" + _jwaConfig +
             "\n\trealm="     + _realmName +
             "\n\tappName="   + _appName +
             "\n\talg="       + _algorithm +
             "\n\tqop="       + _qop +
             "}";
    }
    return "{DigestAuthenticator: realm=" + _realmName + "}";
  }
}
