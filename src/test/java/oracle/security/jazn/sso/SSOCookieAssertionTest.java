package oracle.security.jazn.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.Principal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.KeyGenerator;
import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.asserter.AsserterException;
import oracle.security.jazn.callback.IdentityCallbackHandler;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.sso.util.KeyTool;
import oracle.security.jazn.token.IdentityToken;
import oracle.security.jazn.token.TokenNotFoundException;
import oracle.security.jazn.util.Env;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A token collected from a request by the SSO cookie collector is
 * asserted by the SSO cookie asserter, and the asserted identity logs in
 * (as GenericAuthenticator does) to a Subject with the realm user and roles.
 */
public class SSOCookieAssertionTest
{
    private static final List NAMES = Collections.singletonList("ORA_OC4J_SSO");

    @BeforeClass
    public static void key() throws Exception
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
    }

    @AfterClass
    public static void noConfig() throws Exception
    {
        System.clearProperty("oracle.security.jazn.config");
        resetDefaultConfig();
    }

    private static void resetDefaultConfig() throws Exception
    {
        Field f = JAZNConfig.class.getDeclaredField("s_default");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A request carrying the given cookies. */
    private static HttpServletRequest request(final Cookie... cookies)
    {
        return (HttpServletRequest)Proxy.newProxyInstance(SSOCookieAssertionTest.class.getClassLoader(),
            new Class[] {HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getCookies") ? cookies : null);
    }

    /** An SSO cookie as the SSO login servlet issues it. */
    private static Cookie cookie(String user, long fromNow, long life) throws Exception
    {
        SSOCookieToken t = new SSOCookieToken();
        t.setAuthType("FORM");
        t.setIdentity(user);
        t.setIssueTime(new Date(System.currentTimeMillis() + fromNow));
        t.setExpiryTime(new Date(System.currentTimeMillis() + fromNow + life));
        return new Cookie("ORA_OC4J_SSO", t.encode());
    }

    private static IdentityCallbackHandler assertCookies(Cookie... cookies) throws Exception
    {
        Properties props = new Properties();
        IdentityToken token = new SSOCookieTokenCollector().getToken("HTTP_COOKIE", request(cookies), NAMES, props);
        return new SSOCookieTokenAsserter().assertIdentity("HTTP_COOKIE", token, props);
    }

    @Test
    public void collectedCookieIsAssertedIntoSubject() throws Exception
    {
        IdentityCallbackHandler cbh = assertCookies(new Cookie("other", "x"), cookie("alice", -60000, 3600000));
        assertEquals("alice", cbh.getIdentity());
        assertTrue(cbh.isIdentityAsserted());

        Configuration jaas = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry(
                    "oracle.security.jazn.login.module.RealmLoginModule",
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, new java.util.HashMap())};
            }
        };
        JAZNUserManager.putThrAttr(Env.AUTH_STATUS, Env.AUTH_STATUS_AUTHENTICATED);
        LoginContext lc = new LoginContext("partner", new Subject(), cbh, jaas);
        try {
            lc.login();
        } finally {
            JAZNUserManager.putThrAttr(Env.AUTH_STATUS, null);
        }
        Set names = new TreeSet();
        for (Principal p : lc.getSubject().getPrincipals())
            names.add(p.getName());
        assertEquals(new TreeSet(java.util.Arrays.asList("alice", "users")), names);
    }

    @Test
    public void missingOrExpiredCookieIsRefused() throws Exception
    {
        try {
            assertCookies(new Cookie("other", "x"));
            fail("no SSO cookie collected");
        } catch (TokenNotFoundException expected) {
        }
        try {
            assertCookies(cookie("alice", -7200000, 3600000));
            fail("expired cookie asserted");
        } catch (AsserterException expected) {
        }
    }
}
