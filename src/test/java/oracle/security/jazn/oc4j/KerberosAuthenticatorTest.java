package oracle.security.jazn.oc4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.security.PrivilegedExceptionAction;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

import com.dorbevel.server.http.WebServer;

import oracle.security.jazn.sso.SSOTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Kerberos: against a KDC in this JVM (Apache Kerby), a browser's
 * SPNEGO token for alice lets the request through as alice (the Kerberos
 * user is mapped through the application's login module, LDAPLoginModule
 * with the asserted identity, against the in-memory directory, both named in
 * a JAAS file as the README says); a request
 * without a token is asked to negotiate (401).
 */
public class KerberosAuthenticatorTest
{
    private static final String KEY = "com.sun.security.auth.module.Krb5LoginModule";
    private static SimpleKdcServer kdc;
    private static WebServer server;
    private static InMemoryDirectoryServer ds;

    private static AppConfigurationEntry[] krb5(Map options)
    {
        return new AppConfigurationEntry[] {new AppConfigurationEntry(
            KEY, AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
    }

    @BeforeClass
    public static void start() throws Exception
    {
        File dir = Files.createTempDirectory("kdc").toFile();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        kdc = new SimpleKdcServer();
        kdc.setWorkDir(dir);
        kdc.setKdcHost("localhost");
        kdc.setKdcRealm("EXAMPLE.COM");
        kdc.setAllowUdp(false);
        kdc.setKdcTcpPort(port);
        kdc.init();
        kdc.start();
        kdc.createPrincipal("HTTP/localhost@EXAMPLE.COM", "httppw");
        kdc.createPrincipal("alice@EXAMPLE.COM", "secret");
        final File keytab = new File(dir, "http.keytab");
        kdc.exportPrincipal("HTTP/localhost@EXAMPLE.COM", keytab);
        System.setProperty("java.security.krb5.conf", new File(dir, "krb5.conf").getPath());
        System.setProperty("javax.security.auth.useSubjectCredsOnly", "false");

        InMemoryDirectoryServerConfig dc = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        dc.addAdditionalBindCredentials("cn=Directory Manager", "admin");
        dc.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        ds = new InMemoryDirectoryServer(dc);
        ds.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        ds.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        ds.add("dn: ou=groups,dc=example,dc=com", "objectClass: organizationalUnit", "ou: groups");
        ds.add("dn: uid=alice,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson",
               "uid: alice", "cn: Alice", "sn: A");
        ds.startListening();
        // the JAAS file a user writes: the service's keytab, and the application's Kerberos users
        // mapped in the directory
        File jaas = new File(dir, "jaas.conf");
        Files.write(jaas.toPath(), ("com.sun.security.jgss.krb5.accept {\n  " + KEY + " required useKeyTab=true keyTab=\""
            + keytab.getPath() + "\" principal=\"HTTP/localhost@EXAMPLE.COM\" storeKey=true doNotPrompt=true isInitiator=false;\n};\n"
            + "sso {\n  oracle.security.jazn.login.module.LDAPLoginModule required\n"
            + "  oracle.security.jaas.ldap.provider.url=\"ldap://localhost:" + ds.getListenPort() + "\"\n"
            + "  oracle.security.jaas.ldap.provider.user=\"cn=Directory Manager\" oracle.security.jaas.ldap.provider.credential=\"!admin\"\n"
            + "  oracle.security.jaas.ldap.provider.type=other oracle.security.jaas.ldap.provider.connect.pool=false\n"
            + "  oracle.security.jaas.ldap.lm.cache_enabled=false oracle.security.jaas.ldap.user.searchbase=\"ou=people,dc=example,dc=com\"\n"
            + "  oracle.security.jaas.ldap.user.searchscope=subtree oracle.security.jaas.ldap.user.name.attribute=uid\n"
            + "  oracle.security.jaas.ldap.role.searchbase=\"ou=groups,dc=example,dc=com\" oracle.security.jaas.ldap.role.searchscope=subtree\n"
            + "  oracle.security.jaas.ldap.role.name.attribute=cn oracle.security.jaas.ldap.membership.searchscope=direct\n"
            + "  oracle.security.jaas.ldap.member.attribute=member;\n};\n").getBytes("UTF-8"));
        System.setProperty("java.security.auth.login.config", jaas.getPath());
        server = SSOTest.startExample();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        SSOTest.stopExample(server);
        kdc.stop();
        ds.shutDown(true);
        System.clearProperty("javax.security.auth.useSubjectCredsOnly");
        System.clearProperty("java.security.auth.login.config");
    }

    /** A browser's SPNEGO token for the user, as the JDK's GSS makes it. */
    private static String negotiate(final String user, final String password) throws Exception
    {
        Configuration client = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return krb5(new HashMap());
            }
        };
        CallbackHandler cbh = new CallbackHandler() {
            public void handle(Callback[] cbs) {
                for (Callback c : cbs) {
                    if (c instanceof NameCallback)
                        ((NameCallback)c).setName(user);
                    else if (c instanceof PasswordCallback)
                        ((PasswordCallback)c).setPassword(password.toCharArray());
                }
            }
        };
        LoginContext lc = new LoginContext("client", new Subject(), cbh, client);
        lc.login();
        byte[] token = Subject.doAs(lc.getSubject(), (PrivilegedExceptionAction<byte[]>)() -> {
            GSSManager m = GSSManager.getInstance();
            GSSName service = m.createName("HTTP@localhost", GSSName.NT_HOSTBASED_SERVICE);
            GSSContext ctx = m.createContext(service, new Oid("1.3.6.1.5.5.2"), null, GSSContext.DEFAULT_LIFETIME);
            ctx.requestMutualAuth(false);
            return ctx.initSecContext(new byte[0], 0, 0);
        });
        return "Negotiate " + Base64.getEncoder().encodeToString(token);
    }

    private static HttpURLConnection get(String authorization) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL("http://localhost:" + server.getPort() + "/sso/kerberos/")
            .openConnection();
        c.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        if (authorization != null)
            c.setRequestProperty("Authorization", authorization);
        return c;
    }

    @Test
    public void spnegoLogsTheUserIn() throws Exception
    {
        HttpURLConnection c = get(null);
        assertEquals(401, c.getResponseCode());
        assertTrue(String.valueOf(c.getHeaderFields().get("WWW-Authenticate")).contains("Negotiate"));

        c = get(negotiate("alice@EXAMPLE.COM", "secret"));
        assertEquals(200, c.getResponseCode());
        String page = new String(c.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("user: alice"));
    }
}
