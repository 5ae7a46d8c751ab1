package oracle.security.jazn.spi.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.PropertyPermission;

import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JazData;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The XML provider reads jazn-data.xml, takes changes and writes them back. */
public class XMLJAZNProviderTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readChangeWriteReadBack() throws Exception
    {
        File data = JazData.write(tmp.newFolder());
        JAZNConfig config = JazData.config(data);

        // read
        Realm realm = config.getRealmManager().getRealm("jazn.com");
        UserManager um = realm.getUserManager();
        RoleManager rm = realm.getRoleManager();
        XMLRealmUser alice = (XMLRealmUser)um.getUser("alice");
        assertTrue(alice.authenticate("secret".toCharArray()));
        assertFalse(alice.authenticate("wrong".toCharArray()));
        assertTrue(rm.getGrantedRoles(alice, true).contains(rm.getRole("users")));
        assertTrue(rm.getGrantedRoles(alice, false).contains(rm.getRole("staff")));
        assertFalse(rm.getGrantedRoles(alice, true).contains(rm.getRole("staff")));
        assertTrue(config.getPolicy().hasPermission(new Grantee(rm.getRole("users")),
                                                    new PropertyPermission("user.home", "read")));
        AppConfigurationEntry e = config.getLoginModuleManager().getAppConfigurationEntry(
            "myapp", "oracle.security.jazn.login.module.RealmLoginModule");
        assertEquals(AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, e.getControlFlag());
        assertEquals("true", e.getOptions().get("addAllRoles"));

        // change (persistence ALL writes each change)
        XMLRealmUser carol = (XMLRealmUser)um.createUser("carol", "pw1");
        XMLRealmUser erin = (XMLRealmUser)((XMLUserManager)um).createUser("erin", "pw2".getBytes("UTF-8"), null, null, false);
        assertTrue(erin.authenticate("pw2".toCharArray()));
        RealmRole admins = rm.createRole("admins");
        rm.grantRole(carol, admins);
        alice.setCredentialsNoCheck("newsecret");
        um.dropUser("bob", true);
        assertTrue(new String(Files.readAllBytes(data.toPath()), "UTF-8").contains("<name>carol</name>"));

        // read back
        JAZNConfig again = JazData.config(data);
        Realm r2 = again.getRealmManager().getRealm("jazn.com");
        XMLRealmUser carol2 = (XMLRealmUser)r2.getUserManager().getUser("carol");
        assertTrue(carol2.authenticate("pw1".toCharArray()));
        assertTrue(r2.getRoleManager().getGrantedRoles(carol2, true)
                   .contains(r2.getRoleManager().getRole("admins")));
        XMLRealmUser alice2 = (XMLRealmUser)r2.getUserManager().getUser("alice");
        assertTrue(alice2.authenticate("newsecret".toCharArray()));
        assertFalse(alice2.authenticate("secret".toCharArray()));
        assertNull(r2.getUserManager().getUser("bob"));
        assertTrue(again.getPolicy().hasPermission(new Grantee(r2.getRoleManager().getRole("users")),
                                                   new PropertyPermission("user.home", "read")));
        assertNotNull(again.getLoginModuleManager().getAppConfigurationEntry("myapp"));
    }

    /** A save writes the login modules, an escaped value, the principal classes and a realm name holding
     *  a markup character as they were read. */
    @Test
    public void savedFileReadsBackAsItWas() throws Exception
    {
        File data = JazData.write(tmp.newFolder());
        Files.write(data.toPath(), JazData.XML
            .replace("<value>true</value>", "<value>a&amp;b</value>")
            .replace("</login-modules>", "<login-module><control-flag>optional</control-flag></login-module></login-modules>")
            .replace(" </jazn-realm>", "  <realm><name>R&amp;D</name><users/><roles/></realm>\n </jazn-realm>")
            .replace(" </jazn-loginconfig>", "  <application><name>bare</name></application>\n </jazn-loginconfig>\n"
                     + " <jazn-principal-classes><principal-class><name>P</name><type>jdk</type><class>x.P</class>"
                     + "<name-description-map>\n  <name-description-pair><name>n</name><description>d</description>"
                     + "</name-description-pair>\n </name-description-map></principal-class></jazn-principal-classes>")
            .getBytes("UTF-8"));
        JAZNConfig config = JazData.config(data);
        assertEquals(1, config.getLoginModuleManager().getAppConfigurationEntry("myapp").length);
        config.getRealmManager().getRealm("jazn.com").getUserManager().createUser("carol", "pw1");

        String saved = new String(Files.readAllBytes(data.toPath()), "UTF-8");
        assertEquals(1, saved.split("<name-description-pair>", -1).length - 1);
        JAZNConfig again = JazData.config(data);
        AppConfigurationEntry[] e = again.getLoginModuleManager().getAppConfigurationEntry("myapp");
        assertEquals(1, e.length);
        assertEquals("a&b", e[0].getOptions().get("addAllRoles"));
        assertNull(again.getLoginModuleManager().getAppConfigurationEntry("bare"));
        assertNotNull(again.getRealmManager().getRealm("jazn.com").getUserManager().getUser("carol"));
        assertNotNull(again.getRealmManager().getRealm("R&D"));
    }

    /** A grant to a role the realm does not have leaves the other grants working. */
    @Test
    public void grantToAnUnknownRole() throws Exception
    {
        File data = JazData.write(tmp.newFolder());
        Files.write(data.toPath(), JazData.XML.replace(" </jazn-policy>",
            "  <grant><grantee><principals><principal><realm-name>jazn.com</realm-name><type>role</type>"
            + "<class>oracle.security.jazn.spi.xml.XMLRealmRole</class><name>ghosts</name>"
            + "</principal></principals></grantee><permissions><permission><class>java.util.PropertyPermission"
            + "</class><name>java.home</name><actions>read</actions></permission></permissions></grant>\n"
            + "  <grant><grantee><principals><principal><realm-name>jazn.com</realm-name>"
            + "<class>oracle.security.jazn.spi.xml.XMLRealmRole</class><name>users</name>"
            + "</principal></principals></grantee><permissions><permission><class>java.util.PropertyPermission"
            + "</class><name>java.version</name><actions>read</actions></permission></permissions></grant>\n"
            + "  <grant><grantee><principals><principal><class>com.example.NoSuchPrincipal</class><name>x</name>"
            + "</principal></principals></grantee><permissions><permission><class>java.util.PropertyPermission"
            + "</class><name>java.vendor</name><actions>read</actions></permission></permissions></grant>\n </jazn-policy>")
            .getBytes("UTF-8"));
        JAZNConfig config = JazData.config(data);
        RoleManager rm = config.getRealmManager().getRealm("jazn.com").getRoleManager();
        assertTrue(config.getPolicy().hasPermission(new Grantee(rm.getRole("users")),
                                                    new PropertyPermission("user.home", "read")));
        assertFalse(config.getPolicy().hasPermission(new Grantee(rm.getRole("users")),
                                                     new PropertyPermission("java.home", "read")));
        // a principal without its type, or of a class not at hand, is kept: its grant goes to no one else
        assertFalse(config.getPolicy().hasPermission(new Grantee(rm.getRole("users")),
                                                     new PropertyPermission("java.version", "read")));
        assertFalse(config.getPolicy().hasPermission(new Grantee(rm.getRole("users")),
                                                     new PropertyPermission("java.vendor", "read")));
    }

    @Test
    public void obfuscatedCredentialsAreRefused() throws Exception
    {
        File data = JazData.write(tmp.newFolder());
        Realm realm = JazData.config(data).getRealmManager().getRealm("jazn.com");
        XMLRealmUser dave = (XMLRealmUser)realm.getUserManager().getUser("dave");
        assertTrue(dave.hasCredentials());
        assertNull(dave.getClrCredentials());
        assertFalse(dave.authenticate("anything".toCharArray()));
    }
}
