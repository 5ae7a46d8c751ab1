package oracle.security.jazn.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.KeyGenerator;
import javax.security.auth.login.Configuration;

import com.dorbevel.server.http.WebServer;

import oracle.security.jazn.JAZNConfig;

import oracle.security.jazn.sso.util.KeyTool;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SSO login servlet issues its encrypted cookie to a checked
 * user and redirects; the partner application accepts the cookie through
 * the SSO cookie collector and asserter; a changed cookie is refused;
 * logout clears the cookie.
 */
public class SSOTest
{
    private static WebServer server;

    /** The example applications (examples/jazn) in Jetty on a free port, with a fresh SSO key. */
    public static WebServer startExample() throws Exception
    {
        File ks = File.createTempFile("sso", ".p12");
        ks.deleteOnExit();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setEntry("sso", new KeyStore.SecretKeyEntry(KeyGenerator.getInstance("DESede").generateKey()),
                       new KeyStore.PasswordProtection("changeit".toCharArray()));
        try (OutputStream out = new FileOutputStream(ks)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty(KeyTool.KEYSTORE, ks.getPath());
        System.setProperty(KeyTool.KEYSTORE_PASSWORD, "changeit");
        System.setProperty("oracle.security.jazn.config", "examples/jazn/jazn.xml");
        resetDefaultConfig();
        try {
            s_jaas = Configuration.getConfiguration();
        } catch (SecurityException e) {
            s_jaas = null;
        }
        WebServer s = new WebServer(0, new String[] {"examples/jazn/sso", "examples/jazn/partner", "examples/jazn/coreid"});
        s.start();
        return s;
    }

    private static Configuration s_jaas;

    /** The server's default configuration is read once per JVM: let the next use read it again. */
    private static void resetDefaultConfig() throws Exception
    {
        Field f = JAZNConfig.class.getDeclaredField("s_default");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Stops the example and puts back the JVM's JAAS and JAZN defaults. */
    public static void stopExample(WebServer s) throws Exception
    {
        s.stop();
        Configuration.setConfiguration(s_jaas);
        System.clearProperty("oracle.security.jazn.config");
        resetDefaultConfig();
    }

    @BeforeClass
    public static void start() throws Exception
    {
        server = startExample();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        stopExample(server);
    }

    private static HttpURLConnection get(String path, String authorization, String cookie) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL("http://localhost:" + server.getPort() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (authorization != null)
            c.setRequestProperty("Authorization", authorization);
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        return c;
    }

    private static String ssoCookie(HttpURLConnection c)
    {
        for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
            String v = c.getHeaderField(i);
            if (c.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie") && v.startsWith("ORA_OC4J_SSO="))
                return v.substring(0, v.indexOf(';'));
        }
        return null;
    }

    @Test
    public void loginPartnerTamperLogout() throws Exception
    {
        // without the cookie the partner sends the browser to the SSO login
        HttpURLConnection c = get("/partner/page", null, null);
        assertEquals(302, c.getResponseCode());
        assertTrue(c.getHeaderField("Location").contains("/sso/login"));

        String auth = "Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes());
        c = get("/sso/login?appurl=/partner/page&appid=partner", auth, null);
        assertEquals(302, c.getResponseCode());
        assertTrue(c.getHeaderField("Location").endsWith("/partner/page"));
        String cookie = ssoCookie(c);
        assertTrue(cookie, cookie != null && cookie.length() > "ORA_OC4J_SSO=v1.0:".length());

        c = get("/partner/page", null, cookie);
        assertEquals(200, c.getResponseCode());
        String page = new String(c.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("user: alice") && page.contains("auth-type: CUSTOM_AUTH"));

        int i = cookie.length() / 2;
        String tampered = cookie.substring(0, i) + (cookie.charAt(i) == 'A' ? 'B' : 'A') + cookie.substring(i + 1);
        assertEquals(302, get("/partner/page", null, tampered).getResponseCode());

        c = get("/sso/logout?appurl=/partner/page", null, cookie);
        assertEquals(302, c.getResponseCode());
        assertEquals("ORA_OC4J_SSO=", ssoCookie(c));
    }
}
