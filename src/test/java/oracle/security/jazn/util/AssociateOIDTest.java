package oracle.security.jazn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Set;

import javax.naming.CommunicationException;
import javax.net.ssl.SSLContext;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustStoreTrustManager;

import oracle.ldap.util.jndi.ConnectionUtil;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.spi.ldap.Directory;
import oracle.security.jazn.spi.ldap.DirContextPool;
import oracle.security.jazn.spi.ldap.LDAPProviderTest;

import org.junit.Test;

/**
 * AssociateOID adds JAZN's entity to the directory, rewrites the
 * instance's jazn.xml to the directory provider and loads the default data;
 * a realm login through the directory works afterwards.
 */
public class AssociateOIDTest
{
    @Test
    public void associateThenLogin() throws Exception
    {
        InMemoryDirectoryServer ds = Directory.start();
        JAZNConfig ldap = null;
        try {
            File home = Files.createTempDirectory("ohome").toFile();
            File config = new File(home, "j2ee/home/config");
            File install = new File(home, "j2ee/home/jazn/install");
            config.mkdirs();
            install.mkdirs();
            Files.write(new File(config, "jazn.xml").toPath(),
                        "<jazn provider=\"XML\" location=\"./jazn-data.xml\" default-realm=\"jazn.com\"/>".getBytes());
            Files.copy(new File(Directory.defaultData()).toPath(), new File(install, "oidConfigForOc4j.sbs").toPath());

            Hashtable p = new Hashtable();
            p.put(AssociateOID.OID_HOST, "localhost");
            p.put(AssociateOID.OID_PORT, "" + ds.getListenPort());
            p.put(AssociateOID.OID_USER, Directory.ADMIN);
            p.put(AssociateOID.OID_PASSWORD, Directory.PASSWORD);
            p.put(AssociateOID.ORACLE_HOME, home.getPath());
            p.put(AssociateOID.SSL_ONLY_FLAG, "false");
            p.put(AssociateOID.OC4J_ADMIN_PWD, "adminpw");
            new AssociateOID(p).configure();

            assertTrue(ds.entryExists("orclApplicationCommonName=jaznadmin1,cn=JAZNContext,cn=products,cn=OracleContext"));
            assertEquals(1, config.list((d, n) -> n.startsWith("jazn.xml.save")).length);
            ldap = new JAZNConfig(new File(config, "jazn.xml").getPath());
            assertEquals("LDAP", ldap.getProviderType());
            assertTrue(ldap.getProperty("ldap.user").contains("jaznadmin1"));

            Set principals = LDAPProviderTest.names(LDAPProviderTest.login(ldap, "jazn.com/oc4jadmin", "adminpw").getPrincipals());
            assertTrue(principals.toString(), principals.contains("oc4jadmin") && principals.contains("oc4j-administrators"));
        } finally {
            if (ldap != null)
                DirContextPool.invalidatePool(ldap);
            ds.shutDown(true);
        }
    }

    /** Over SSL the directory's certificate must be trusted; a trusted one connects. */
    @Test
    public void sslConnectionChecksTheDirectorysCertificate() throws Exception
    {
        File ks = new File(Files.createTempDirectory("ks").toFile(), "server.p12");
        assertEquals(0, new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
            "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=dns:localhost",
            "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit").inheritIO().start().waitFor());
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("cn=OracleContext");
        cfg.addAdditionalBindCredentials(Directory.ADMIN, Directory.PASSWORD);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPSConfig("ldaps", 0, new SSLUtil(
            new KeyStoreKeyManager(ks, "changeit".toCharArray(), "PKCS12", null), null).createSSLServerSocketFactory()));
        InMemoryDirectoryServer ds = new InMemoryDirectoryServer(cfg);
        ds.startListening();
        SSLContext jdk = SSLContext.getDefault();
        String port = "" + ds.getListenPort();
        String factory = "oracle.security.jazn.spi.ldap.JAZNSSLSocketFactoryImpl";
        try {
            try {
                ConnectionUtil.getSSLDirCtx("localhost", port, Directory.ADMIN, Directory.PASSWORD, factory);
                fail("an untrusted directory is connected to");
            } catch (CommunicationException expected) {
            }
            SSLContext.setDefault(new SSLUtil(
                new TrustStoreTrustManager(ks, "changeit".toCharArray(), "PKCS12", true)).createSSLContext());
            ConnectionUtil.getSSLDirCtx("localhost", port, Directory.ADMIN, Directory.PASSWORD, factory).close();
        } finally {
            SSLContext.setDefault(jdk);
            ds.shutDown(true);
        }
    }
}
