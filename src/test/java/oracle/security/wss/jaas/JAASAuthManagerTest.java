package oracle.security.wss.jaas;

import static org.junit.Assert.*;

import javax.security.auth.Subject;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.wss.SecurityTokenProcessor;
import oracle.security.wss.TestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Logging in under the application's name, else under the names the manager falls back to. */
public class JAASAuthManagerTest
{
    private Configuration saved;

    @Before
    public void setUp()
    {
        try {
            saved = Configuration.getConfiguration();
        } catch (SecurityException e) {
            saved = null;
        }
    }

    @After
    public void tearDown()
    {
        Configuration.setConfiguration(saved);
        ApplicationServerProxy.setContext(null, null, null);
    }

    private static WSSAuthCallback user(final String name, final String password)
    {
        return new WSSAuthCallback() {
            public void setupCallback(int type, WSSCallbackHandler h) {
                h.setUsername(name);
                h.setPassword(password.toCharArray());
            }
        };
    }

    private static String principal(Subject s)
    {
        return s.getPrincipals().iterator().next().getName();
    }

    @Test
    public void logsInUnderApplicationOrFallbackName() throws Exception
    {
        Configuration.setConfiguration(TestLogin.configuration("shop",
            JAASAuthManager.DEFAULT_JAAS_LOGINMODULE_CONFIG, JAASAuthManager.SAML_JAAS_LOGINMODULE_CONFIG));
        JAASAuthManager m = new JAASAuthManager(null, null);

        ApplicationServerProxy.setContext("shop", null, null);
        assertEquals("alice@shop", principal(m.authenticate(SecurityTokenProcessor.USERNAME_TOKEN, user("alice", "secret"))));

        ApplicationServerProxy.setContext("other", null, null);
        assertEquals("alice@" + JAASAuthManager.DEFAULT_JAAS_LOGINMODULE_CONFIG,
                     principal(m.authenticate(SecurityTokenProcessor.USERNAME_TOKEN, user("alice", "secret"))));
        assertEquals("alice@" + JAASAuthManager.SAML_JAAS_LOGINMODULE_CONFIG,
                     principal(m.authenticate(SecurityTokenProcessor.SAML_TOKEN, user("alice", "secret"))));
        try {
            m.authenticate(SecurityTokenProcessor.USERNAME_TOKEN, user("alice", "wrong"));
            fail("wrong password accepted");
        } catch (LoginException expected) {
        }
        try {
            m.authenticate(4, user("alice", "secret"));
            fail("unknown authentication type accepted");
        } catch (LoginException expected) {
        }
    }
}
