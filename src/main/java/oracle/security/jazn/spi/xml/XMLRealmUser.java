package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.css.HTMLLatin1CharEncoder;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A user of an XML realm. Its password is kept in the &lt;credentials&gt;
 * element, in clear text marked by a leading "!". Credentials in any
 * other form (such as the obfuscated "{903}" form) are kept as they are
 * but cannot be read: such a user cannot log in until a new password is set.
 */
public class XMLRealmUser extends XMLRealmPrincipal implements RealmUser
{
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final HTMLLatin1CharEncoder ENCODER = new HTMLLatin1CharEncoder();

    private String _password;     // clear text, or null
    private String _sealedCred;   // stored credentials that cannot be read
    private boolean _deactivated;

    public XMLRealmUser(JAZNConfig config, XMLRealm realm)
    {
        super(config, realm);
    }

    XMLRealmUser(JAZNConfig config, XMLRealm realm, String name, String cred,
                 String displayName, String description, boolean isAdmin, boolean deactivated)
    {
        super(config, realm);
        setName(name);
        _password = cred;
        _displayName = displayName;
        _description = description;
        _isAdmin = isAdmin;
        _deactivated = deactivated;
    }

    XMLRealmUser(JAZNConfig config, XMLRealm realm, String name, byte[] cred,
                 String displayName, String description, boolean isAdmin, boolean deactivated)
    {
        this(config, realm, name, (cred == null) ? null : utf8(cred), displayName, description,
             isAdmin, deactivated);
    }

    private static String utf8(byte[] b)
    {
        try {
            return new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    void init(Node node) throws JAZNException
    {
        super.init(node);
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Node v = n.getFirstChild();
            String value = (v == null) ? null : v.getNodeValue().trim();
            if (n.getNodeName().equalsIgnoreCase("credentials") && value != null)
                setStoredCredentials(value);
            else if (n.getNodeName().equalsIgnoreCase("deactivated"))
                _deactivated = "true".equalsIgnoreCase(value);
        }
    }

    private void setStoredCredentials(String value)
    {
        if (value.startsWith("!")) {
            _password = value.substring(1);
            _sealedCred = null;
        } else {
            _password = null;
            _sealedCred = value;
            LOGGER.log(Level.WARNING, "The credentials of user " + _name +
                       " are not in clear text (\"!\") form; the user cannot log in until a new password is set.");
        }
    }

    /** Checks a password; a deactivated user or one without readable credentials fails. */
    public boolean authenticate(char[] password)
    {
        if (_deactivated || _password == null || password == null)
            return false;
        try {
            return MessageDigest.isEqual(_password.getBytes("UTF-8"), new String(password).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    public boolean hasCredentials()
    {
        return _password != null || _sealedCred != null;
    }

    /** The password in clear (UTF-8), or null where there is none that can be read. */
    public byte[] getClrCredentials()
    {
        if (_password == null)
            return null;
        try {
            return _password.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** Sets a new password, without asking for the old one. */
    public void setCredentialsNoCheck(String password) throws JAZNException
    {
        _password = password;
        _sealedCred = null;
        conditionalPersist();
    }


    public boolean isDeactivated()
    {
        return _deactivated;
    }

    public void setDeactivated(boolean deactivated)
    {
        _deactivated = deactivated;
        try {
            conditionalPersist();
        } catch (JAZNException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public String toString()
    {
        return "[XMLRealmUser: " + getFullName() + "]";
    }

    private static String enc(String s)
    {
        return ENCODER.process(s);
    }

    public void writeXML(int indentation, Writer writer) throws IOException
    {
        FormattedWriter w = new FormattedWriter(writer, indentation);
        FormattedWriter w1 = new FormattedWriter(writer, indentation + 1);
        w.writeln("<user>");
        w1.writeln("<name>" + enc(getNickName()) + "</name>");
        if (_displayName != null)
            w1.writeln("<display-name>" + enc(_displayName) + "</display-name>");
        if (_description != null)
            w1.writeln("<description>" + enc(_description) + "</description>");
        if (getID() != null)
            w1.writeln("<guid>" + getID() + "</guid>");
        if (_password != null)
            w1.writeln("<credentials>!" + enc(_password) + "</credentials>");
        else if (_sealedCred != null)
            w1.writeln("<credentials>" + enc(_sealedCred) + "</credentials>");
        if (_deactivated)
            w1.writeln("<deactivated>true</deactivated>");
        w.writeln("</user>");
    }
}
