/*
 * Sends RMI request bytes as the body of an HTTP or HTTPS POST and returns the response body as a
 * stream. post drives each attempt through getPostResponse, which adds the stored cookies and any
 * cached Authorization header, applies the SSL settings resolved at construction to HTTPS
 * connections, writes the body, and then checks the response headers. The cookies and the
 * authorization header are kept in instance fields, so every later post on the same client reuses
 * them. A WWW-Authenticate reply leads to one retry with a header built from the stored
 * credentials, a failover header is rethrown unchanged, and any other I/O failure clears the
 * cookies.
 */
package oracle.oc4j.rmi.tunnelling;

import com.dorbevel.net.http.Cookie;
import com.dorbevel.server.rmi.RMIConnectionException;
import com.dorbevel.util.Base64Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import oracle.j2ee.rmi.RmiTransportMessages;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.rmi.RmiServerResetException;
import oracle.oc4j.security.CryptoException;
import oracle.oc4j.security.ExchangingEncryptor;
import oracle.oc4j.security.OC4JSSLSocketFactory;
import oracle.oc4j.security.OC4JSecurity;
import oracle.oc4j.security.SSLUtils;
import oracle.oc4j.util.NamedParameterList;

/**
 * The HTTP client side of RMI tunnelling.  This class is responsible for
 * establishing an HTTP connection to the tunnelling server,
 * managing cookies returned by the server, performing Basic or KeyExchange
 * authentication with provided credentials if required, and determining if
 * the server has failed over.
 */
public class RmiHttpClient {

    /**
     * Tag under which SSL values are looked up and socket factories are registered.
     */
    static final String SSL_RMI_TAG = "rmi";
    private URL m_url;
    private String m_userName;
    private String m_password;
    /**
     * Keyed by cookie name, so a newer cookie replaces an older one with the same name.
     */
    private HashMap m_cookies = new HashMap();
    /**
     * Null until the first authentication challenge; after that it is sent with every request from
     * this client.
     */
    private String m_authorizationHeader;
    /**
     * Stays null if the lookup fails in the constructor, and establishSSLConfig then rejects every
     * HTTPS connection.
     */
    private SSLUtils.Values m_sslConfig;

    private static Logger m_logger =
                        TraceLogger.getLogger( RmiHttpClient.class);


    /**
     * @param url the URL of a servlet to which RMI messages are to be transmitted
     * @param userName the user associated with the subject under which
     * the current thread is being executed
     * @param password the password associated with the current subject
     */
    public RmiHttpClient(URL url, String userName, String password) {
        m_url = url;
        m_userName = userName;
        m_password = password;
        try {
            // A failure is only logged, so the client is still built and plain HTTP posts still
            // work.
            m_sslConfig = getSSLConfig();
        } catch (IOException ex) {
            m_logger.severe(
                "exception getting ssl config values in constructor: " +
                ex.getMessage());
        }

    }


    /**
     * Post an RMI request to the remote server over http and return a response.
     *
     * @param bytes the RMI request to send in the body of the HTTP POST message
     * @return the server's response body as an InputStream
     * @throws IOException
     */
    public InputStream post(byte[] bytes) throws IOException {
        try {
            return getPostResponse(bytes);
        } catch (ClassCastException ex) {

            // thrown by the HttpURLConnection cast if the protocol is not http
            throw new IOException("Not an http or https URL");
        } catch (AuthenticationRequiredException ex) {

            // The challenge text arrives as the exception message; caching the header means the
            // retry and all later posts send it.
            m_authorizationHeader =
                createAuthorizationHeader(ex.getMessage());
            RmiTransportMessages.fineTunneledAuthorizationHeader(m_authorizationHeader);
            // Only one retry happens: a second challenge is thrown from inside this catch clause,
            // so it leaves post unwrapped instead of looping.
            return getPostResponse(bytes);
        } catch (RmiServerResetException ex) {
            // Rethrown as is, so a failover is neither wrapped in RMIConnectionException nor
            // clears the cookies.
            throw ex;
        } catch (IOException ex) {

            //The current cookie, since not working, is very likely invalid
            m_cookies.clear();
            throw new RMIConnectionException("Post to " + m_url + " failed",
                ex, 1);
        }
    }

    /**
     * Issue the HTTP post and return the response
     * @param bytes the RMI request to send in the body of the HTTP POST message
     * @return the server's response
     * @throws IOException if an HTTP error was encountered
     * @throws AuthenticationRequiredException encapsulates the
     * WWW-Authenticate header if the server sent one
     * @throws ClassCastException if the provided URL is not an HTTP url
     */
    private InputStream getPostResponse(byte[] bytes) throws IOException {
        RmiTransportMessages.fineTunneledRequest(m_url, bytes);

        // For a non-HTTP URL this cast throws ClassCastException, which post turns into an
        // IOException.
        HttpURLConnection connection =
            (HttpURLConnection)m_url.openConnection();

        addRequestCookies(connection);

        connection.setRequestProperty("transfer-coding", "chunked");
        if (m_authorizationHeader != null) {

            connection.setRequestProperty("Authorization",
                m_authorizationHeader);
        }

        setRequestMethod(connection);
        connection.setDoInput(true);
        connection.setDoOutput(true);

        // Done before the body is written, because writing opens the connection and the socket
        // factory is used when the socket is created.
        if ( connection instanceof HttpsURLConnection ){
            this.establishSSLConfig((HttpsURLConnection)connection);
        }

        OC4JSecurity.getOutputStream(connection).write(bytes);
        // Headers are checked before the body is handed back, so a failover or a challenge comes
        // out as an exception instead of a response.
        readResponseHeaders(connection);
        return (RmiTransportMessages.fineTunneledResponse(connection));
    }

    private void establishSSLConfig(HttpsURLConnection connection)
            throws IOException {
        if (m_sslConfig == null) {
            throw new IOException(
                "SSL Configuration was not initialized.");
        }
        // Configured values are registered under the tag and used; otherwise the factory already
        // registered for the tag is used.
        OC4JSSLSocketFactory sf = (m_sslConfig.isSpecified()) ?
                 OC4JSSLSocketFactory.registerSSLUtilValues(
                    SSL_RMI_TAG,
                    m_sslConfig)
                 : OC4JSSLSocketFactory.getDefault(
            SSL_RMI_TAG);
            try {
                // The same factory object serves as the hostname verifier and supplies the socket
                // factory.
                connection.setHostnameVerifier(sf);
                connection.setSSLSocketFactory(
                 (javax.net.ssl.SSLSocketFactory)sf.getSocketFactory());
            } catch (GeneralSecurityException ex) {
                RmiTransportMessages.warnTunnelSSlConfigFailure(ex);
                // In post this falls into the general IOException branch, which clears the cookies
                // and wraps the failure.
                throw new IOException(ex.getMessage());
            }

    }


    /**
     * Tries three sources in order and returns the first whose values are specified: the defaults
     * looked up with false, then with true, and finally the plain defaults, which are also
     * registered under the tag.
     */
    private SSLUtils.Values getSSLConfig() throws IOException {
        SSLUtils.Values defaultValues = null;
	try {
			defaultValues = SSLUtils.getDefaultValues(SSL_RMI_TAG , false);
	}
	catch( IOException ioe)
	{
		// On failure defaultValues stays null and is passed on as null to getValues.
		m_logger.severe( "exception getting ssl config values: " + ioe.getMessage());
	}

        SSLUtils.Values sslValues =
                SSLUtils.getValues(null, (Hashtable) null, null, SSL_RMI_TAG ,
                                   defaultValues);
        if (sslValues.isSpecified()) {
            return sslValues;
        }

        // Unlike the first lookup, an IOException here is not caught; in the constructor it is
        // logged and m_sslConfig stays null.
        defaultValues = SSLUtils.getDefaultValues(SSL_RMI_TAG , true);
        sslValues =
                SSLUtils.getValues(null, (Hashtable) null, null, SSL_RMI_TAG ,
                                   defaultValues);
        if (sslValues.isSpecified()) {
            return sslValues;
        }

        OC4JSSLSocketFactory.registerSSLUtilValues(SSL_RMI_TAG ,
                                                   SSLUtils.getDefaultValues(SSL_RMI_TAG ));

        return SSLUtils.getDefaultValues(SSL_RMI_TAG );

    }

    void setRequestMethod(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("POST");
    }

    /**
     * Order matters: failover is checked before cookies are stored, and cookies are stored before
     * the challenge check, so cookies sent with a challenge go out on the retry.
     */
    void readResponseHeaders(HttpURLConnection connection) throws IOException {
        Map headerFields = connection.getHeaderFields();
        if( m_logger.isLoggable( Level.FINER))
          dumpHeader( headerFields);

        // Only the presence of the header counts; its value is ignored.
        String failoverHeader = connection.getHeaderField("x-failover");
        if (failoverHeader != null) {
            connection.disconnect();
            throw new RmiServerResetException("Failover reported by server");
        }

        Collection cookieColl = (Collection)headerFields.get("Set-Cookie");
        if (cookieColl != null) {

            // Each Set-Cookie value is parsed together with the array built so far, and the result
            // replaces that array.
            Cookie[] newCookies = new Cookie[0];
            for (Iterator i = cookieColl.iterator();i.hasNext();) {

                newCookies =
                        Cookie.parse(newCookies, (String)i.next());
            }

            // If a name appears twice, the later cookie overwrites the earlier one in the map.
            for (int i = 0; i < newCookies.length; i++)
                m_cookies.put(newCookies[i].getName(), newCookies[i]);
        }

        String authenticationHeader =
            connection.getHeaderField("WWW-Authenticate");
        if (authenticationHeader != null) {

            connection.disconnect();
            throw new AuthenticationRequiredException(authenticationHeader);
        }
    }

    public static void dumpHeader( Map fields)
    {
      m_logger.finer("header fields:");

      // A null or empty map logs a single "no headers" line.
      if( null == fields || 0 == fields.size())
      {
        m_logger.finer("\tno headers");
        return;
      }

      for( Iterator iter = fields.entrySet().iterator(); iter.hasNext();)
      {
        Map.Entry entry = (Map.Entry)iter.next();
        m_logger.finer( "\t" + entry.toString());
      }
    }

    /**
     * With no stored cookies, no Cookie header is sent at all.
     */
    private void addRequestCookies(HttpURLConnection connection) {
        if (m_cookies.isEmpty()) {

            return;
        }

        // For example, two stored cookies A and B give "A; B" in their external forms, in HashMap
        // iteration order.
        StringBuffer cookieHeader = new StringBuffer();
        for (Iterator i = m_cookies.values().iterator();i.hasNext();) {

            Cookie cookie = (Cookie)i.next();
            cookieHeader.append(cookie.toExternalForm());
            if (i.hasNext()) {

                cookieHeader.append("; ");
            }
        }

        connection.setRequestProperty("Cookie", cookieHeader.toString());
    }

    /**
     * Only the first token of the challenge picks the scheme, ignoring case. For example, "Basic
     * realm=x" gives "Basic " followed by the Base64 of the UTF-8 bytes of "user:password".
     */
    String createAuthorizationHeader(String challengeHeader)
        throws IOException {
        StringTokenizer st = new StringTokenizer(challengeHeader);
        String scheme = st.nextToken();

        if (scheme.equalsIgnoreCase("basic")) {
            return new StringBuffer().append("Basic ").append(new String(
                                                                             Base64Utils.encode((m_userName + ':' +
                                                                                                 m_password).getBytes("utf-8"),

                                                                                                -1))).toString();
        } else if (scheme.equalsIgnoreCase("keyexchange")) {
            // The whole challenge, not just what follows the scheme, is passed on to be parsed as
            // a named parameter list.
            return createKeyExchangeAuthorizationHeader(challengeHeader,
                                                        m_userName,
                                                        m_password);
        } else {
            throw new IOException("unsupported authentication scheme: " +
                                  scheme);
        }
    }

    /**
     * Reads the server's public key from the Base64 "key" parameter. It answers with the username
     * as given, the password encrypted by the encryptor, and the encryptor's own public key.
     */
    static String createKeyExchangeAuthorizationHeader(String challengeHeader,
                                                       String username,
                                                       String password) throws CryptoException {
        ExchangingEncryptor encryptor = ExchangingEncryptor.create();
        NamedParameterList challenge =
            NamedParameterList.parse(challengeHeader);

        encryptor.setRemotePublicKey(challenge.getBase64Decoded("key"));

        NamedParameterList headerParams =
            NamedParameterList.create();
        headerParams.put("username", username);
        headerParams.put("password",
                         encryptor.getEncryptedValue(password));
        headerParams.put("key", encryptor.getLocalPublicKey());

        // The result is "KeyExchange " followed by the string form of the parameter list.
        return new StringBuffer().append("KeyExchange ").append(headerParams).toString();
    }
}
