package oracle.security.jazn.oc4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dorbevel.server.http.WebServer;
import com.oblix.access.ObSessionTable;

import oracle.security.jazn.sso.SSOTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * In the example web applications in Jetty, the BASIC, DIGEST,
 * WebSSO and CoreID SSO authenticators let the right user through with its name, and answer a
 * wrong password with 401 and a user without the page's role with 403.
 */
public class WebAuthenticationTest
{
    private static WebServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = SSOTest.startExample();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        SSOTest.stopExample(server);
    }

    static HttpURLConnection get(String path, String authorization) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL("http://localhost:" + server.getPort() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (authorization != null)
            c.setRequestProperty("Authorization", authorization);
        return c;
    }

    static String body(HttpURLConnection c) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return out.toString("UTF-8");
    }

    private static String basic(String user, String pw)
    {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + pw).getBytes());
    }

    private static String md5(String s) throws Exception
    {
        StringBuffer sb = new StringBuffer();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String digest(String challenge, String user, String pw, String uri) throws Exception
    {
        Matcher m = Pattern.compile("nonce=\"([^\"]+)\"").matcher(challenge);
        assertTrue(challenge, m.find());
        String nonce = m.group(1);
        String cnonce = "0a4f113b", nc = "00000001";
        String ha1 = md5(user + ":jazn.com:" + pw), ha2 = md5("GET:" + uri);
        String resp = md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2);
        return "Digest username=\"" + user + "\", realm=\"jazn.com\", nonce=\"" + nonce + "\", uri=\"" + uri
            + "\", cnonce=\"" + cnonce + "\", nc=" + nc + ", qop=auth, response=\"" + resp + "\", algorithm=MD5";
    }

    @Test
    public void basicAndDigest() throws Exception
    {
        HttpURLConnection c = get("/sso/basic/", null);
        assertEquals(401, c.getResponseCode());
        assertTrue(c.getHeaderField("WWW-Authenticate").startsWith("Basic"));
        c = get("/sso/basic/?role=users", basic("alice", "secret"));
        assertEquals(200, c.getResponseCode());
        String page = body(c);
        assertTrue(page, page.contains("user: alice") && page.contains("in role users: true"));
        assertEquals(401, get("/sso/basic/", basic("alice", "wrong")).getResponseCode());
        assertEquals(403, get("/sso/basic/", basic("bob", "bobpw")).getResponseCode());

        String uri = "/sso/digest/";
        c = get(uri, null);
        assertEquals(401, c.getResponseCode());
        String challenge = c.getHeaderField("WWW-Authenticate");
        c = get(uri, digest(challenge, "alice", "secret", uri));
        assertEquals(200, c.getResponseCode());
        assertTrue(body(c).contains("user: alice"));
        assertEquals(401, get(uri, digest(get(uri, null).getHeaderField("WWW-Authenticate"), "alice", "wrong", uri))
                     .getResponseCode());

        // behind the SSO web server module, its REMOTE-USER header names the user
        c = get("/sso/websso/", null);
        c.setRequestProperty("REMOTE-USER", "alice");
        assertTrue(body(c).contains("user: alice"));
        assertEquals(499, get("/sso/websso/", null).getResponseCode());

        // behind the access server, its session cookie names the user
        Hashtable cred = new Hashtable();
        cred.put("uid", "carol");
        ObSessionTable.addUser("cn=carol,o=jazn", cred, new String[] {"users"});
        ObSessionTable.openSession("ob-1", "cn=carol,o=jazn");
        c = get("/coreid/", null);
        c.setRequestProperty("Cookie", "ObSSOCookie=ob-1");
        assertTrue(body(c).contains("user: cn=carol,o=jazn"));
        c = get("/coreid/", null);
        c.setRequestProperty("Cookie", "ObSSOCookie=forged");
        assertEquals(401, c.getResponseCode());
        ObSessionTable.clear();
    }

    @Test
    public void digestHeaderEndingInAComma() throws Exception
    {
        String uri = "/sso/digest/";
        String challenge = get(uri, null).getHeaderField("WWW-Authenticate");
        assertEquals(200, get(uri, digest(challenge, "alice", "secret", uri) + ", ").getResponseCode());
    }
}
