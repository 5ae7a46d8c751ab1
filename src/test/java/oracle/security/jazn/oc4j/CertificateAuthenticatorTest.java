package oracle.security.jazn.oc4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.naming.directory.DirContext;
import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import com.dorbevel.server.http.WebServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import oracle.ldap.util.jndi.ConnectionUtil;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.login.module.X509LoginModule;
import oracle.security.jazn.spi.ldap.DirContextPool;
import oracle.security.jazn.spi.ldap.Directory;
import oracle.security.jazn.sso.SSOTest;
import oracle.security.jazn.util.LoadOidData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Client certificates: over TLS in Jetty, the certificate
 * authenticator maps a client's certificate (its CN) to the realm user
 * through X509LoginModule; without a certificate the page answers 403.
 */
public class CertificateAuthenticatorTest
{
    private static final String PW = "changeit";
    private static WebServer server;
    private static File dir;

    private static void keytool(String alias, String dn) throws Exception
    {
        String kt = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(kt, "-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048",
                                       "-dname", dn, "-validity", "30", "-storetype", "PKCS12",
                                       "-keystore", new File(dir, alias + ".p12").getPath(),
                                       "-storepass", PW, "-keypass", PW)
            .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
    }

    private static KeyStore load(String alias) throws Exception
    {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, alias + ".p12"))) {
            ks.load(in, PW.toCharArray());
        }
        return ks;
    }

    @BeforeClass
    public static void start() throws Exception
    {
        dir = Files.createTempDirectory("certs").toFile();
        keytool("server", "CN=localhost");
        keytool("alice", "CN=alice,O=jazn");
        System.setProperty("webserver.ssl.port", "0");
        System.setProperty("webserver.keystore", new File(dir, "server.p12").getPath());
        System.setProperty("webserver.keystore.password", PW);
        System.setProperty("webserver.truststore", new File(dir, "alice.p12").getPath());
        try {
            server = SSOTest.startExample();
        } finally {
            System.clearProperty("webserver.ssl.port");
        }
    }

    @AfterClass
    public static void stop() throws Exception
    {
        SSOTest.stopExample(server);
    }

    private static int get(boolean withCertificate, StringBuffer body) throws Exception
    {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(withCertificate ? load("alice") : null, PW.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load("server"));
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection c = (HttpsURLConnection)new URL("https://localhost:" + server.getSSLPort() + "/sso/cert/")
            .openConnection();
        c.setSSLSocketFactory(ctx.getSocketFactory());
        int code = c.getResponseCode();
        if (code == 200)
            body.append(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        return code;
    }

    @Test
    public void certificateMapsToTheUser() throws Exception
    {
        StringBuffer page = new StringBuffer();
        assertEquals(200, get(true, page));
        assertTrue(page.toString(), page.indexOf("user: alice") >= 0 && page.indexOf("auth-type: CLIENT-CERT") >= 0);
        assertEquals(403, get(false, new StringBuffer()));
    }

    @Test
    public void certificateDNOfNoDirectoryUserIsRefused() throws Exception
    {
        InMemoryDirectoryServer ds = Directory.start();
        JAZNConfig c = Directory.config(ds);
        try {
            DirContext ctx = ConnectionUtil.getDefaultDirCtx("localhost", "" + ds.getListenPort(),
                                                             Directory.ADMIN, Directory.PASSWORD);
            new LoadOidData(ctx, Directory.defaultData(), "adminpw", false, null).loadData();
            ctx.close();
            final Map o = new HashMap();
            o.put("mapping.attribute", "DN");
            Configuration jaas = new Configuration() {
                public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                    return new AppConfigurationEntry[] {new AppConfigurationEntry(
                        X509LoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, o)};
                }
            };
            JAZNCallbackHandler h = new JAZNCallbackHandler(c, null, null, (char[])null);
            h.setX509Certificate((X509Certificate)load("alice").getCertificate("alice"));
            try {
                new LoginContext("x509", new Subject(), h, jaas).login();
                fail("CN=alice,O=jazn is no user of the directory");
            } catch (LoginException expected) {
            }
        } finally {
            DirContextPool.invalidatePool(c);
            ds.shutDown(true);
        }
    }

    @Test
    public void mappingAttributeWrittenInCapitals() throws Exception
    {
        JAZNConfig config = JAZNConfig.getJAZNConfig();
        String saved = config.getProperty("mapping.attribute");
        config.setProperty("mapping.attribute", "CN");
        try {
            StringBuffer page = new StringBuffer();
            assertEquals(200, get(true, page));
            assertTrue(page.toString(), page.indexOf("user: alice") >= 0);
        } finally {
            if (saved == null)
                config.removeProperty("mapping.attribute");
            else
                config.setProperty("mapping.attribute", saved);
        }
    }
}
