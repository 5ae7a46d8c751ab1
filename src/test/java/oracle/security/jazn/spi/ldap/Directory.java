package oracle.security.jazn.spi.ldap;

import java.io.File;
import java.util.Properties;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import oracle.security.jazn.JAZNConfig;

/**
 * The in-memory directory of examples/jazn/directory.ldif (base
 * cn=OracleContext, no schema checking) on a free port, and a JAZN
 * configuration of the directory provider bound as cn=orcladmin.
 */
public final class Directory
{
    public static final String ADMIN = "cn=orcladmin,cn=OracleContext";
    public static final String PASSWORD = "welcome1";

    private Directory() {}

    public static InMemoryDirectoryServer start() throws Exception
    {
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("cn=OracleContext");
        cfg.setSchema(null);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        InMemoryDirectoryServer ds = new InMemoryDirectoryServer(cfg);
        ds.importFromLDIF(true, new File("examples/jazn/directory.ldif"));
        ds.startListening();
        return ds;
    }

    /** The default JAZN data file (AssociateOID's .sbs). */
    public static String defaultData()
    {
        return new File("src/main/resources/oracle/security/jazn/install/oidConfigForOc4j.sbs").getPath();
    }

    public static JAZNConfig config(InMemoryDirectoryServer ds)
    {
        Properties p = new Properties();
        p.setProperty("provider.type", "LDAP");
        p.setProperty("location", "ldap://localhost:" + ds.getListenPort());
        p.setProperty("realm.default", "jazn.com");
        p.setProperty("ldap.user", ADMIN);
        p.setProperty("ldap.password", "!" + PASSWORD);
        p.setProperty("ldap.protocol", "no-ssl");
        return new JAZNConfig(p);
    }
}
