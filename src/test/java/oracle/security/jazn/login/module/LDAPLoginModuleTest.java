package oracle.security.jazn.login.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.jazn.realm.LDAPPrincipal;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.AuthenticationStatement;
import oracle.security.xmlsec.saml.NameIdentifier;
import oracle.security.xmlsec.util.XMLUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/** The LDAP login module binds as the user and adds its groups (in-memory directory). */
public class LDAPLoginModuleTest
{
    private static InMemoryDirectoryServer ds;

    @BeforeClass
    public static void directory() throws Exception
    {
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        cfg.addAdditionalBindCredentials("cn=Directory Manager", "admin");
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        ds = new InMemoryDirectoryServer(cfg);
        ds.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        ds.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        ds.add("dn: ou=groups,dc=example,dc=com", "objectClass: organizationalUnit", "ou: groups");
        ds.add("dn: uid=jdoe,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson",
               "uid: jdoe", "cn: John Doe", "sn: Doe", "userPassword: secret");
        ds.add("dn: cn=devs,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: devs",
               "member: uid=jdoe,ou=people,dc=example,dc=com");
        ds.add("dn: cn=staff,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: staff",
               "member: cn=devs,ou=groups,dc=example,dc=com");
        ds.add("dn: cn=ops,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: ops",
               "member: cn=nobody");
        ds.add("dn: uid=mary,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson",
               "uid: mary", "cn: Mary", "sn: Mary", "userPassword: secret");
        ds.add("dn: cn=ring1,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: ring1",
               "member: uid=mary,ou=people,dc=example,dc=com", "member: cn=ring2,ou=groups,dc=example,dc=com");
        ds.add("dn: cn=ring2,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: ring2",
               "member: cn=ring1,ou=groups,dc=example,dc=com");
        ds.add("dn: ou=deeper,ou=groups,dc=example,dc=com", "objectClass: organizationalUnit", "ou: deeper");
        ds.add("dn: cn=below,ou=deeper,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: below",
               "member: uid=mary,ou=people,dc=example,dc=com");
        ds.startListening();
    }

    @AfterClass
    public static void stop()
    {
        ds.shutDown(true);
    }

    private static Map options(String membership)
    {
        Map o = new HashMap();
        o.put("oracle.security.jaas.ldap.provider.url", "ldap://localhost:" + ds.getListenPort());
        o.put("oracle.security.jaas.ldap.provider.user", "cn=Directory Manager");
        o.put("oracle.security.jaas.ldap.provider.credential", "!admin");
        o.put("oracle.security.jaas.ldap.provider.type", "other");
        o.put("oracle.security.jaas.ldap.provider.connect.pool", "false");
        o.put("oracle.security.jaas.ldap.lm.cache_enabled", "false");
        o.put("oracle.security.jaas.ldap.user.searchbase", "ou=people,dc=example,dc=com");
        o.put("oracle.security.jaas.ldap.user.searchscope", "subtree");
        o.put("oracle.security.jaas.ldap.user.name.attribute", "uid");
        o.put("oracle.security.jaas.ldap.role.searchbase", "ou=groups,dc=example,dc=com");
        o.put("oracle.security.jaas.ldap.role.searchscope", "subtree");
        o.put("oracle.security.jaas.ldap.role.name.attribute", "cn");
        o.put("oracle.security.jaas.ldap.membership.searchscope", membership);
        o.put("oracle.security.jaas.ldap.member.attribute", "member");
        return o;
    }

    private static LoginContext context(String user, String password, String membership)
        throws LoginException
    {
        final Map o = options(membership);
        Configuration conf = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry(
                    LDAPLoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, o)};
            }
        };
        return new LoginContext("ldapapp", new Subject(),
                                new JAZNCallbackHandler(null, null, user, password), conf);
    }

    private static Set names(Subject s)
    {
        Set names = new TreeSet();
        for (Object p : s.getPrincipals(LDAPPrincipal.class))
            names.add(((LDAPPrincipal)p).getName().toLowerCase());
        return names;
    }

    @Test
    public void userAndGroupsDirectAndNested() throws Exception
    {
        LoginContext lc = context("jdoe", "secret", "direct");
        lc.login();
        assertEquals(new TreeSet(java.util.Arrays.asList(
            "uid=jdoe,ou=people,dc=example,dc=com", "cn=devs,ou=groups,dc=example,dc=com")),
            names(lc.getSubject()));

        lc = context("jdoe", "secret", "nested");
        lc.login();
        assertEquals(new TreeSet(java.util.Arrays.asList(
            "uid=jdoe,ou=people,dc=example,dc=com", "cn=devs,ou=groups,dc=example,dc=com",
            "cn=staff,ou=groups,dc=example,dc=com")), names(lc.getSubject()));
    }

    @Test
    public void nestedGroupsInACycleAndTheRoleSearchScope() throws Exception
    {
        final Map o = options("nested");
        o.put("oracle.security.jaas.ldap.role.searchscope", "onelevel");
        Configuration conf = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry(
                    LDAPLoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, o)};
            }
        };
        LoginContext lc = new LoginContext("ldapapp", new Subject(),
                                           new JAZNCallbackHandler(null, null, "mary", "secret"), conf);
        lc.login();
        assertEquals(new TreeSet(java.util.Arrays.asList(
            "uid=mary,ou=people,dc=example,dc=com", "cn=ring1,ou=groups,dc=example,dc=com",
            "cn=ring2,ou=groups,dc=example,dc=com")), names(lc.getSubject()));
    }

    @Test
    public void wrongPasswordOrUnknownUserFails() throws Exception
    {
        String[][] tries = {{"jdoe", "wrong"}, {"nobody", "secret"}};
        for (int i = 0; i < tries.length; i++) {
            try {
                context(tries[i][0], tries[i][1], "direct").login();
                fail("login of " + tries[i][0]);
            } catch (LoginException expected) {
            }
        }
    }

    @Test
    public void samlSubjectOfAStackedWSSLoginModuleIsMappedByItsAttribute() throws Exception
    {
        final Map o = options("direct"), w = new HashMap();
        w.put("mapping.attribute", "uid");
        Configuration conf = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {
                    new AppConfigurationEntry(WSSLoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL, w),
                    new AppConfigurationEntry(LDAPLoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, o)};
            }
        };
        for (String user : new String[] {"jdoe", "nobody"}) {
            Document doc = XMLUtils.createDocument();
            NameIdentifier n = new NameIdentifier(doc);
            n.setValue(user);
            oracle.security.xmlsec.saml.Subject subject = new oracle.security.xmlsec.saml.Subject(doc);
            subject.setNameIdentifier(n);
            AuthenticationStatement st = new AuthenticationStatement(doc);
            st.setSubject(subject);
            Assertion a = new Assertion(doc);
            a.addStatement(st);
            WSSCallbackHandler h = new WSSCallbackHandler(null);
            h.setAssertion(a);
            LoginContext lc = new LoginContext("saml", new Subject(), h, conf);
            try {
                lc.login();
                assertTrue(user, names(lc.getSubject()).contains("uid=jdoe,ou=people,dc=example,dc=com"));
            } catch (LoginException e) {
                assertEquals(e.toString(), "nobody", user);
            }
        }
    }
}
