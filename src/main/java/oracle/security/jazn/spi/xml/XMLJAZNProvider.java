package oracle.security.jazn.spi.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XML provider: realms, policy, login-module configuration and the
 * permission and principal class descriptions, kept in a jazn-data.xml
 * file (the configuration's location):
 * <pre>
 * &lt;jazn-data&gt;
 *   &lt;jazn-realm&gt;...&lt;/jazn-realm&gt;
 *   &lt;jazn-policy&gt;...&lt;/jazn-policy&gt;
 *   &lt;jazn-permission-classes&gt;...&lt;/jazn-permission-classes&gt;
 *   &lt;jazn-principal-classes&gt;...&lt;/jazn-principal-classes&gt;
 *   &lt;jazn-loginconfig&gt;...&lt;/jazn-loginconfig&gt;
 * &lt;/jazn-data&gt;
 * </pre>
 * The file is read on first use; a missing file is an empty store.
 */
public class XMLJAZNProvider extends JAZNProvider
{
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private boolean _loaded;
    private XMLRealmManager _realmMgr;
    private XMLJAZNPolicy _policy;
    private XMLLoginModuleManager _lmMgr;
    private XMLPermissionClassManager _permClsMgr;
    private XMLPrincipalClassManager _prinClsMgr;
    private Thread _exitHook;

    public XMLJAZNProvider(JAZNConfig config)
    {
        super(config);
    }

    private synchronized void ensureLoaded()
    {
        if (_loaded)
            return;
        _loaded = true;
        try {
            load();
        } catch (JAZNException e) {
            _loaded = false;
            throw new JAZNRuntimeException(e.getMessage(), e);
        } catch (RuntimeException e) {
            _loaded = false;
            throw e;
        }
    }

    private void load() throws JAZNException
    {
        // the realm manager and policy stay the same objects, so that holders see a refresh
        if (_realmMgr == null)
            _realmMgr = new XMLRealmManager(_config);
        else
            _realmMgr.clear();
        if (_policy == null)
            _policy = new XMLJAZNPolicy(_config);
        else
            _policy.clear();
        _lmMgr = new XMLLoginModuleManager();
        _permClsMgr = null;
        _prinClsMgr = null;
        URL url = _config.getLocationURL();
        Element root = null;
        try {
            File f = toFile(url);
            if (f == null || f.exists()) {
                try (InputStream in = url.openStream()) {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    Document doc = dbf.newDocumentBuilder().parse(in, url.toString());
                    root = doc.getDocumentElement();
                }
            } else if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, "JAZN-XML: " + f + " does not exist; empty store.");
            }
        } catch (Exception e) {
            throw new JAZNException("Cannot read " + url + ": " + e.getMessage(), e);
        }
        if (root == null)
            return;
        // realms first: the policy's principals refer to them
        Node n = child(root, "jazn-realm");
        if (n != null)
            _realmMgr.init(n);
        n = child(root, "jazn-policy");
        if (n != null)
            _policy.init(n);
        n = child(root, "jazn-permission-classes");
        if (n != null)
            _permClsMgr = new XMLPermissionClassManager(_config, n);
        n = child(root, "jazn-principal-classes");
        if (n != null)
            _prinClsMgr = new XMLPrincipalClassManager(_config, n);
        n = child(root, "jazn-loginconfig");
        if (n != null)
            _lmMgr = new XMLLoginModuleManager(n);
    }

    private static Node child(Element root, String name)
    {
        NodeList nl = root.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE && nl.item(i).getNodeName().equalsIgnoreCase(name))
                return nl.item(i);
        return null;
    }

    private static File toFile(URL url)
    {
        if (url == null || !"file".equalsIgnoreCase(url.getProtocol()))
            return null;
        try {
            return new File(url.toURI());
        } catch (Exception e) {
            return new File(url.getPath());
        }
    }

    public RealmManager getRealmManager()
    {
        ensureLoaded();
        return _realmMgr;
    }

    public JAZNPolicy getPolicy()
    {
        ensureLoaded();
        return _policy;
    }

    public LoginModuleManager getLoginModuleManager()
    {
        ensureLoaded();
        return _lmMgr;
    }

    /** Writes the whole store to its file (through a temporary file beside it). */
    public synchronized void persist() throws JAZNException
    {
        ensureLoaded();
        URL url = _config.getLocationURL();
        File f = toFile(url);
        if (f == null)
            throw new JAZNException("Cannot write to " + url);
        File tmp = new File(f.getPath() + ".tmp");
        try {
            File dir = f.getAbsoluteFile().getParentFile();
            if (dir != null)
                dir.mkdirs();
            try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8")) {
                writeXML(w);
            }
            if (!tmp.renameTo(f)) {
                f.delete();
                if (!tmp.renameTo(f))
                    throw new IOException("cannot replace " + f);
            }
            clearDirtyBit();
        } catch (IOException e) {
            tmp.delete();
            throw new JAZNException("Cannot write " + f + ": " + e.getMessage(), e);
        }
    }

    /** Writes the store when the JVM exits (if it changed by then). */
    synchronized void persistAtExit()
    {
        if (_exitHook != null)
            return;
        _exitHook = new Thread("JAZN-XML persist") {
            public void run() {
                try {
                    if (isDirty())
                        persist();
                } catch (JAZNException e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        };
        Runtime.getRuntime().addShutdownHook(_exitHook);
    }

    /** Reads the store again from its file; unsaved changes are lost. */
    public synchronized void refresh() throws JAZNException
    {
        _loaded = true;
        load();
        clearDirtyBit();
        setOutOfSyncBit(false);
    }

    public void writeXML(Writer writer) throws IOException
    {
        ensureLoaded();
        FormattedWriter w = new FormattedWriter(writer, 0);
        w.writeln("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone='yes'?>");
        w.writeln("<jazn-data>");
        _realmMgr.writeXML(1, writer);
        _policy.writeXML(1, writer);
        if (_permClsMgr != null)
            _permClsMgr.writeXML(1, writer);
        if (_prinClsMgr != null)
            _prinClsMgr.writeXML(1, writer);
        _lmMgr.writeXML(1, writer);
        w.writeln("</jazn-data>");
        w.flush();
    }

    public String toString()
    {
        return "[XMLJAZNProvider: " + _config.getLocationURL() + "]";
    }
}
