package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>XMLRealmPrincipal</code> class supports the RealmPrincipal-
 * related functionality
 * when using the XML-based default provider.
 * @see oracle.security.jazn.spi.xml.XMLRealmManager
 * @see oracle.security.jazn.spi.xml.XMLRealmUser
 * @see oracle.security.jazn.spi.xml.XMLRealmRole
 * 
 */

public class XMLRealmPrincipal extends PersistableObject
    implements RealmPrincipal, Comparable, Serializable
{
    protected transient XMLRealm _realm;
    protected String _realm_name;
    protected String _name;  // qualified name
    protected String _nickName;
    protected String _canonicalName;
    protected String _jaasUsernameSimple;
    protected String _displayName;
    protected String _description;
    protected boolean _isAdmin;
    protected boolean _isValid;

    // roles granted to this RealmPrincipal
    protected ArrayList _grantedRoles;
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() { return LOGGER; }
    private Properties _jaznConfigProps;
    private transient Guid _id = null;  // globally unique id
    private byte[] _guid_bytes;

    /**
     * Package level constructor. Constructs an XMLRealmPrincipal object
     * or subclasses thereof (i.e., XMLRealmUser or XMLRealmRole).
     *
     * @param config the toplevel JAZNConfig instance.
     */
    
    XMLRealmPrincipal(JAZNConfig config)
    {
        super(config);
        _grantedRoles = new ArrayList();
    }
    
    /**
     * Package level constructor. Constructs an XMLRealmPrincipal object
     * or subclasses thereof (i.e., XMLRealmUser or XMLRealmRole).
     *
     * @param config the toplevel JAZNConfig instance.
     * @param realm the XMLRealm to which this principal belongs.
     * @exception java.lang.IllegalArgumentException if <code>realm</code> is
     *            <code>null</code>.
     */
    
    XMLRealmPrincipal(JAZNConfig config, XMLRealm realm)
    {
        super(config);
        if (realm == null)
        {
            throw new IllegalArgumentException();
        }
        _realm = realm;
        _grantedRoles = new ArrayList();
    }
    
    
    /**
     * Initializes the XMLRealmPrincipal from a DOM Node.
     *
     * @param node the DOM Node whose child elements (name, description,
     *             displayName or display-name, guid) define this principal.
     */
    
    void init(Node node) throws JAZNException
    {
        NodeList nl;
        Node n;
        String name;
        
        nl = node.getChildNodes();
        for (int i=0; i<nl.getLength(); i++)
        {
            n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE)
            {
                name = n.getNodeName();
                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "name="+name);
                }
            	if(name.equalsIgnoreCase("name"))
                {
                	Node nd = n.getFirstChild();
                	if (nd != null) {
                        _nickName = nd.getNodeValue();
                		_name = _realm.getName() + "/" +  _nickName;
                		_canonicalName = getClass().getName() + _name;
                		_canonicalName = _canonicalName.toLowerCase();
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER,
                                    "nickName = " + _nickName +
                                    " ,name = "  + _name +
                                    " ,canonicalName=" + _canonicalName);
                        }
                	}
            	}
                else if (name.equalsIgnoreCase ("description"))
                {
                    Node descNode = n.getFirstChild ();
                    if (descNode != null)
                    {
                        _description = descNode.getNodeValue ();
                    }
                    if (getLogger().isLoggable (Level.FINER))
                    {
                        getLogger().log (Level.FINER,
                                         "desc=" + _description );
                    }
                }
                else if ( (name.equalsIgnoreCase ("displayName")) ||
                          (name.equalsIgnoreCase ("display-name")))
                {
                    Node nd = n.getFirstChild ();
                    if (nd != null)
                    {
                        _displayName = nd.getNodeValue ();
                    }
                    if (getLogger().isLoggable (Level.FINER))
                    {
                        getLogger().log (Level.FINER,
                                         "displayName" + _displayName );
                    }
                }
                else if (name.equalsIgnoreCase("guid"))
                {
                    String strGuid = null;
                	Node nd = n.getFirstChild();

                	if (nd != null) {
                        strGuid = nd.getNodeValue();
                	}
                    try {
                        _id = new Guid (strGuid);
                     }
                    catch (Exception ex) {
                        	//
                        	// invalid guid specified in XML file
                        	// Generate new Guid and log it
                        	//
                       	_id = Guid.newInstance();
               		    getLogger ().log (Level.SEVERE,
                                          "Guid found in file is invalid. Name : "
                                          + _name + " guid : " + strGuid );
                    }
                        
                    if (getLogger ().isLoggable (Level.FINER))
                        {
                            getLogger().log (Level.FINER, "guid" + _id);
                        }
            	}
            }
        }
    }
    
    /**
     * Package Member. sets the realm to which this RealmPrincipal belongs
     */
    
    void setRealm(XMLRealm realm)
    {
        _realm = realm;
    }

    /**
     * Returns the globally unique GUID of this object
     *
     * @return GUID
     */

    public Guid getID()
    {
        return _id;
    }

    /**
     * Package Member. initialize the guid of this object with a new one.
     */

    void initGuid()
    {
        _id = Guid.newInstance();
    }
    
    
    /**
     * Returns the realm to which this RealmPrincipal belongs.
     *
     * @return realm
     */
    
    public Realm getRealm()
    {
        return _realm;
    }

    /**
     * Package member.
     * Returns the list of roles granted to this RealmPrincipal.
     *
     * @return ArrayList of roles
     */
    
    List getGrantedRoles()
    {
        return _grantedRoles;
    }

    
    /**
     * Package member.
     * Adds role to list of roles granted to this RealmPrincipal.
     *
     * @param role RealmRole to be added to list of roles granted
     * to this RealmPrincipal.
     * @return true if role added, false otherwise.
     */
    
    boolean addGrantedRole(RealmRole role)
    {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "role="+role);
        }
        synchronized(_grantedRoles)
        {
            return _grantedRoles.add(role);
        }
    }


    /**
     * Package member.
     * Removes role from list of roles granted to this RealmPrincipal.
     *
     * @param role RealmRole to be removed from list of roles granted
     * to this RealmPrincipal.
     * @return true if deletion succeeded, false otherwise.
     */
    
        
    boolean removeGrantedRole(RealmRole role)
    {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "role="+role);
        }
        synchronized(_grantedRoles)
        {
            return _grantedRoles.remove(role);
        }
    }


    
    /**
     * Package member.
     * Sets the flag to indicate whether is RealmPrincipal entry is valid or not
     * in the underlying repository
     *
     * @param isValid boolean true if valid, false if invalid.
     */
    
    void setIsValid(boolean isValid)
    {
        _isValid = isValid;
    }


    /**
     * Package member.
     * Check to see if this RealmPrincipal is still valid in the underlying repository
     *
     * @return true if valid, false if invalid.
     */
    
    boolean isValid()
    {
        return _isValid;
    }


    /**
     * Package member.
     * Sets the flag to indicate whether this RealmPrincipal is the administrator
     * for the policy domain
     *
     * @param isAdmin boolean true if this is admin.
     */
    
    void setIsAdmin(boolean isAdmin)
    {
        _isAdmin = isAdmin;
    }


    /**
     * Package member.
     * Check to see if this RealmPrincipal is an administrator
     * for the policy domain
     *
     * @return true if admin, false if not admin.
     */
    
    boolean isAdmin()
    {
        return _isAdmin;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription (String desc)
    {
        _description = desc;
    }

    public boolean equals(Object another)
    {
        if (another instanceof XMLRealmPrincipal)
        {
            XMLRealmPrincipal otherRole = (XMLRealmPrincipal) another;
            if (!getRealm().equals(otherRole.getRealm()))
            {
                return false;
            }
           return getName().equals(otherRole.getName());
        }
        else
        {
            return false;
        }
    }
    
    public int compareTo(XMLRealmPrincipal that)
    {                  
        return this.getName().compareTo(that.getName());
    }

     public int compareTo(Object o)
    {                  
        return compareTo((XMLRealmPrincipal)o);
    }
	
    public String toString()
    {
        return "[XMLRealmPrincipal: realm=" + _realm.getName() + 
            " name=" + _name + "]";
    }
    
    /**
     * Returns a hash code value for the object. This method is 
     * supported for the benefit of hashtables such as those provided by 
     * <code>java.util.Hashtable</code>.
     * @return  a hash code value for this object.
     */
    
    public int hashCode()
    {
        return _canonicalName.hashCode();
    }

    void setCanonicalName(String canonicalName)
    {
        _canonicalName = canonicalName;
    }
    
    String getCanonicalName()
    {
        return _canonicalName;
    }

    void setNickName(String nickName)
    {
        _nickName = nickName;
    }

    String getNickName()
    {
        return _nickName;
    }

    void setName(String name)
    {        
        int sep = name.indexOf('/');
		
        if (sep == -1)
        {
            _nickName = name;
            _name = getRealm().getName() + "/" + name;
        }
        else
        {
            _name = name;
            _nickName = name.substring(sep+1);
        }
		
        _canonicalName = getClass().getName() + _name;
        _canonicalName = _canonicalName.toLowerCase();
    }

    public String getName()
    {
        if ( (_jaasUsernameSimple == null) ||
             (_jaasUsernameSimple.length () == 0 ))
        {
            // Look up the configured name format once.
            synchronized ( this )
            {
                _jaasUsernameSimple = getJAZNProperty ( _config, Env.JAAS_USERNAME_SIMPLE,
                        Env.JAAS_USERNAME_SIMPLE_DEFAULT );
            }
        }

        if (_jaasUsernameSimple.equals(Env.JAAS_USERNAME_SIMPLE_DEFAULT))
            return _nickName;
        else
            return _name;
    }

    private String getJAZNProperty( final JAZNConfig config,
            final String name, final String defaultValue )
    {
        final String value = (String)AccessController.doPrivileged(
                new GetJAZNConfigPropertyAction( config, name, defaultValue ) );
        return value;
    }

    public String getFullName()
    {
        return _name;
    }

    static String getNickName(String name)
    {
        int sep = name.indexOf('/');

        if (sep == -1)
        {
            return name;
        }
        else
        {
            return name.substring(sep + 1);
        }
    }
    

    private void writeObject(ObjectOutputStream out) throws IOException 
	{

		_realm_name = getRealm().getName();

		_jaznConfigProps = new Properties();

		_jaznConfigProps = _config.getPropertiesCopy();

        if (_id == null)
            _guid_bytes = null;
        else
            _guid_bytes = _id.getBytes();

        if (getLogger().isLoggable(Level.FINEST)) {
            getLogger().log(Level.FINEST,
                "[XMLRealmPrincipal] Serialization Realm Name: " + _realm_name + " Config: " +
                _config + " Guid : " + _id );
        }

		try {
			out.defaultWriteObject();
		} catch (IOException ioe) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "[XMLRealmPrincipal] Serialization error" + ioe);
            }
            throw ioe;

	    }

	}


    private void readObject(ObjectInputStream in) throws IOException, 
		ClassNotFoundException
    {
		try {

			in.defaultReadObject();

            if (_guid_bytes != null )
                _id = new Guid(_guid_bytes);

			_config = new JAZNConfig(_jaznConfigProps);

			XMLRealmManager realmMgr =  (XMLRealmManager)_config.getRealmManager();

            if (getLogger().isLoggable(Level.FINEST)) {
                getLogger().log(Level.FINEST,
                      "[XMLRealmPrincipal] Deserialization Realm Name: " + _realm_name + " Config: " + 
					  _config + " Guid : " + _id );
            }


			_realm = (XMLRealm)realmMgr.getRealm (_realm_name);

			if (_realm == null)
				throw new IllegalArgumentException();

		} catch (Exception e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "[XMLRealmPrincipal] Derialization error" + e);
            }
            IOException ioe = new IOException(e.toString());
            ioe.initCause(e);
            throw ioe;

		}

	}

}
