/*
 * Checks HTTP Digest responses as a JAAS login module. login gathers a context, a user manager and
 * the client's digest response through one callback-handler call, then authenticate recomputes the
 * expected request digest and compares it with the client's response. The digest is a hex MD5 over
 * H(A1), the nonce fields and H(A2). H(A1) comes from the user manager's stored password or from
 * an LDAP verifier, or is left out so the comparison finishes in LDAP, depending on the S2S
 * setting and the realm manager type. The helpers read the callbacks that login stores, so login
 * must run before the digest is computed.
 */
package oracle.security.jazn.login.module.digest;

import com.dorbevel.security.User;
import com.dorbevel.security.UserManager;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.internet.MimeUtility;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

import oracle.ldap.util.Util;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.callback.JAZNContextCallback;
import oracle.security.jazn.callback.UserManagerCallback;
import oracle.security.jazn.login.module.RealmLoginModule;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.spi.ldap.LDAPRealmManager;
import oracle.security.jazn.spi.ldap.LDAPRealmUser;
import oracle.security.jazn.spi.ldap.LDAPUtil;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.RealmUtil;
import oracle.security.jazn.util.SecurityLogger;


/**
 * Carries the context and user-manager callbacks from the last login call to the digest helpers;
 * the config and the S2S setting are read again through them on each use.
 */
public class DigestLoginModule extends RealmLoginModule {
	
	private static final Logger LOGGER = SecurityLogger.getLogger();
	
	/**
	 * Compared exactly and case-sensitively against the client's qop; computeA2 accepts auth but
	 * throws UnsupportedOperationException for auth-int.
	 */
	private final String QOP_AUTH = "auth";

	private final String QOP_AUTH_INT = "auth-int";

	private final String ALG_MD5 = "MD5";

	/**
	 * Matched against the client's algorithm in computeA1, where it stops the digest with
	 * UnsupportedOperationException; any other algorithm, or none, is handled as plain MD5.
	 */
	private final String ALG_MD5_SESS = "MD5-sess";

	private final char COLON = ':';

	/**
	 * Set anew on every login call; getJAZNConfig falls back to the global config while it is
	 * null.
	 */
	private JAZNContextCallback _jaznCtxCB;

	/**
	 * Filled by the handler during login and read in computeA1 for the stored password, so the
	 * non-LDAP, non-S2S path of authenticate needs login to have run first.
	 */
	private UserManagerCallback _usrMgrCB;

	public DigestLoginModule() {
	}
	
	private static Logger getLogger() {
		return LOGGER;
	}
	

	/**
	 * Authenticate the subject (phase 1) from the digest response supplied
	 * through the callback handler. On success the authorization principal
	 * is set and the module is marked as succeeded.
	 * 
	 * @return always true.
	 * @exception LoginException
	 *                if this LoginModule is unable to perform the authentication.
	 */
	public boolean login() throws LoginException {

		// Without a handler none of the three callbacks can be filled, so the module fails before
		// creating them.
		if (_callbackHandler == null) {
			throw new LoginException(
					"Error: no CallbackHandler available to garner authentication information"
							+ " from the user");
		}

		_jaznCtxCB = new JAZNContextCallback();
		_usrMgrCB = new UserManagerCallback();
		DigestResponseCallback digRespCB = new DigestResponseCallback();

		// All three callbacks go to the handler in a single handle call. It must fill each one or
		// throw UnsupportedCallbackException, which the catch below turns into a LoginException
		// naming the callback.
		Callback[] callbacks = new Callback[3];
		callbacks[0] = _jaznCtxCB;
		callbacks[1] = _usrMgrCB;
		callbacks[2] = digRespCB;

		try {
			_callbackHandler.handle(callbacks);

			DigestResponse digResp = digRespCB.getDigestResponse();
			String userName = digResp.getUserName();

			// Decodes MIME encoded-words in the name. The decoded name is used only for the
			// principal, while authenticate and its helpers work with the raw name held in
			// digResp.
			userName = MimeUtility.decodeText(userName);
			
			if (getLogger().isLoggable(Level.FINE)) {
				getLogger().log(Level.FINE, "JAAS: DigestLM: userName=" + userName);
			}
			boolean res = authenticate(digResp);
			if (res) {
				//
				// Use the asserted proxy identity when available.
				//
				if (s2sMode()) {
					
					HttpServletRequest request = (HttpServletRequest) _jaznCtxCB
							.getContextObject(
									"javax.servlet.http.HttpServletRequest", null);
					String proxyUser = getAssertedIdentity(request);
					if (proxyUser != null)
						userName = proxyUser;
				}
				// If the name is null no principal is set, yet the login still counts as
				// succeeded.
				if (userName != null) {
					_authPrincipal = getRealmUser(getJAZNConfig(), null,
							userName);
					if (getLogger().isLoggable(Level.FINE)) {
						getLogger().log(Level.FINE,
								"JAAS: DigestLM: Authorization Principal set to: " + _authPrincipal);
					}
							 
				}
				_succeeded = true;
			} else {
				// FailedLoginException is a LoginException and not among the caught types, so it
				// leaves the method unchanged; JAZNRuntimeException from the helpers also passes
				// through unwrapped.
				throw new FailedLoginException("JAAS: DigestLM: Authentication failed.");
			}
			return true;
		} catch (JAZNException je) {
			getLogger().log(Level.SEVERE, je.getMessage(), je);
			throw new LoginException(je.getMessage());
		} catch (IOException ioe) {
			getLogger().log(Level.SEVERE, ioe.getMessage(), ioe);
			throw new LoginException(ioe.getMessage());
		} catch (UnsupportedCallbackException uce) {
			getLogger().log(Level.SEVERE, uce.getMessage(), uce);
			throw new LoginException("Error: "
					+ uce.getCallback().toString()
					+ " not available to garner authentication information"
					+ " from the user");
		}
	}

	/**
	 * Returns whether the client response matches the computed digest, compared ignoring case
	 * since both are hex text. In S2S mode the retrieve-verifier property decides between a local
	 * compare and handing the unhashed digest string to LDAP; outside S2S the compare is always
	 * local.
	 */
	public boolean authenticate(DigestResponse digResp) {
		// TODO:
		// (1) authQOP for "auth-int" is not supported for now.
		// (2) authInt for "MD5-sess" is not supported for now.

		String computedDigest = computeRequestDigest(digResp);
		if (getLogger().isLoggable(Level.FINE))
			getLogger().log(Level.FINE, "JAAS: DigestLM: computedDigest=" + computedDigest);

		String clientResponse = digResp.getResponse();
		if (getLogger().isLoggable(Level.FINE))
			getLogger().log(Level.FINE, "JAAS: DigestLM: clientResponse=" + clientResponse);
		if (s2sMode()) {
			String retrieve = getJAZNConfig().getProperty(
					Env.S2S_RETRIEVE_VERIFIER);
			boolean s2sResult;
			// Only the text true, in any case, enables retrieval; null or any other value sends
			// the check to LDAP. This test matches the same one in computeRequestDigest, which
			// decides whether computedDigest is a hash or raw text.
			if ("true".equalsIgnoreCase(retrieve)) {
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, "JAAS: DigestLM: S2S Mode Retrieving verifier from LDAP.");
				s2sResult = computedDigest.equalsIgnoreCase(clientResponse);
			} else {
				// Authenticate at LDAP;
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, "JAAS: DigestLM: S2S Mode Not Retrieving verifier," +
							" authenticate at LDAP.");
				// On this path computedDigest is the unhashed string without H(A1), so the
				// comparison can only be finished in LDAP.
				s2sResult = authenticateAtLDAP(computedDigest, clientResponse,
						digResp.getUserName());
			}
			if (s2sResult) {
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, "JAAS: DigestLM: S2S Mode Authentication" +
							" succeeded from LDAP.");
				return true;
			} else {
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, "JAAS: DigestLM: S2S Mode Authentication" +
							" failed from LDAP.");
				return false;
			}
		} else {
			if (computedDigest.equalsIgnoreCase(clientResponse)) {
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, "JAAS: DigestLM: Authentication succeeded.");
				return true;
			} else {
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, "JAAS: DigestLM: Authentication failed.");
				return false;
			}
		}
	}

	/**
	 * Passes the partial digest, the client's digest and the user name, as the DN, to LDAPUtil for
	 * the final check. A JAZNException becomes an unchecked JAZNRuntimeException, which login does
	 * not catch.
	 */
	private boolean authenticateAtLDAP(String computedDigest,
			String originalDigest, String dn) {
		try {
			if (getLogger().isLoggable(Level.FINE)) {
				getLogger().log(Level.FINE, "JAAS: DigestLM: DONOT Retrieve Verifier, Authentication at LDAP" +
						" for dn :" + dn);
				getLogger().log(Level.FINE, "JAAS: DigestLM: Computed Digest (without A1Hash) for" +
						" LDAP :" + computedDigest);
				getLogger().log(Level.FINE, "JAAS: DigestLM: Client Digest for LDAP :" +
						originalDigest);
			}
			return LDAPUtil.getLDAPUtil(getJAZNConfig()).authenticateFromLDAP(
					computedDigest, originalDigest, dn);
		} catch (JAZNException jazne) {
			throw new JAZNRuntimeException(jazne.getMessage(), jazne);
		}
	}

	/**
	 * The header name is configurable with a default; when the request lacks that header, the
	 * configured default user is returned instead.
	 */
	private String getAssertedIdentity(HttpServletRequest request) {
		if (getLogger().isLoggable(Level.FINE))
			dumpRequestInfo(request);
		String proxyHeader = getJAZNProperty(
				Env.PROXY_IDENTITY_ASSERTION_HEADER,
				Env.PROXY_IDENTITY_ASSERTION_HEADER_DEFAULT);
		String proxyUser = request.getHeader(proxyHeader);
		if (getLogger().isLoggable(Level.FINE))
			getLogger().log(Level.FINE, "JAAS: DigestLM: proxyHeader(" + proxyHeader + ")=" + proxyUser );

		if (proxyUser == null) {
			proxyUser = getJAZNProperty(
					Env.PROXY_IDENTITY_ASSERTION_DEFAULT_USER,
					Env.PROXY_IDENTITY_ASSERTION_DEFAULT_USER_DEFAULT);
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE,"JAAS: DigestLM: **WARNING**  proxyHeader("
						+ proxyHeader
						+ ") NOT set. Set ID to default user:"
						+ proxyUser);
		}
		return proxyUser;
	}

	/**
	 * Compute the Digest for a message request made to a web server.
	 * 
	 * Specification from rfc2617-bis:
	 *  RFC2617-bis Section 3.2.2.1 
     *  request-digest = <"> < KD ( H(A1), unq(nonce-value)
     *                                ":" unq(nonce-count)
     *                                ":" unq(cnonce-value)
     *                                ":" unq(qop-value)
     *                                ":" H(A2)
     *                            ) <">
     *              When a challenge/response has the qop-value "auth"
     *  or "auth-int":
     *
     *  request-digest  = <"> < KD ( H(A1),     unq(nonce-value)
     *                                ":" unq(nonce-count)
     *                                ":" unq(cnonce-value)
     *                                ":" unq(qop-value)
     *                                ":" H(A2)
     *                        ) <">
     *  If the qop-value is "auth" or is unspecified, then A2 is:
     *
     *  A2       = Method ":" digest-uri-value
     *
     *  If the qop-value is "auth-int", then A2 is:
     *
     *  A2       = Method ":" digest-uri-value ":" H(entity-body)
	 */
	private String computeRequestDigest(DigestResponse digResp) {
		// Chooses where H(A1) comes from. S2S with retrieval uses the LDAP verifier; S2S without
		// retrieval passes null so calculateDigestHash returns unhashed text; an LDAPRealmManager
		// uses the SASL/MD5 dynamic verifier; any other realm manager hashes A1 built from the
		// user manager's password.
		String A1Hash;
		if (s2sMode()) {
			A1Hash = Misc.hexDigest("MD5", computeA1(digResp));
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, "JAAS: DigestLM: [S2S] Computed A1Hash(MD5)=" + A1Hash);
			String retrieve = getJAZNConfig().getProperty(
					Env.S2S_RETRIEVE_VERIFIER);
			if ("true".equalsIgnoreCase(retrieve)) {
				A1Hash = retrievePasswordVerifierFromLDAP(digResp);
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, "JAAS: DigestLM: [S2S] Retrieved Verifier from LDAP"
							+ " A1Hash(MD5)=" + A1Hash);
				return calculateDigestHash(A1Hash, digResp);
			} else {
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, "JAAS: DigestLM: [S2S] DONOT retrieve Verifier from"
							+ " LDAP A1Hash will be calculated on LDAP");
				// A null A1Hash makes calculateDigestHash return text that starts with a colon and
				// is not hashed.
				return calculateDigestHash(null, digResp);
			}
		} else {
			// non-S2S mode.
			if (getJAZNConfig().getRealmManager() instanceof LDAPRealmManager) {
				A1Hash = computeA1ForOID(digResp);
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, "JAAS: DigestLM: [None-S2S] ComputeA1ForOID A1Hash(MD5)=" + A1Hash);
				return calculateDigestHash(A1Hash, digResp);
			}
			// compute A1 from the user manager's stored password.
			A1Hash = Misc.hexDigest("MD5", computeA1(digResp));
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, "JAAS: DigestLM: [None-S2S] ComputeA1 A1Hash(MD5)=" + A1Hash);
			return calculateDigestHash(A1Hash, digResp);
		}
	}

	/**
	 * Builds H(A1):nonce[:nc:cnonce:qop]:H(A2) and returns its hex MD5. For example, A1Hash h1,
	 * nonce n, qop auth, nc 00000001, cnonce c and A2 hash h2 give h1:n:00000001:c:auth:h2 before
	 * hashing; with no qop the middle part is dropped, giving h1:n:h2.
	 */
	private String calculateDigestHash(String A1Hash, DigestResponse digResp) {
		if (getLogger().isLoggable(Level.FINE))
			getLogger().log(Level.FINE, "JAAS: DigestLM::calculateDigestHash A1Hash(MD5)=" + A1Hash);
		StringBuffer sb = new StringBuffer();
		// With a null A1Hash nothing is appended here, so the string begins with the colon.
		if (A1Hash != null) {
			sb.append(A1Hash);
		}
		sb.append(COLON);
		sb.append(digResp.getNonce());
		sb.append(COLON);

		//
		// rfc2617: don't do following two statements for qop=none
		//          "If the "qop" value is "auth" or "auth-int":";
		//
		if (digResp.getQOP() != null
				&& (digResp.getQOP().equals(QOP_AUTH)
						|| digResp.getQOP().equals(QOP_AUTH_INT))) {
			// Only the exact values auth or auth-int add these fields; a missing or different qop
			// gives the shorter form without them.
			sb.append(digResp.getNonceCount());
			sb.append(COLON);
			sb.append(digResp.getClientNonce());
			sb.append(COLON);
			sb.append(digResp.getQOP());
			sb.append(COLON);
		}
		// computeA2 throws for auth-int, so only qop auth or no qop gets past this step.
		String A2Hash = Misc.hexDigest("MD5", computeA2(digResp));
		if (getLogger().isLoggable(Level.FINE))
			getLogger().log(Level.FINE, "JAAS: DigestLM::calculateDigestHash A2Hash(MD5)=" + A2Hash);
		sb.append(A2Hash);

		if (getLogger().isLoggable(Level.FINE))
			getLogger().log(Level.FINE, "JAAS: DigestLM::calculateDigestHash request-digest" +
					" String Buffer=" + sb.toString());

		String digestHash;
		if (A1Hash != null) {
			digestHash = Misc.hexDigest("MD5", sb.toString());
		} else {
			// without A1Hash the unhashed string is handed on and the
			// digest is completed at LDAP
			digestHash = sb.toString();
		}
		if (getLogger().isLoggable(Level.FINE))
			getLogger().log(Level.FINE, "JAAS: DigestLM::calculateDigestHash Final DigestHash(MD5)=" +
					digestHash);
		return digestHash;
	}
	

	/**
	 * Compute A1 (in digest calculation) from a message request made to a web
	 * server.
	 * 
	 * Specification from rfc2617-bis: A1 = unq(username-value) ":"
	 * unq(realm-value) ":" passwd If the algorithm is "MD5-sess" then A1 is:
	 * A1 = H( unq(username-value) ":" unq(realm- value) ":" passwd ) ":"
	 * unq(nonce-value) ":" unq(cnonce-value)
	 */
	private String computeA1(DigestResponse digResp) {
		// Produces user:realm:password for plain MD5; for example, name alice, realm Home and
		// password pw give alice:Home:pw. In S2S mode the name is first normalized as a DN and the
		// realm is left out, so the two colons are adjacent.
		StringBuffer sb = new StringBuffer();

		// MD5-sess is rejected before the try below, so this UnsupportedOperationException is not
		// wrapped in JAZNRuntimeException.
		if (digResp.getAlgorithm() != null
				&& digResp.getAlgorithm().equals(ALG_MD5_SESS)) {
			// A1 = H( unq(username-value) ":" unq(realm-value) ":"
			// password ) ":" unq(nonce-value) ":" unq(cnonce-value)
			throw new java.lang.UnsupportedOperationException(
					"algorithm=MD5-sess not supported.");
		}
		if (s2sMode()) {
			String normalizedDN = Util.normalizeDN(digResp.getUserName());
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, "JAAS: DigestLM: DN=" + digResp.getUserName()
						+ " normalizedDN=" + normalizedDN);
			sb.append(normalizedDN);
		} else {
			sb.append(digResp.getUserName());
		}
		sb.append(COLON);
		if (!s2sMode())
			sb.append(digResp.getRealmName());
		try {
			sb.append(COLON);
			if (s2sMode())
				sb.append("PASSWORD_PLACEHOLDER");
			else {
				UserManager usrMgr = _usrMgrCB.getUserManager();
				// The lookup uses the raw name from the response, not the MIME-decoded one used by
				// login.
				User user = usrMgr.getUser(digResp.getUserName());
				if (user == null) {
					getLogger().log(Level.SEVERE, " JAAS: DigestLM : Cannot find user" +
							" with name : " + digResp.getUserName());
					// Thrown inside the try, so the catch below logs it again and wraps it in
					// another JAZNRuntimeException with the same message.
					throw new JAZNRuntimeException("Cannot find user with"
							+ " name : " + digResp.getUserName());
				}
				String passwd = user.getPassword();
				if (passwd == null) {
					getLogger().log(Level.SEVERE, " JAAS: DigestLM : Invalid password for" +
							" user with  name : " + digResp.getUserName());
					throw new JAZNRuntimeException(" Invalid password for user"
							+ " with  name : " + digResp.getUserName());
				}
				sb.append(passwd);
			}
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new JAZNRuntimeException(e.getMessage(), e);
		}

		// Logs the fixed Env.PASSWD_IN_DEBUG value instead of A1, keeping the password out of the
		// log.
		if (getLogger().isLoggable(Level.FINE))
			getLogger().log(Level.FINE, "JAAS: DigestLM: A1= " + Env.PASSWD_IN_DEBUG);
		
		return sb.toString();
	}
	

	/**
	 * Compute A2 (in digest calculation) from a message request made to a web
	 * server.
	 * 
	 * Specification from rfc2617-bis: A2 = Method ":" digest-uri-value If the
	 * "qop-value" directive's value is "auth-int" then A2 is: A2 = Method ":"
	 * digest-uri-value ":" H(entity-body)
	 */
	private String computeA2(DigestResponse digResp) {
		// The HTTP method comes from the request held by ApplicationServerProxy, not from the
		// digest response; for example, GET and URI /app/page give A2 = GET:/app/page.
		String method = ApplicationServerProxy.getHttpServletRequest()
				.getMethod();
		// auth-int would need a hash of the entity body, which is not built here, so it is
		// refused; any other qop, including null, yields Method:URI.
		if (digResp.getQOP() != null && digResp.getQOP().equals(QOP_AUTH_INT))
			throw new java.lang.UnsupportedOperationException();

		StringBuffer sb = new StringBuffer();
		sb.append(method);
		sb.append(COLON);
		sb.append(digResp.getURI());

		if (getLogger().isLoggable(Level.FINE)) 
			getLogger().log(Level.FINE, "JAAS: DigestLM: A2=" + sb.toString());
		return sb.toString();
	}

	/**
	 * Returns the config from the context callback once login has stored one; before that, the
	 * global config is used.
	 */
	private JAZNConfig getJAZNConfig() {
		if (_jaznCtxCB != null) {
			return _jaznCtxCB.getJAZNConfig();
		}
		//
		// Use global JAZNConfig when no JAZNContextCallback is set.
		//
		if (getLogger().isLoggable(Level.FINE))
			getLogger().log(Level.FINE,
					"**WARNING** JAAS-OC4J: DigestLM: JAZNContextCallback not set."
							+ " Using default JAZNConfig.");
		return JAZNConfig.getJAZNConfig();
	}

	/**
	 * Boolean.valueOf yields true only for true in any case; null or any other text counts as
	 * false.
	 */
	private boolean getBoolJAZNProperty(String name, String defaultValue) {
		return Boolean.valueOf(getJAZNProperty(name, defaultValue)).booleanValue();
	}

	/**
	 * Reads inside doPrivileged, so the property lookup runs with this code's own permissions
	 * rather than those of its callers.
	 */
	private String getJAZNProperty(String name, String defaultValue) {
		return (String) AccessController
				.doPrivileged(new GetJAZNConfigPropertyAction(getJAZNConfig(),
						name, defaultValue));
	}

	/**
	 * S2S needs both the support flag and an LDAP provider type, matched ignoring case; it is
	 * evaluated again on every call rather than stored.
	 */
	private boolean s2sMode() {
		return getBoolJAZNProperty(Env.S2S_AUTH_SUPPORT,
				Env.S2S_AUTH_SUPPORT_DEFAULT)
				&& (getJAZNConfig().getProviderType()
						.equalsIgnoreCase("LDAP"));
	}

	/**
	 * Fetches the user's stored base64 verifier by the raw response name, MIME-decodes it so
	 * embedded line breaks are tolerated, and returns it as hex to serve as H(A1). Any exception
	 * along the way is logged and rethrown as JAZNRuntimeException.
	 */
	private String retrievePasswordVerifierFromLDAP(DigestResponse digResp) {
		String b64Verifier = null;
		try {
			b64Verifier = LDAPUtil.getLDAPUtil(getJAZNConfig()).getVerifier(
					digResp.getUserName());

			if (getLogger().isLoggable(Level.FINE))
			    getLogger().log(Level.FINE, "JAAS: DigestLM: app(" + digResp.getUserName() + ")'s b64"
				+ " A1/verifier=" + b64Verifier);
			byte[] verifierBytes = java.util.Base64.getMimeDecoder().decode(b64Verifier);
			return Misc.toHex(verifierBytes);
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new JAZNRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Called only when FINE is on; logs every request header name with its value.
	 */
	private void dumpRequestInfo(HttpServletRequest request) {
		Enumeration headers = request.getHeaderNames();
		while (headers.hasMoreElements()) {
			String header = (String) headers.nextElement();
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, "JAAS: DigestLM: header(" + header + ")="
				+ request.getHeader(header));
		}
	}

	/**
	 * Retrieve the dynamic "SASL/MD5" verifier for a particular user from
	 * LDAP and return it as hex.
	 * 
	 * @param digResp the digest response holding the user name
	 * @return the hex encoded verifier
	 */
	private  String computeA1ForOID(DigestResponse digResp) {

		// Splits the name at the first slash: realmA/jdoe gives realm realmA and user jdoe, while
		// jdoe alone uses the config's default realm.
		try {
			/* 
			 * Extract the username and realm name from the DN.  If the DN does not
			 * contain a separator char, then the DN is the user name and the
			 * default realm is used.
			 */
			String username = digResp.getUserName();
			int index = username.indexOf('/');
			String realmname;
			JAZNConfig config = getJAZNConfig();
			if (index != -1) {
				realmname = username.substring(0, index);
				username = username.substring(index + 1);
			} else {
				realmname = RealmUtil.getDefaultRealmName(config);
			}

			/*
			 * Creating the Salted Dynamic verifier using specific realm and user
			 * name
			 */
			String userDN = getUserDN(username, realmname, config);
            
            // Asks LDAPUtil for the SASL/MD5 dynamic verifier of that user, realm and DN.
            String dynVerifier = LDAPUtil.getLDAPUtil(config).getDynamicVerifier(username,
                                realmname, userDN, config, "SASL/MD5");
			
			// A leading tag closed by a brace is dropped: for {tag}data only data is decoded, and
			// without a brace the whole text is decoded.
			int loc = dynVerifier.indexOf("}");
			if (loc != -1) {
				dynVerifier = dynVerifier.substring(loc + 1);
			}

			// The decoded bytes, as hex, serve directly as H(A1), so no password is read on this
			// path.
			return Misc.toHex(java.util.Base64.getMimeDecoder().decode(dynVerifier));

		} catch (Exception e) {
			// Any failure, including a missing user reported by getUserDN, is logged and rethrown
			// wrapped in JAZNRuntimeException.
			String err = " JAAS : Digest Login Module : error retrieving password verifier ";
			getLogger().log(Level.SEVERE, err, e);
			throw new JAZNRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Looks the user up in the named realm. An LDAP realm user yields its DN, any other user
	 * yields the plain name, and a missing user raises JAZNRuntimeException.
	 */
	private  String getUserDN(String username, String realmname,
			JAZNConfig config) {
		try {
			Realm realm = config.getRealmManager().getRealm(realmname);
			RealmUser user = realm.getUserManager().getUser(username);
			if (user == null) {
				String err = " JAAS: Digest Login Module : cannot find "
						+ " user with name : " + username;
				getLogger().log(Level.SEVERE, err);
				throw new JAZNRuntimeException(err);
			}

			// users that are not LDAP realm users have no DN
			if (!(user instanceof LDAPRealmUser))
				return username;

			return ((LDAPRealmUser) user).getDN();
		} catch (JAZNException je) {
			getLogger().log(Level.SEVERE, "JAAS: Digest Login Module : Error retrieving user DN"
					+ username, je);
			throw new JAZNRuntimeException(je.getMessage(), je);
		}
	}
}
