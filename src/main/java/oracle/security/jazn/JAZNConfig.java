package oracle.security.jazn;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.spi.xml.XMLJAZNProvider;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The configuration of JAZN: which provider keeps the realms and policy
 * (XML or LDAP), where (location), the default realm and the other
 * settings. It is read from a jazn.xml file:
 * <pre>
 * &lt;jazn provider="XML" location="./jazn-data.xml" default-realm="jazn.com"&gt;
 *   &lt;property name="..." value="..."/&gt;
 * &lt;/jazn&gt;
 * </pre>
 * or made from properties. A file whose root is &lt;jazn-data&gt; is taken as
 * the XML provider's own data file. The default configuration is the file
 * the system property <code>oracle.security.jazn.config</code> names.
 */
public class JAZNConfig
{
    public static final int JAAS_MODE_NULL = 0;
    public static final int JAAS_MODE_DOAS = 1;
    public static final int JAAS_MODE_DOAS_PRIVILEGED = 2;

    /** jazn.xml attribute -> property */
    private static final String[][] ATTRS = {
        {Env.XATTR_PROVIDER, Env.PROVIDER_TYPE},
        {Env.XATTR_LOCATION, Env.PROP_LOCATION},
        {Env.XATTR_DEFAULT_REALM, Env.PROP_DEFAULT_REALM},
        {Env.XATTR_PERSISTENCE, Env.PROP_PERSISTENCE},
        {Env.XATTR_AUTH_METHOD, Env.PROP_AUTH_METHOD},
        {Env.XATTR_RUNAS_MODE, Env.PROP_RUNAS_MODE},
        {Env.XATTR_JAAS_MODE, Env.PROP_JAAS_MODE},
        {Env.XATTR_DOASPRIV_MODE, Env.PROP_DOASPRIV_MODE},
    };

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static JAZNConfig s_default;

    private final Properties _props = new Properties();
    private JAZNProvider _provider;

    /** Reads a jazn.xml (or jazn-data.xml) file. */
    public JAZNConfig(String file)
    {
        File f = new File(file).getAbsoluteFile();
        _props.setProperty(Env.PROP_CONFIG, f.getPath());
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc = dbf.newDocumentBuilder().parse(f);
            Element root = doc.getDocumentElement();
            if (root.getNodeName().equalsIgnoreCase("jazn-data")) {
                _props.setProperty(Env.PROVIDER_TYPE, Env.PROVIDER_TYPE_XML);
                _props.setProperty(Env.PROP_LOCATION, f.getName());
                return;
            }
            NamedNodeMap attrs = root.getAttributes();
            for (int i = 0; i < ATTRS.length; i++) {
                Node a = attrs.getNamedItem(ATTRS[i][0]);
                if (a != null)
                    _props.setProperty(ATTRS[i][1], a.getNodeValue());
            }
            NodeList nl = root.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equalsIgnoreCase("property")) {
                    Element e = (Element)n;
                    _props.setProperty(e.getAttribute("name"), e.getAttribute("value"));
                }
            }
        } catch (Exception e) {
            throw new JAZNRuntimeException("Cannot read the JAZN configuration " + f + ": " + e.getMessage(), e);
        }
    }

    public JAZNConfig(Properties props)
    {
        if (props != null)
            _props.putAll(props);
    }

    /**
     * The default configuration: the file named by the system property
     * oracle.security.jazn.config, else ${oracle.j2ee.home}/config/jazn.xml,
     * else an XML provider on ./jazn-data.xml.
     */
    public static synchronized JAZNConfig getJAZNConfig()
    {
        if (s_default == null) {
            String path = System.getProperty(Env.JAZN_CONFIG);
            if (path == null) {
                String home = System.getProperty(Env.J2EE_HOME);
                if (home != null && new File(home, Env.JAZN_CONFIG_FILE_DEFAULT).isFile())
                    path = new File(home, Env.JAZN_CONFIG_FILE_DEFAULT).getPath();
            }
            s_default = (path != null) ? new JAZNConfig(path) : new JAZNConfig(new Properties());
        }
        return s_default;
    }

    /** The configuration of this server instance (the default one in a plain JVM). */
    public static JAZNConfig getOC4JInstanceConfig()
    {
        return getJAZNConfig();
    }

    /** The instance's XML configuration: the instance configuration where it is XML. */
    public static JAZNConfig getOC4JInstanceXMLConfig()
    {
        JAZNConfig c = getOC4JInstanceConfig();
        if (Env.PROVIDER_TYPE_XML.equalsIgnoreCase(c.getProviderType()))
            return c;
        Properties p = c.getPropertiesCopy();
        p.setProperty(Env.PROVIDER_TYPE, Env.PROVIDER_TYPE_XML);
        p.remove(Env.PROP_LOCATION);
        return new JAZNConfig(p);
    }

    public String getProperty(String key)
    {
        return _props.getProperty(key);
    }

    public void setProperty(String key, String value)
    {
        _props.setProperty(key, value);
    }

    public void removeProperty(String key)
    {
        _props.remove(key);
    }

    public Properties getProperties()
    {
        return _props;
    }

    public Properties getPropertiesCopy()
    {
        Properties p = new Properties();
        p.putAll(_props);
        return p;
    }

    public String getDefaultRealm()
    {
        return getProperty(Env.PROP_DEFAULT_REALM);
    }

    /** XML (the default) or LDAP. */
    public String getProviderType()
    {
        String t = getProperty(Env.PROVIDER_TYPE);
        return (t == null || t.length() == 0) ? Env.PROVIDER_TYPE_DEFAULT : t;
    }

    public int getJaasMode()
    {
        String m = getProperty(Env.PROP_JAAS_MODE);
        if (Env.JAAS_MODE_DOAS.equalsIgnoreCase(m))
            return JAAS_MODE_DOAS;
        if (Env.JAAS_MODE_DOAS_PRIVILEGED.equalsIgnoreCase(m))
            return JAAS_MODE_DOAS_PRIVILEGED;
        return JAAS_MODE_NULL;
    }

    private File getConfigDir()
    {
        String c = getProperty(Env.PROP_CONFIG);
        return (c == null) ? null : new File(c).getParentFile();
    }

    /**
     * Where the provider keeps its data: for XML a file URL (relative paths
     * are taken from the directory of the jazn.xml), for LDAP the ldap URL.
     */
    public URL getLocationURL()
    {
        String loc = getProperty(Env.PROP_LOCATION);
        if (loc == null || loc.length() == 0) {
            if (!Env.PROVIDER_TYPE_XML.equalsIgnoreCase(getProviderType()))
                return null;
            loc = Env.XML_STORE_FS_JAZN_DEFAULT;
        }
        try {
            if (loc.indexOf(":/") > 1)
                return new URL(loc);
            File f = new File(Misc.expand(loc));
            if (!f.isAbsolute() && getConfigDir() != null)
                f = new File(getConfigDir(), f.getPath());
            return Misc.fileToEncodedURL(f);
        } catch (MalformedURLException e) {
            throw new JAZNRuntimeException(e.getMessage(), e);
        }
    }

    /** The deployment this configuration belongs to: its deployment.url, or else its jazn.xml. */
    public URL getDeploymentURL()
    {
        try {
            String d = getProperty(Env.DEPLOYMENT_URL);
            if (d != null)
                return new URL(d);
            String c = getProperty(Env.PROP_CONFIG);
            return (c == null) ? null : Misc.fileToEncodedURL(new File(c));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The provider of this configuration, made on first use. */
    public synchronized JAZNProvider getJAZNProvider()
    {
        if (_provider == null) {
            String type = getProviderType();
            if (Env.PROVIDER_TYPE_XML.equalsIgnoreCase(type)) {
                _provider = new XMLJAZNProvider(this);
            } else {
                String cls = Env.PROVIDER_TYPE_LDAP.equalsIgnoreCase(type) ? Env.PROVIDER_LDAP : getProperty(Env.PROVIDER);
                if (cls == null)
                    throw new JAZNRuntimeException("Unknown provider type: " + type);
                _provider = (JAZNProvider)Misc.newJAZNInstance(this, cls, null, true);
            }
            if (LOGGER.isLoggable(Level.FINER))
                LOGGER.log(Level.FINER, "provider=" + _provider);
        }
        return _provider;
    }

    public RealmManager getRealmManager()
    {
        return getJAZNProvider().getRealmManager();
    }

    public JAZNPolicy getPolicy()
    {
        return getJAZNProvider().getPolicy();
    }

    public LoginModuleManager getLoginModuleManager()
    {
        return getJAZNProvider().getLoginModuleManager();
    }

    /**
     * Writes this configuration as a jazn.xml &lt;jazn&gt; element; with
     * <code>withProperties</code> the other settings follow as &lt;property&gt;
     * elements.
     */
    public void writeXML(FormattedWriter writer, boolean withProperties) throws IOException
    {
        Map rest = new TreeMap(_props);
        rest.remove(Env.PROP_CONFIG);
        StringBuffer sb = new StringBuffer("<jazn");
        for (int i = 0; i < ATTRS.length; i++) {
            Object v = rest.remove(ATTRS[i][1]);
            if (v != null)
                sb.append(' ').append(ATTRS[i][0]).append("=\"").append(attr(v.toString())).append('"');
        }
        if (!withProperties || rest.isEmpty()) {
            writer.writeln(sb.append(" />").toString());
            return;
        }
        writer.writeln(sb.append('>').toString());
        for (Iterator it = rest.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            writer.writeln("  <property name=\"" + attr(e.getKey().toString()) + "\" value=\"" +
                           attr(e.getValue().toString()) + "\" />");
        }
        writer.writeln("</jazn>");
    }

    private static String attr(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    public String toString()
    {
        return "[JAZNConfig: provider=" + getProviderType() + " location=" + getProperty(Env.PROP_LOCATION) +
            " config=" + getProperty(Env.PROP_CONFIG) + "]";
    }
}
