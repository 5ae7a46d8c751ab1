package oracle.security.jazn.oc4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import javax.naming.directory.DirContext;

import com.dorbevel.security.User;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import oracle.ldap.util.jndi.ConnectionUtil;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.spi.ldap.DirContextPool;
import oracle.security.jazn.spi.ldap.Directory;
import oracle.security.jazn.util.LoadOidData;
import oracle.security.jazn.util.Env;

import org.junit.Test;

/**
 * The user manager of an application takes its kind from the
 * configuration (XML, custom authentication, directory), shows realm users and roles as the server's users and
 * groups, and hands out the authenticator of the application's method.
 */
public class JAZNUserManagerTest
{
    private static JAZNConfig config(String authMethod)
    {
        Properties p = new Properties();
        p.setProperty(Env.PROVIDER_TYPE, "XML");
        p.setProperty(Env.PROP_LOCATION, new java.io.File("examples/jazn/jazn-data.xml").getAbsolutePath());
        p.setProperty(Env.PROP_DEFAULT_REALM, "jazn.com");
        if (authMethod != null)
            p.setProperty(Env.PROP_AUTH_METHOD, authMethod);
        return new JAZNConfig(p);
    }

    private static JAZNWebAppConfig method(String m)
    {
        JAZNWebAppConfig w = new JAZNWebAppConfig();
        w.setProperty(Env.PROP_AUTH_METHOD, m);
        return w;
    }

    @Test
    public void realmUsersAndRolesAsServerUsersAndGroups()
    {
        JAZNUserManager um = new JAZNUserManager(config(null));
        assertTrue(um.getDelegate() instanceof AdminRealmUserManager);
        User alice = um.getUser("alice");
        assertEquals("alice", alice.getName());
        assertTrue(alice.isMemberOf(um.getGroup("users")));
        assertFalse(um.getUser("bob").isMemberOf(um.getGroup("users")));
        assertNull(um.getUser("nobody"));

        assertTrue(um.getHttpAuthenticator(method("BASIC"), 1) instanceof BasicAuthenticator);
        assertTrue(um.getHttpAuthenticator(method("DIGEST"), 2) instanceof DigestAuthenticator);
        assertTrue(um.getHttpAuthenticator(null, 8) instanceof CertificateAuthenticator);

        JAZNUserManager custom = new JAZNUserManager(config("CUSTOM_AUTH"));
        assertTrue(custom.getDelegate().getClass() == GenericUserManager.class);
        assertTrue(custom.getHttpAuthenticator(null, 1) instanceof GenericAuthenticator);
    }

    @Test
    public void directoryRealmUsersThroughTheCachingManager() throws Exception
    {
        InMemoryDirectoryServer ds = Directory.start();
        JAZNConfig c = Directory.config(ds);
        try {
            DirContext ctx = ConnectionUtil.getDefaultDirCtx("localhost", "" + ds.getListenPort(),
                                                             Directory.ADMIN, Directory.PASSWORD);
            new LoadOidData(ctx, Directory.defaultData(), "adminpw", false, null).loadData();
            ctx.close();
            JAZNUserManager um = new JAZNUserManager(c);
            assertTrue(um.getDelegate() instanceof CachingRealmUserManager);
            assertTrue(um.getUser("oc4jadmin").isMemberOf(um.getGroup("oc4j-administrators")));
            assertFalse(um.getUser("anonymous").isMemberOf(um.getGroup("oc4j-administrators")));
        } finally {
            DirContextPool.invalidatePool(c);
            ds.shutDown(true);
        }
    }
}
