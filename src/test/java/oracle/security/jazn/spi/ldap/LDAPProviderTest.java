package oracle.security.jazn.spi.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.directory.DirContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import oracle.ldap.util.jndi.ConnectionUtil;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.callback.JAZNContextCallback;
import oracle.security.jazn.login.module.digest.DigestResponse;
import oracle.security.jazn.policy.PrincipalClassDesc;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.LoadOidData;
import oracle.security.jazn.util.NVPair;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The directory provider keeps realms, users and roles in the
 * directory; RealmLoginModule logs in through it; LDAPUtil's pooled
 * verifier lookup and trusted-application check.
 */
public class LDAPProviderTest
{
    private static InMemoryDirectoryServer ds;
    private static JAZNConfig config;

    @BeforeClass
    public static void directory() throws Exception
    {
        ds = Directory.start();
        DirContext ctx = ConnectionUtil.getDefaultDirCtx("localhost", "" + ds.getListenPort(),
                                                         Directory.ADMIN, Directory.PASSWORD);
        new LoadOidData(ctx, Directory.defaultData(), "adminpw", false, null).loadData();
        ctx.close();
        config = Directory.config(ds);
    }

    @AfterClass
    public static void stop()
    {
        DirContextPool.invalidatePool(config);
        ds.shutDown(true);
    }

    public static Subject login(final JAZNConfig cfg, final String user, final String password) throws LoginException
    {
        Configuration jaas = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry(
                    "oracle.security.jazn.login.module.RealmLoginModule",
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, new java.util.HashMap())};
            }
        };
        CallbackHandler cbh = new CallbackHandler() {
            public void handle(Callback[] cbs) {
                for (int i = 0; i < cbs.length; i++) {
                    if (cbs[i] instanceof JAZNContextCallback)
                        ((JAZNContextCallback)cbs[i]).setJAZNConfig(cfg);
                    else if (cbs[i] instanceof NameCallback)
                        ((NameCallback)cbs[i]).setName(user);
                    else if (cbs[i] instanceof PasswordCallback)
                        ((PasswordCallback)cbs[i]).setPassword(password.toCharArray());
                }
            }
        };
        LoginContext lc = new LoginContext("app", new Subject(), cbh, jaas);
        lc.login();
        return lc.getSubject();
    }

    public static Set names(Set principals)
    {
        Set s = new TreeSet();
        for (Iterator it = principals.iterator(); it.hasNext();)
            s.add(((java.security.Principal)it.next()).getName());
        return s;
    }

    @Test
    public void realmsUsersAndRolesLiveInTheDirectory() throws Exception
    {
        SubRealm realm = (SubRealm)config.getRealmManager().getRealm("jazn.com");
        assertEquals(1, config.getRealmManager().getRealms().size());
        assertEquals("oc4jadmin", realm.getAdministrator().getName());
        assertEquals(new TreeSet(java.util.Arrays.asList(new String[] {"oc4j-administrators", "users"})),
                     names(realm.getRoleManager().getGrantedRoles(realm.getUser("oc4jadmin"), true)));

        // a user and a role made through the managers are entries read back
        realm.createUser("scott", "tiger");
        RealmRole devs = realm.getRoleManager().createRole("devs");
        realm.getRoleManager().grantRole(realm.getUser("scott"), devs);
        realm.getRoleManager().grantRole(devs, realm.getRoleManager().getRole("users"));
        assertEquals(new TreeSet(java.util.Arrays.asList(new String[] {"devs", "users"})),
                     names(realm.getRoleManager().getGrantedRoles(realm.getUser("scott"), false)));
        assertTrue(ds.entryExists("cn=scott,cn=usermgr,cn=jazn.com,cn=Realms,cn=JAZNContext,cn=Products,cn=OracleContext"));
    }

    @Test
    public void realmLoginThroughTheDirectory() throws Exception
    {
        Set p = names(login(config, "jazn.com/oc4jadmin", "adminpw").getPrincipals());
        assertTrue(p.toString(), p.containsAll(java.util.Arrays.asList(new String[] {
            "oc4jadmin", "users", "oc4j-administrators", "ascontrol_admin"})));
        try {
            login(config, "jazn.com/oc4jadmin", "wrong");
            fail("a wrong password logs in");
        } catch (LoginException expected) {
        }
    }

    /** HTTP digest against a directory user: the directory gives the user's dynamic verifier. */
    @Test
    public void digestLoginThroughTheDirectory() throws Exception
    {
        assertTrue(digest("oc4jadmin", "adminpw"));
        try {
            digest("oc4jadmin", "wrong");
            fail("a wrong digest logs in");
        } catch (LoginException expected) {
        }
    }

    private static String md5(String s) throws Exception
    {
        return oracle.security.jazn.util.Misc.toHex(java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
    }

    private static boolean digest(String user, String password) throws Exception
    {
        String nonce = "3fc9ae57", cnonce = "0a4f113b", nc = "00000001", uri = "/app/";
        String resp = md5(md5(user + ":jazn.com:" + password) + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:"
                          + md5("GET:" + uri));
        DigestResponse dr = new DigestResponse("username=\"" + user + "\", realm=\"jazn.com\", nonce=\"" + nonce
            + "\", uri=\"" + uri + "\", cnonce=\"" + cnonce + "\", nc=" + nc + ", qop=auth, response=\"" + resp
            + "\", algorithm=MD5");
        Configuration jaas = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry(
                    "oracle.security.jazn.login.module.digest.DigestLoginModule",
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, new java.util.HashMap())};
            }
        };
        LoginContext lc = new LoginContext("digest", new Subject(),
                                           new JAZNCallbackHandler(config, null, null, null, null, dr), jaas);
        // the request the host binds: a GET
        javax.servlet.http.HttpServletRequest get = (javax.servlet.http.HttpServletRequest)java.lang.reflect.Proxy.newProxyInstance(
            LDAPProviderTest.class.getClassLoader(), new Class[] {javax.servlet.http.HttpServletRequest.class},
            (proxy, m, args) -> m.getName().equals("getMethod") ? "GET" : null);
        oracle.security.jazn.ApplicationServerProxy.setContext("digest", get, null);
        try {
            lc.login();
        } finally {
            oracle.security.jazn.ApplicationServerProxy.setContext(null, null, null);
        }
        return names(lc.getSubject().getPrincipals()).contains(user);
    }

    @Test
    public void ldapUtilNames()
    {
        assertEquals("cn=,o=x", LDAPUtil.removeQuotesInDN("cn=\"\",o=x"));
        assertEquals("us", LDAPUtil.extractName("us", "cn"));
        assertEquals("us", LDAPUtil.extractName("cn=us,o=x", "cn"));
    }

    @Test
    public void ldapUtilVerifierAndTrust() throws Exception
    {
        LDAPUtil util = LDAPUtil.getLDAPUtil(config);
        assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f90",
                     util.getVerifier("orclApplicationCommonName=DumApp1,cn=DAS,cn=Products,cn=OracleContext"));
        String das = "orclApplicationCommonName=DASApp, cn=DAS, cn=Products,cn=OracleContext";
        assertTrue(util.isAppTrusted(das, das));
        assertFalse(util.isAppTrusted("orclApplicationCommonName=DumApp1,cn=DAS,cn=Products,cn=OracleContext", das));

        // pooled operations: create, search, then delete a subtree
        javax.naming.directory.BasicAttributes a = new javax.naming.directory.BasicAttributes(true);
        a.put("objectclass", "orclContainer");
        util.createSubcontext("cn=tmp,cn=DAS,cn=Products,cn=OracleContext", a);
        a.put("cn", "leaf");
        util.createSubcontext("cn=leaf,cn=tmp,cn=DAS,cn=Products,cn=OracleContext", a);
        javax.naming.directory.SearchControls sc = new javax.naming.directory.SearchControls();
        sc.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);
        assertTrue(util.search("cn=tmp,cn=DAS,cn=Products,cn=OracleContext", "(cn=leaf)", sc).hasMore());
        util.bulkDelete("cn=tmp,cn=DAS,cn=Products,cn=OracleContext");
        assertFalse(ds.entryExists("cn=tmp,cn=DAS,cn=Products,cn=OracleContext"));
    }

    /** Adding, reading and removing a principal class each give the pooled context back. */
    @Test
    public void principalClassesGiveTheirContextBack() throws Exception
    {
        JAZNConfig cfg = Directory.config(ds);
        String base = "cn=Policy," + LDAPContext.getSiteJAZNCtxDN(cfg);
        ds.add("dn: " + base, "objectClass: orclContainer");
        ds.add("dn: cn=Metadata," + base, "objectClass: orclContainer");
        ds.add("dn: cn=PrincipalClasses,cn=Metadata," + base, "objectClass: orclContainer");
        DirContextPool pool = DirContextPool.getPool(cfg);
        DirContext ctx = pool.acquireContext();
        pool.releaseContext(ctx);
        try {
            LDAPPrincipalClassManager pcm = new LDAPPrincipalClassManager(cfg);
            assertTrue(pcm.addPrincipalClass(new PrincipalClassDesc(0, new ItemDesc("x.P", "d", "P"),
                                                                    new NVPair[] {new NVPair("n", "d")})));
            assertSame(ctx, pool.acquireContext());
            pool.releaseContext(ctx);
            assertNotNull(pcm.getPrincipalClass("P"));
            assertSame(ctx, pool.acquireContext());
            pool.releaseContext(ctx);
            assertTrue(pcm.removePrincipalClass("P", false));
            assertSame(ctx, pool.acquireContext());
            pool.releaseContext(ctx);
        } finally {
            DirContextPool.invalidatePool(cfg);
        }
    }
}
