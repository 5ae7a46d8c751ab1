package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.css.HTMLLatin1CharEncoder;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.FormattedWriter;

/**
 * A role of an XML realm. It knows its members: the users and roles it
 * is granted to.
 */
public class XMLRealmRole extends XMLRealmPrincipal implements RealmRole
{
    private static final HTMLLatin1CharEncoder ENCODER = new HTMLLatin1CharEncoder();

    private final List _grantees = new ArrayList();

    XMLRealmRole(JAZNConfig config, XMLRealm realm)
    {
        super(config, realm);
    }

    XMLRealmRole(JAZNConfig config, XMLRealm realm, String name, String displayName,
                 String description, boolean isAdmin)
    {
        super(config, realm);
        setName(name);
        _displayName = displayName;
        _description = description;
        _isAdmin = isAdmin;
    }

    /** The users and roles this role is granted to. */
    List getGrantees()
    {
        synchronized (_grantees) {
            return new ArrayList(_grantees);
        }
    }

    boolean addGrantee(XMLRealmPrincipal p)
    {
        synchronized (_grantees) {
            return !_grantees.contains(p) && _grantees.add(p);
        }
    }

    boolean removeGrantee(XMLRealmPrincipal p)
    {
        synchronized (_grantees) {
            return _grantees.remove(p);
        }
    }

    /** Takes a user off this role's members (the user keeps its own list). */
    public void removeUserGrantee(XMLRealmUser user)
    {
        removeGrantee(user);
    }

    public String toString()
    {
        return "[XMLRealmRole: " + getFullName() + "]";
    }

    public void writeXML(int indentation, Writer writer) throws IOException
    {
        FormattedWriter w = new FormattedWriter(writer, indentation);
        FormattedWriter w1 = new FormattedWriter(writer, indentation + 1);
        FormattedWriter w2 = new FormattedWriter(writer, indentation + 2);
        FormattedWriter w3 = new FormattedWriter(writer, indentation + 3);
        w.writeln("<role>");
        w1.writeln("<name>" + ENCODER.process(getNickName()) + "</name>");
        if (_displayName != null)
            w1.writeln("<display-name>" + ENCODER.process(_displayName) + "</display-name>");
        if (_description != null)
            w1.writeln("<description>" + ENCODER.process(_description) + "</description>");
        if (getID() != null)
            w1.writeln("<guid>" + getID() + "</guid>");
        List members = getGrantees();
        if (!members.isEmpty()) {
            w1.writeln("<members>");
            for (int i = 0; i < members.size(); i++) {
                XMLRealmPrincipal p = (XMLRealmPrincipal)members.get(i);
                w2.writeln("<member>");
                w3.writeln("<type>" + ((p instanceof RealmUser) ? "user" : "role") + "</type>");
                w3.writeln("<name>" + ENCODER.process(p.getNickName()) + "</name>");
                w2.writeln("</member>");
            }
            w1.writeln("</members>");
        }
        w.writeln("</role>");
    }
}
