package oracle.security.jazn;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import oracle.security.jazn.util.Env;

/** A small jazn-data.xml for the tests, and a configuration on it. */
public final class JazData
{
    public static final String XML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
        "<jazn-data>\n" +
        " <jazn-realm>\n" +
        "  <realm>\n" +
        "   <name>jazn.com</name>\n" +
        "   <users>\n" +
        "    <user><name>alice</name><credentials>!secret</credentials></user>\n" +
        "    <user><name>bob</name><credentials>!bobpw</credentials></user>\n" +
        "    <user><name>dave</name><credentials>{903}AbCdEf</credentials></user>\n" +
        "   </users>\n" +
        "   <roles>\n" +
        "    <role><name>users</name><members><member><type>user</type><name>alice</name></member>" +
        "<member><type>user</type><name>bob</name></member></members></role>\n" +
        "    <role><name>staff</name><members><member><type>role</type><name>users</name></member></members></role>\n" +
        "   </roles>\n" +
        "  </realm>\n" +
        " </jazn-realm>\n" +
        " <jazn-policy>\n" +
        "  <grant>\n" +
        "   <grantee><principals><principal><realm-name>jazn.com</realm-name><type>role</type>" +
        "<class>oracle.security.jazn.spi.xml.XMLRealmRole</class><name>users</name></principal></principals></grantee>\n" +
        "   <permissions><permission><class>java.util.PropertyPermission</class><name>user.home</name>" +
        "<actions>read</actions></permission></permissions>\n" +
        "  </grant>\n" +
        " </jazn-policy>\n" +
        " <jazn-loginconfig>\n" +
        "  <application><name>myapp</name><login-modules><login-module>" +
        "<class>oracle.security.jazn.login.module.RealmLoginModule</class><control-flag>required</control-flag>" +
        "<options><option><name>addAllRoles</name><value>true</value></option></options>" +
        "</login-module></login-modules></application>\n" +
        " </jazn-loginconfig>\n" +
        "</jazn-data>\n";

    private JazData() {}

    public static File write(File dir) throws Exception
    {
        File f = new File(dir, "jazn-data.xml");
        Files.write(f.toPath(), XML.getBytes("UTF-8"));
        return f;
    }

    public static JAZNConfig config(File data)
    {
        Properties p = new Properties();
        p.setProperty(Env.PROVIDER_TYPE, "XML");
        p.setProperty(Env.PROP_LOCATION, data.getAbsolutePath());
        p.setProperty(Env.PROP_DEFAULT_REALM, "jazn.com");
        p.setProperty(Env.PERSISTENCE, Env.PERSISTENCE_ALL);
        return new JAZNConfig(p);
    }
}
