package oracle.security.jazn.login.module.coreid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import com.oblix.access.ObSessionTable;

import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.realm.CoreIDPrincipal;

import org.junit.Before;
import org.junit.Test;

/** The CoreID module takes the access server's session cookie or header. */
public class CoreIDLoginModuleTest
{
    private static final String DN = "cn=jdoe,ou=people,dc=example,dc=com";

    @Before
    public void accessServer()
    {
        ObSessionTable.clear();
        Hashtable cred = new Hashtable();
        cred.put("uid", "jdoe");
        cred.put("password", "secret");
        ObSessionTable.addUser(DN, cred, new String[] {"devs", "staff"});
        ObSessionTable.openSession("cookie-1", DN);
    }

    private static Set login(CallbackHandler cbh) throws LoginException
    {
        final Map o = new HashMap();
        o.put("coreid.resource.type", "http");
        o.put("coreid.resource.name", "//host/app");
        o.put("coreid.resource.operation", "GET");
        o.put("coreid.name.attribute", "uid");
        o.put("coreid.password.attribute", "password");
        Configuration conf = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry(
                    CoreIDLoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, o)};
            }
        };
        LoginContext lc = new LoginContext("coreidapp", new Subject(), cbh, conf);
        lc.login();
        Set names = new TreeSet();
        for (Object p : lc.getSubject().getPrincipals(CoreIDPrincipal.class))
            names.add(((CoreIDPrincipal)p).getName());
        return names;
    }

    @Test
    public void cookieOrHeaderGiveUserAndGroups() throws Exception
    {
        Set expected = new TreeSet(Arrays.asList(DN, "devs", "staff"));
        assertEquals(expected, login(new JAZNCallbackHandler(null, null, "cookie-1")));
        assertEquals(expected, login(new JAZNCallbackHandler(null, null, "jdoe", "secret".toCharArray(), true)));
    }

    @Test
    public void unknownOrClosedSessionAndWrongPasswordFail() throws Exception
    {
        CallbackHandler[] tries = {
            new JAZNCallbackHandler(null, null, "no-such-cookie"),
            new JAZNCallbackHandler(null, null, "jdoe", "wrong".toCharArray(), true),
        };
        for (int i = 0; i < tries.length; i++) {
            try {
                login(tries[i]);
                fail("try " + i);
            } catch (LoginException expected) {
            }
        }
        login(new JAZNCallbackHandler(null, null, "cookie-1"));
        ObSessionTable.closeSession("cookie-1");
        try {
            login(new JAZNCallbackHandler(null, null, "cookie-1"));
            fail("closed session");
        } catch (LoginException expected) {
        }
    }
}
