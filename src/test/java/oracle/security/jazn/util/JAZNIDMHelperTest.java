package oracle.security.jazn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.DynamicMBean;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * JAZNIDMHelper's JMX helpers hand out the directory settings of the
 * instance and the XML provider's settings that a JAZN MBean reports, to
 * callers the policy allows; a "{903}" credential is refused.
 */
public class JAZNIDMHelperTest
{
    private Policy _saved;

    @Before
    public void allowAll()
    {
        _saved = Policy.getPolicy();
        Policy.setPolicy(new Policy() {
            public boolean implies(ProtectionDomain d, Permission p) {
                return true;
            }
        });
    }

    @After
    public void restore()
    {
        Policy.setPolicy(_saved);
        System.clearProperty(Env.J2EE_HOME);
    }

    private static void home(String password) throws Exception
    {
        File home = Files.createTempDirectory("j2ee").toFile();
        new File(home, "config").mkdirs();
        Files.write(new File(home, "config/jazn.xml").toPath(), (
            "<jazn provider=\"LDAP\" location=\"ldap://dir.example:3890\" default-realm=\"us\">"
            + "<property name=\"ldap.user\" value=\"cn=jaznadmin1\"/>"
            + "<property name=\"ldap.password\" value=\"" + password + "\"/>"
            + "<property name=\"ldap.protocol\" value=\"no-ssl\"/></jazn>").getBytes());
        System.setProperty(Env.J2EE_HOME, home.getPath());
    }

    /** The JAZN configuration MBean of the server, as far as the helper asks it. */
    public static class ConfigBean implements DynamicMBean
    {
        public Object invoke(String op, Object[] args, String[] sig)
        {
            if (!"getProperty".equals(op))
                throw new UnsupportedOperationException(op);
            return "location".equals(args[0]) ? "jazn-data.xml"
                : "deployment.url".equals(args[0]) ? "file:/srv/app/" : "realm.default".equals(args[0]) ? "jazn.com" : null;
        }
        public Object getAttribute(String a) { return null; }
        public void setAttribute(Attribute a) {}
        public AttributeList getAttributes(String[] a) { return new AttributeList(); }
        public AttributeList setAttributes(AttributeList a) { return a; }
        public MBeanInfo getMBeanInfo() { return new MBeanInfo(getClass().getName(), "", null, null, null, null); }
    }

    @Test
    public void directoryAndXmlProviderDetails() throws Exception
    {
        home("!secret");
        Map oid = JAZNIDMHelper.getDetailsForOID();
        assertEquals("ldap://dir.example:3890", oid.get(JAZNIDMHelper.URL));
        assertEquals("cn=jaznadmin1", oid.get(JAZNIDMHelper.PRINCIPAL));
        assertEquals("secret", oid.get(JAZNIDMHelper.CREDENTIAL));
        assertEquals("no-ssl", oid.get(JAZNIDMHelper.LDAP_PROTOCOL));
        assertEquals("us", oid.get(JAZNIDMHelper.DEF_REALM_NAME));

        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("test.jazn:type=JAZNConfig");
        mbs.registerMBean(new ConfigBean(), name);
        try {
            Map xml = JAZNIDMHelper.getDetailsForXMLProvider(mbs, name);
            assertEquals("file:/srv/app/jazn-data.xml", xml.get(JAZNIDMHelper.XML_FILE_PATH));
            assertEquals("jazn.com", xml.get(JAZNIDMHelper.DEF_REALM_NAME));
        } finally {
            mbs.unregisterMBean(name);
        }

        home("{903}c2VjcmV0");
        try {
            JAZNIDMHelper.getDetailsForOID();
            fail("a {903} credential was read");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
