package oracle.security.jazn.login.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.security.Principal;
import java.security.URIParameter;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JazData;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSUCreated;
import oracle.security.xmlsec.wss.username.UsernameToken;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The realm login modules against the XML realm, through LoginContext. */
public class RealmLoginModuleTest
{
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static JAZNConfig config;
    static Configuration jaas;

    @BeforeClass
    public static void setUp() throws Exception
    {
        config = JazData.config(JazData.write(tmp.newFolder()));
        File f = tmp.newFile("jaas.config");
        Files.write(f.toPath(), ("realm {\n  " + RealmLoginModule.class.getName() + " required;\n};\n" +
                                 "wss {\n  " + WSSLoginModule.class.getName() + " required;\n};\n" +
                                 "wssdirect {\n  " + WSSLoginModule.class.getName() + " required addAllRoles=\"false\";\n};\n")
                    .getBytes("UTF-8"));
        jaas = Configuration.getInstance("JavaLoginConfig", new URIParameter(f.toURI()));
    }

    static Set names(Subject s)
    {
        Set names = new TreeSet();
        for (Principal p : s.getPrincipals())
            names.add(p.getClass().getSimpleName() + ":" + p.getName());
        return names;
    }

    static Subject login(String app, CallbackHandler cbh) throws LoginException
    {
        LoginContext lc = new LoginContext(app, new Subject(), cbh, jaas);
        lc.login();
        return lc.getSubject();
    }

    @Test
    public void realmUserGetsGrantedRolesWrongPasswordFails() throws Exception
    {
        Set expected = new TreeSet(Arrays.asList("XMLRealmUser:alice", "XMLRealmRole:users", "XMLRealmRole:staff"));
        assertEquals(expected, names(login("realm", new JAZNCallbackHandler(config, null, "alice", "secret"))));
        assertEquals(expected, names(login("realm", new JAZNCallbackHandler(config, null, "jazn.com/alice", "secret"))));
        String[][] tries = {{"alice", "wrong"}, {"jazn.com/alice", "wrong"}, {"nobody", "secret"}};
        for (int i = 0; i < tries.length; i++) {
            try {
                login("realm", new JAZNCallbackHandler(config, null, tries[i][0], tries[i][1]));
                fail("login of " + tries[i][0] + "/" + tries[i][1]);
            } catch (LoginException expected2) {
            }
        }
    }

    /** A username token as UsernameTokenProcessor hands it on: text password, or digest over nonce and created. */
    static WSSCallbackHandler token(String user, String password, boolean digest) throws Exception
    {
        if (!digest)
            return new WSSCallbackHandler(user, password.toCharArray(), null, null, null, config);
        byte[] nonce = "n0nce-1".getBytes("UTF-8");
        WSUCreated created = new WSUCreated(XMLUtils.createDocument());
        created.setValue(new Date());
        byte[] d = new UsernameToken(XMLUtils.createDocument()).computePasswordDigest(nonce, created, password.toCharArray());
        WSSCallbackHandler h = new WSSCallbackHandler(user, null, d, nonce, created.getValue(), config);
        h.setUsernameTokenType(true);
        return h;
    }

    @Test
    public void wssUsernameTokenTextOrDigest() throws Exception
    {
        Set expected = new TreeSet(Arrays.asList("XMLRealmUser:alice", "XMLRealmRole:users", "XMLRealmRole:staff"));
        assertEquals(expected, names(login("wss", token("alice", "secret", false))));
        assertEquals(expected, names(login("wss", token("alice", "secret", true))));
        for (int i = 0; i < 2; i++) {
            try {
                login("wss", token("alice", "wrong", i == 1));
                fail("wss login with a wrong password, digest " + (i == 1));
            } catch (LoginException expected2) {
            }
        }
    }

    @Test
    public void wssTokenWithoutPasswordGetsDirectRolesOnlyWhenAsked() throws Exception
    {
        WSSCallbackHandler h = new WSSCallbackHandler("alice", null, null, null, null, config);
        h.setUsernameNoPwdEnabled(true);
        assertEquals(new TreeSet(Arrays.asList("XMLRealmUser:alice", "XMLRealmRole:users")), names(login("wssdirect", h)));
    }
}
