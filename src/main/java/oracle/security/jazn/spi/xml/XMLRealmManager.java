package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.util.FormattedWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The realms of the XML provider: the &lt;realm&gt; elements of &lt;jazn-realm&gt;.
 */
public class XMLRealmManager extends PersistableObject implements RealmManager
{
    private final List _realms = new ArrayList();

    public XMLRealmManager(JAZNConfig config)
    {
        super(config);
    }

    void init(Node node) throws JAZNException
    {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equalsIgnoreCase("realm")) {
                XMLRealm realm = new XMLRealm(getJAZNConfig());
                synchronized (_realms) {
                    _realms.add(realm);
                }
                realm.init(n);
            }
        }
    }

    void clear()
    {
        synchronized (_realms) {
            _realms.clear();
        }
    }

    public Realm getRealm(String name)
    {
        if (name == null)
            return null;
        synchronized (_realms) {
            for (Iterator it = _realms.iterator(); it.hasNext();) {
                XMLRealm r = (XMLRealm)it.next();
                if (name.equals(r.getName()))
                    return r;
            }
        }
        return null;
    }

    public Set getRealms()
    {
        synchronized (_realms) {
            return new HashSet(_realms);
        }
    }

    public void writeXML(int indentation, Writer writer) throws IOException
    {
        FormattedWriter w = new FormattedWriter(writer, indentation);
        w.writeCommentLn("JAZN Realm Data");
        w.writeln("<jazn-realm>");
        List realms;
        synchronized (_realms) {
            realms = new ArrayList(_realms);
        }
        for (int i = 0; i < realms.size(); i++)
            ((XMLRealm)realms.get(i)).writeXML(indentation + 1, writer);
        w.writeln("</jazn-realm>");
    }
}
