package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.css.HTMLLatin1CharEncoder;
import oracle.security.jazn.policy.AdminPermission;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.RoleAdminPermission;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>XMLRealm</code> class supports the realm-related functionality
 * of JAZN  (<code>Realm</code>, <code>UserManager</code>, <code>RoleManager</code>)
 * when using the XML-based default provider.
 *
 * @see oracle.security.jazn.realm
 * @see oracle.security.jazn.spi.xml.XMLRealmUser
 * @see oracle.security.jazn.spi.xml.XMLRealmRole
 * 
 */

class XMLRealm implements Realm
{
    private String _name; // name of this realm
    private XMLRealmUser _adminUser;
    private XMLRealmRole _adminRole;
    
    private JAZNConfig _config;
    private XMLUserManager _userMgr;
    private XMLRoleManager _roleMgr;

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() { return LOGGER; }
    private static final HTMLLatin1CharEncoder ENCODER = new HTMLLatin1CharEncoder();
    
    /**
     * Constructor used to create a new realm
     * @param config a JAZNConfig instance
     * @param name name of this realm
     * @param adminUserName Initial username for the realm administrator
     * @param adminUserPasswd Initial password for the realm administrator
     * @param adminRoleName name of the admin role, or null for none
     */
    
    XMLRealm(JAZNConfig config,
             String name,
             String adminUserName,
             String adminUserPasswd,
             String adminRoleName) {

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "config="+config +
                    " ,name="+name + " ,adminUserName="+adminUserName +
                    ", adminRoleName="+adminRoleName);
        }

        if ((config==null) ||
            (name==null) ||
            (adminUserName==null))
            throw new IllegalArgumentException();

        _config = config;
        _name = name;

        try {
            // create user and role managers
            _userMgr = new XMLUserManager(_config, this);
            _roleMgr = new XMLRoleManager(_config, this);

            // create admin user and role
            XMLRealmUser adminUser =
                (XMLRealmUser)_userMgr.createUser(adminUserName,
                                               adminUserPasswd,
                                               "Realm Administrator",
                                               "Administrator for this realm.",
                                               true);

            XMLRealmRole adminRole = null;
            if (adminRoleName != null) {
                adminRole = (XMLRealmRole)_roleMgr.createRole(adminRoleName,
                                                           "Realm Admin Role",
                                                           "Administrative role for this realm.",
                                                           true);
                _roleMgr.grantRole(adminUser, adminRole);
            }

            grantAdminPermissions(adminUser, adminRole);

        } catch (JAZNException e) {
            e.printStackTrace();

            throw new IllegalArgumentException();
        }
    }

    // package level constructor for init()
    XMLRealm(JAZNConfig config) {
        _config = config;
    }


    
    /**
     * Initializes the XMLRealm object from a DOM Node.
     *
     * @param node the DOM Node containing the XMLRealm definition.
     *             Format of the definition is
     *             <realm>
     *                 <name>realmname</name>
     *                 <users>...</users>
     *                 <roles>...</roles>
     *             </realm>
     * @see oracle.security.jazn
     */
    void init(Node node) throws JAZNException {
        NodeList nl;
        Node n;
        String name;

        nl = node.getChildNodes();
        for (int i=0; i<nl.getLength(); i++) {
            n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                name = n.getNodeName();

                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "name="+n.getNodeName() +
                            " value="+n.getNodeValue());
                }

                if (name.equalsIgnoreCase("name")) {
                    Node nd;
                    nd = n.getFirstChild();
                    if (nd != null) {
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "name="+nd.getNodeName() +
                                    " value="+nd.getNodeValue());
                        }
                        
                        _name = nd.getNodeValue();
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "_name="+_name);
                        }
                    }
                }
                else if (name.equalsIgnoreCase("users")) {
                    _userMgr = new XMLUserManager(_config, this);
                    _userMgr.init(n);

                }
                else if (name.equalsIgnoreCase("roles")) {
                    _roleMgr = new XMLRoleManager(_config, this);
                    _roleMgr.init(n);
                }
            }
        }

        // check if userMgr and roleMgr were initialized
        if (_userMgr == null)
            _userMgr = new XMLUserManager(_config, this);

        if (_roleMgr == null)
            _roleMgr = new XMLRoleManager(_config, this);
    }


    
    // get the implementation of Realm SPI
    XMLRealmManager getXMLRealmManager() {
        return (XMLRealmManager)_config.getRealmManager();
    }

    
    /**
     * Returns the name of this <code>XMLRealm</code>.
     *
     * @return name as a String.
     */
    
    public String getName() {
        return _name;
    }

    
    public String getFullName() {
        return _name;
    }

    
    void setAdministrator(XMLRealmUser adminUser) throws JAZNException {
        _adminUser = adminUser;
    }
    
    
    void setAdminRole(XMLRealmRole adminRole) throws JAZNException {
        _adminRole = adminRole;
    }
    
    
    /**
     * Returns the administrator for this <code>XMLRealm</code>.
     *
     * @return the administrator as a RealmUser.
     */
    
    public RealmUser getAdministrator() throws JAZNException {
        return _adminUser;
    }
    
    
    public RealmRole getAdminRole() throws JAZNException {
        return _adminRole;
    }

    
    /**
     * Returns the role manager for this <code>XMLRealm</code>.
     *
     * @return role manager associated with this <code>XMLRealm</code>.
     */
    
    public RoleManager getRoleManager() throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "this = "+this);
        }

        return _roleMgr;
    }

    
    /**
     * Returns the user manager for this <code>XMLRealm</code>.
     *
     * @return user manager associated with this <code>XMLRealm</code>.
     */
    
    public UserManager getUserManager() throws JAZNException {
        return _userMgr;
    }

    
    /**
     * Returns the named property for this <code>XMLRealm</code>
     * Currently not supported.
     *
     * @param key str
     * @return null
     */
    
    public String getProperty(String key)
        {
            return null;
        }
    

    public RealmPrincipal getRealmPrincipal(String name)
        throws JAZNException {
        RealmPrincipal pr = getUserManager().getUser(name);
        if (pr == null)
            pr = getRoleManager().getRole(name);
        return pr;
    }
    
    
    /**
     * Sets the named property for this <code>XMLRealm</code>.
     * Currently not supported.
     *
     * @param key str
     * @param value str
     */
    
    public void setProperty(String key, String value)
        throws  JAZNException
        {
        }
    
    
    /**
     * Returns the JAZNPolicy associated with this <code>XMLRealm</code>.
     * Currently not supported.
     *
     * @return JAZNPolicy object.
     */
    
    public JAZNPolicy getPolicy() throws JAZNException {
        throw new UnsupportedOperationException();
    }
    

    /**
     * This method grants the realm's administrator the appropriate permissions . 
     *
     * @param p realm principal of the default admin user
     * @param r default admin role
     */
    
    void grantAdminPermissions(RealmPrincipal p, RealmRole r)
        throws JAZNException
        {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "realm principal="+p +
                 "realm role=" + r);
        }

        try {
            JAZNPolicy policy = _config.getPolicy();
            if (policy == null) {
                String err = Misc.getResourceBundle().getString(
			      "Policy cannot be initialized." );
                throw new JAZNException(err);
            }
          
            String          realm = p.getRealm().getName();
            Grantee         grantee = (r == null) ? new Grantee(p) :
                                                    new Grantee(r);

            RealmPermission p1 = new RealmPermission(realm, "createRealm");
            RealmPermission p2 = new RealmPermission(realm, "dropRealm");
            RealmPermission p3 = new RealmPermission(realm, "modifyRealmMetaData");

            policy.grant(grantee, p1);
            policy.grant(grantee, p2);
            policy.grant(grantee, p3);

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "granting AdminPermission");
            }

            policy.grant(grantee, new AdminPermission(p1));
            policy.grant(grantee, new AdminPermission(p2));
            policy.grant(grantee, new AdminPermission(p3));

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "granting permissions for role mgmt");
            }

            RealmPermission p06 = new RealmPermission(realm, "createRole" );
            RealmPermission p07 = new RealmPermission(realm, "dropRole" );

            policy.grant(grantee, new AdminPermission(p06));
            policy.grant(grantee, new AdminPermission(p07));

            String target = realm + "/*";

            RoleAdminPermission rap = new RoleAdminPermission( target );
            policy.grant(grantee, rap);
            policy.grant(grantee, new AdminPermission(rap));
        }
        catch (JAZNException e) {
            e.printStackTrace();
            throw e;
        }

      }


    /**
     * Determines whether this <code>XMLRealm</code> is
     * equal to the specified <code>other</code> object.
     *
     * @param other object to be compared.
     * @return <code>true</code> if the objects are equal;
     *         <code>false</code> otherwise.
     */
    

    public boolean equals(Object other)
        {
            if (other instanceof XMLRealm)
            {
                XMLRealm otherRealm = (XMLRealm)other;
                return getName().equals(otherRealm.getName());
            }
            return false;
        }

    public int hashCode()
        {
            return (getName() == null) ? 0 : getName().hashCode();
        }
    
    /**
     * Returns a string representation of this <code>XMLRealm</code> object.
     *
     * @return the string representation of this <code>XMLRealm</code>.
     */
    
    public String toString()
        {
            return "[Realm: "+_name+"]";
        }
    
    
    /**
     * Writes the contents of this <code>XMLRealm</code> object as an XML fragment
     * using the specified <code>writer</code>. <br>
     * The defined XML format is
     *  <pre>
     *  &lt;realm&gt;
     *      &lt;name&gt;realmname&lt/name&gt;
     *      &lt;users&gt;...&lt;/users&gt;
     *      &lt;roles&gt;...&lt;/roles&gt;
     *  &lt;/realm&gt;
     * </pre>
     * Refer to the tag definitions and DTD for additional information.
     *
     * @param indentation the number of indentation.
     * @param writer the writer.
     * @exception java.io.IOException when the write fails.
     */
    public void writeXML(int indentation, Writer writer) throws IOException
        {
            if ((indentation < 0) ||
                (writer == null)) {
                throw new IllegalArgumentException();
            }

            FormattedWriter fwriter = new FormattedWriter(writer, indentation);
            FormattedWriter fwriter1 = new FormattedWriter(writer, indentation+1);
            fwriter.writeln("<realm>");
            fwriter1.writeln("<name>"+ENCODER.process(getName())+"</name>");
            if (_userMgr != null)
                _userMgr.writeXML(indentation+1, writer);
            if (_roleMgr != null)
                _roleMgr.writeXML(indentation+1, writer);
            fwriter.writeln("</realm>");
        }

    
    /**
     * Writes the contents of this <code>XMLRealm</code> object as an XML fragment
     * using the specified <code>writer</code>. <br>
     * @param writer the writer.
     * @see #writeXML(int, java.io.Writer)
     */
    
    public void writeXML(Writer writer) throws IOException
        {
            writeXML(0, writer);
        }
    
    }
