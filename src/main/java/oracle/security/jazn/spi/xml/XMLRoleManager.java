package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps the roles of an XML realm and who they are granted to. In
 * jazn-data.xml:
 * <pre>
 * &lt;roles&gt;
 *   &lt;role&gt;
 *     &lt;name&gt;r&lt;/name&gt;
 *     &lt;members&gt;&lt;member&gt;&lt;type&gt;user&lt;/type&gt;&lt;name&gt;u&lt;/name&gt;&lt;/member&gt;&lt;/members&gt;
 *   &lt;/role&gt;
 * &lt;/roles&gt;
 * </pre>
 */
public class XMLRoleManager extends PersistableObject implements RoleManager
{
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private final XMLRealm _realm;
    private final List _roles = new ArrayList();

    public XMLRoleManager(JAZNConfig config, XMLRealm realm)
    {
        super(config);
        _realm = realm;
    }

    /** Reads the roles, then their members (users must be read already). */
    public void init(Node rolesNode) throws JAZNException
    {
        NodeList nl = rolesNode.getChildNodes();
        List memberLists = new ArrayList();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equalsIgnoreCase("role"))
                continue;
            XMLRealmRole role = new XMLRealmRole(getJAZNConfig(), _realm);
            role.init(n);
            if (role.getID() == null)
                role.initGuid();
            _roles.add(role);
            memberLists.add(new Object[] {role, n});
        }
        for (int i = 0; i < memberLists.size(); i++) {
            Object[] rn = (Object[])memberLists.get(i);
            readMembers((XMLRealmRole)rn[0], (Node)rn[1]);
        }
    }

    private void readMembers(XMLRealmRole role, Node roleNode) throws JAZNException
    {
        NodeList nl = roleNode.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equalsIgnoreCase("members"))
                continue;
            NodeList ml = n.getChildNodes();
            for (int j = 0; j < ml.getLength(); j++) {
                Node m = ml.item(j);
                if (m.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                String type = "user", name = null;
                NodeList fl = m.getChildNodes();
                for (int k = 0; k < fl.getLength(); k++) {
                    Node f = fl.item(k);
                    if (f.getNodeType() != Node.ELEMENT_NODE || f.getFirstChild() == null)
                        continue;
                    if (f.getNodeName().equalsIgnoreCase("type"))
                        type = f.getFirstChild().getNodeValue().trim();
                    else if (f.getNodeName().equalsIgnoreCase("name"))
                        name = f.getFirstChild().getNodeValue().trim();
                }
                if (name == null)
                    continue;
                XMLRealmPrincipal p = type.equalsIgnoreCase("role")
                    ? (XMLRealmPrincipal)getRole(name)
                    : (XMLRealmPrincipal)_realm.getUserManager().getUser(name);
                if (p == null) {
                    LOGGER.log(Level.WARNING, "Member " + type + " " + name + " of role " +
                               role.getFullName() + " does not exist; ignored.");
                    continue;
                }
                link(p, role);
            }
        }
    }

    private static void link(XMLRealmPrincipal p, XMLRealmRole role)
    {
        if (!p.getGrantedRoles().contains(role))
            p.addGrantedRole(role);
        role.addGrantee(p);
    }

    private static void checkPermission(String realm, String action)
    {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new RealmPermission(realm, action));
    }

    public RealmRole createRole(String name) throws JAZNException
    {
        return createRole(name, null, null, false);
    }

    public RealmRole createRole(String name, String displayName, String description, boolean isAdmin)
        throws JAZNException
    {
        if (name == null)
            throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
        checkPermission(_realm.getName(), "createRole");
        if (getRole(name) != null)
            throw new JAZNObjectExistsException(Misc.getResourceBundle().getString(
                "The specified role already exists in the system."));
        XMLRealmRole role = new XMLRealmRole(getJAZNConfig(), _realm, name, displayName, description, isAdmin);
        role.initGuid();
        synchronized (_roles) {
            _roles.add(role);
        }
        conditionalPersist();
        return role;
    }

    public void dropRole(String name) throws JAZNException
    {
        dropRole(name, false);
    }

    /**
     * Drops a role: it is taken from its members and its members from it;
     * with <code>cascade</code> its grants in the policy go too.
     */
    public void dropRole(String name, boolean cascade) throws JAZNException
    {
        checkPermission(_realm.getName(), "dropRole");
        XMLRealmRole role = (XMLRealmRole)getRole(name);
        if (role == null)
            throw new JAZNObjectNotFoundException(Misc.getResourceBundle().getString(
                "The specified role does not exist in the system."));
        List members = role.getGrantees();
        for (int i = 0; i < members.size(); i++)
            ((XMLRealmPrincipal)members.get(i)).removeGrantedRole(role);
        List granted = new ArrayList(role.getGrantedRoles());
        for (int i = 0; i < granted.size(); i++)
            ((XMLRealmRole)granted.get(i)).removeGrantee(role);
        if (cascade) {
            JAZNPolicy policy = getJAZNConfig().getPolicy();
            if (policy instanceof XMLJAZNPolicy)
                ((XMLJAZNPolicy)policy).dropGrantee(new Grantee(role), true);
        }
        synchronized (_roles) {
            _roles.remove(role);
        }
        conditionalPersist();
    }

    public RealmRole getRole(String name) throws JAZNException
    {
        if (name == null)
            return null;
        String nick = XMLRealmPrincipal.getNickName(name);
        synchronized (_roles) {
            for (Iterator it = _roles.iterator(); it.hasNext();) {
                XMLRealmRole r = (XMLRealmRole)it.next();
                if (r.getNickName().equals(nick))
                    return r;
            }
        }
        return null;
    }

    public Set getRoles() throws JAZNException
    {
        synchronized (_roles) {
            return new HashSet(_roles);
        }
    }

    public int getRoleCount() throws JAZNException
    {
        return _roles.size();
    }

    public void grantRole(RealmPrincipal grantee, RealmRole role) throws JAZNException
    {
        if (!(grantee instanceof XMLRealmPrincipal) || !(role instanceof XMLRealmRole))
            throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
        if (grantee.equals(role) || getGrantedRoles(role, false).contains(grantee))
            throw new JAZNException(Misc.getResourceBundle().getString(
                "The operation is not permitted."));
        link((XMLRealmPrincipal)grantee, (XMLRealmRole)role);
        conditionalPersist();
    }

    public void grantRole(XMLRealmUser user, XMLRealmRole role) throws JAZNException
    {
        grantRole((RealmPrincipal)user, (RealmRole)role);
    }

    public void revokeRole(RealmPrincipal grantee, RealmRole role) throws JAZNException
    {
        if (!(grantee instanceof XMLRealmPrincipal) || !(role instanceof XMLRealmRole))
            throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
        ((XMLRealmPrincipal)grantee).removeGrantedRole(role);
        ((XMLRealmRole)role).removeGrantee((XMLRealmPrincipal)grantee);
        conditionalPersist();
    }

    public Set getGrantedRoles(RealmPrincipal grantee, boolean direct) throws JAZNException
    {
        Set result = new HashSet();
        if (!(grantee instanceof XMLRealmPrincipal))
            return result;
        List todo = new ArrayList(((XMLRealmPrincipal)grantee).getGrantedRoles());
        while (!todo.isEmpty()) {
            XMLRealmRole r = (XMLRealmRole)todo.remove(0);
            if (result.add(r) && !direct)
                todo.addAll(r.getGrantedRoles());
        }
        return result;
    }

    public void writeXML(int indentation, Writer writer) throws IOException
    {
        FormattedWriter w = new FormattedWriter(writer, indentation);
        w.writeln("<roles>");
        List roles;
        synchronized (_roles) {
            roles = new ArrayList(_roles);
        }
        for (int i = 0; i < roles.size(); i++)
            ((XMLRealmRole)roles.get(i)).writeXML(indentation + 1, writer);
        w.writeln("</roles>");
    }

    public String toString()
    {
        return "[XMLRoleManager realm=" + _realm.getName() + "]";
    }
}
