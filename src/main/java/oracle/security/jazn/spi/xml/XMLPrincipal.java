package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.security.Principal;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.css.HTMLLatin1CharEncoder;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.spi.PolicyUtil;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This allows Principals stored within the policy files to be represented.
 * For all Principal implementations here, the class name, principal name and
 * realm are recorded, if available.  If the principal is in fact a 
 * configured RealmPrincipal (RealmUser or RealmRole), then the corresponding
 * instance will be used for implementation methods.
 */
public class XMLPrincipal implements Principal, XMLJAZNObject, Serializable {
    private static final HTMLLatin1CharEncoder ENCODER = new HTMLLatin1CharEncoder();
        
    /**
     * A principal type representing a 'user'
     */
    public static final String PRINCIPAL_TYPE_USER = "USER";
    
    /**
     * A principal type representing a 'role'
     */
    public static final String PRINCIPAL_TYPE_ROLE = "ROLE";
    
    //
    // Class member variables 
    //
    
    private static ResourceBundle _res = Misc.getResourceBundle();
    
    /**
     ** The jaznConfig instance.
     */
    private transient JAZNConfig _config;

    /**
     * Properties set from jaznConfig instance to recreate
     * the jazn Config on the other side of the wire
     */
    private Properties _jaznConfigProps;   
    
   
    /**
     * The Principal instance represented by this XMLPrincipal
     */
    private Principal _principal;
    
    /**
     * The realmName of the principal if Principal is a configured RealmPrincipal
     */
    private String _principalRealmName;
    
    /**
     * The type of the principal if Principal is a configured RealmPrincipal,
     * e.g. "user" or "role"
     */
    private String _principalType;
    
    /**
     * The fully-qualified class name of the principal
     */
    private String _principalClass;
    
    /**
     * The principal name of the principal
     */
    private String _principalName;
     
    // logger
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger(){ return LOGGER; }
    
    //
    // Constructors
    //
    
    /**
     * Creates an instance of <code>XMLPrincipal</code> from the 
     * Principal instance, whose associated data will be recorded in this
     * instance
     *
     * @param principal the Principal to be represented by "this"
     * instance.  If <code>principal</code> is a RealmPrincipal, its realm
     * name and type are recorded as well.
     */
    public XMLPrincipal(JAZNConfig config, Principal principal) {
        if (principal instanceof XMLPrincipal) {
            throw new IllegalArgumentException();
        }
                
        _config = config; 
               
        _principal = principal;
        if (_principal instanceof RealmPrincipal) {
            try {
                RealmPrincipal rp = (RealmPrincipal)principal;
                _principalRealmName = rp.getRealm().getName();         
                _principalType = (rp instanceof RealmUser) 
                    ? "user" : "role";
            } catch (UnsupportedOperationException e) {
                // if the destination realm does not have RoleManager 
                // (e.g. custom users realm), then principal will be 
                // stored without realm name or principal type.
                // In the other direction, JAAS will need to convert
                // these principal to Subject.getPrincipals() to 
                // regular Java principals (e.g. JAZNPrincipal or some other)
                _principalRealmName = null;
                _principalType = null;
            }            
        } 
        _principalClass = principal.getClass().getName();
        _principalName = principal.getName();
    }
    
    /**
     * Creates an instance of <code>XMLPrincipal</code> from the 
     * XML representation
     *
     * @param node the root node of the principal.  The abstraction
     * of the node is left to the implementing XML API, i.e. can be
     * org.w3c.dom.Node.
     */
    public XMLPrincipal(JAZNConfig config, Node node) {
        _config = config;
        processPrincipal(node);
    }
    
    
    //
    // Business methods
    //
    
    /**
     * Creates a RealmPrincipal, if applicable
     */
    void processPrincipal(Node prNode)
    {
        try {
            NodeList nl = prNode.getChildNodes();
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "prNode has " + nl.getLength() + " child nodes.");
            Node n = null;
            for (int i = 0; i < nl.getLength(); i++) {
                n = nl.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    String name = n.getNodeName();
                    if (name.equalsIgnoreCase("realm") ||
                        name.equalsIgnoreCase("realm-name")){
                        Node child = n.getFirstChild();
                        if (child != null) {
                            _principalRealmName = child.getNodeValue();
                            if (getLogger().isLoggable(Level.FINER))
                                getLogger().log(Level.FINER, "principalRealmName=" + _principalRealmName);
                        }
                    }
                    else if (name.equalsIgnoreCase("class")) {
                        Node child = n.getFirstChild();
                        if (child != null) {
                            _principalClass = child.getNodeValue();
                            if (getLogger().isLoggable(Level.FINER))
                                getLogger().log(Level.FINER, "principalClass=" + _principalClass);
                        }
                    }
                    else if (name.equalsIgnoreCase("type")) {
                        Node child = n.getFirstChild();
                        if (child != null) {
                            _principalType = child.getNodeValue();
                            if (getLogger().isLoggable(Level.FINER))
                                getLogger().log(Level.FINER, "principalType=" + _principalType);
                        }
                    }
                    else if (name.equalsIgnoreCase("name")) {
                        Node child = n.getFirstChild();
                        if (child != null) {
                            _principalName = child.getNodeValue();
                            if (getLogger().isLoggable(Level.FINER))
                                getLogger().log(Level.FINER, "principalName=" + _principalName);
                        }
                    } 
                }    
            }
            
            // if principal was a RealmPrincipal, replace the generic
            // "value item" with the configured RealmPrincipal instance
            Realm realm = null;
            if (_principalRealmName != null) {
                // get the associated Realm
                realm = getJAZNConfig().getRealmManager().getRealm(_principalRealmName);
                if (realm == null) {
                    if (getLogger().isLoggable(Level.FINE))
                        getLogger().log(Level.FINE, "JAZN-XML: realm " + _principalRealmName +
                                                    " not found. Use default JAZNConfig instead.");
                    realm = JAZNConfig.getJAZNConfig().
                        getRealmManager().getRealm(_principalRealmName);
                    if (realm == null) {
                        // log an error since the realm was not found
                        if (getLogger().isLoggable(Level.SEVERE) )
                            getLogger().log(Level.SEVERE,
                               _res.getString("The specified realm does not exist. JAAS Authorization for this realm will fail."));
                    }
                }
                
                if (realm != null && _principalType != null) {
                    // if the realm exists, set the RealmPrincipal instance
                    if (_principalType.equalsIgnoreCase(PRINCIPAL_TYPE_USER))
                        _principal = realm.getUserManager().getUser(_principalName);
                    else
                        _principal = realm.getRoleManager().getRole(_principalName); 
                }
            }
            
            // check to see if user and role manager are available, other the realm type 
            // is unsupported by jazn. but it could be supported by another jaas, so we can not
            // throw exception
            if (realm == null &&
                !_principalClass.equals("*") && !_principalName.equals("*")) {
                
                try {
                    _principal = PolicyUtil.getPrincipalInstance(_principalClass, _principalName); 
                } catch (ClassNotFoundException e) {
                    // kept unresolved, so that its grant goes to no one else
                }
            }
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "principalInstance=" + _principal);
        } catch (Exception e) {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, e.getMessage(), e);
            throw new JAZNRuntimeException(e.getMessage(), e);
        }
    }
    

    /**
     * Gets the jaznConfig instance.
     *
     * @return the jaznConfig instance.
     */
    final JAZNConfig getJAZNConfig() {
        return _config;
    }

  
    
    /**
     * Gets the <code>Realm</code> name of the <code>Principal</code><p>
     *
     * @return the <code>Realm</code> name
     */
    public final String getPrincipalRealmName() {
        return _principalRealmName;
    }
    
    /**
     * Gets the <code>Principal</code> type, if this XMLPrincipal is a configured RealmPrincipal
     *
     * @return the <code>Principal</code> type
     */
    public final String getPrincipalType() {
        return _principalType;
    }
    
    /**
     * Gets the <code>Principal</code> Class of this XMLPrincipal
     *
     * @return the <code>class</code> name
     */
    public final String getPrincipalClass() {
        return _principalClass;
    }
    
    /**
     * Gets the <code>Principal</code> Name of this XMLPrincipal
     *
     * @return the <code>principal</code> name
     */
    public final String getPrincipalName() {
        return _principalName;
    }
    
    
    /**
     * Gets the Principal Instance representative that this class represents
     *
     * @return the <code>Principal</code> instance
     */
    public final Principal getPrincipal() {
         if (_principal == null) { 
             try{
                 _principal = PolicyUtil.getPrincipalInstance(getPrincipalClass(), getPrincipalName());
             }catch(Throwable t){
                 if (getLogger().isLoggable(Level.INFO) )
                     getLogger().log(Level.INFO, t.getMessage(), t);
             }
        }
        return _principal;
    }
    
    /**
     * Returns the name of this principal.
     *
     * @return the name of this principal.
     */
    public String getName() {
        return (getPrincipal() == null) ? _principalName
                                        : getPrincipal().getName();
    }

    /**
     * Compares this principal to the specified object.  Returns true
     * if the object passed in matches the principal represented by 
     * this instance.
     *
     * @param another principal to compare with.
     * @return true if the principal passed in is the same as
     *         that encapsulated by this the instance
     */
    public boolean equals(Object another) {
        Principal p = getPrincipal();
        return (p == null) ? this == another : p.equals(another);
    }
    
    /**
     * Return a hash code for this <code>Principal</code>.
     *
     * @return a hash code for this <code>Principal</code>.
     */
    public int hashCode()
    {
        if (this.getPrincipal() != null){
            return this.getPrincipal().hashCode();
        }
        else {
            return this.getPrincipalClass().hashCode();
        }
    }
    
    /**
     * Returns a string representation of this <code>Principal</code>.<p>
     *
     * @return the string representation of this <code>Principal</code>.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("{XMLPrincipal: ");
        if (this.getPrincipal() != null){
            sb.append(this.getPrincipal().toString());
        }
        else {
            sb.append("class=").append(this.getPrincipalClass());
            sb.append(" name=").append(this.getPrincipalName());
        }    
        sb.append("}");
        return sb.toString();
    }
    
    
    /**
     * Returns the XML representation of this Principal 
     *
     * @param writer the io object to which the schema will be written
     * @throws IOException if a streaming error occurs
     */
    public void writeXML(Writer writer) throws IOException {
        writeXML(0, writer);
    }

    /**
     * Returns the XML representation of this Principal 
     *
     * @param indentation the starting indent level
     * @param writer the io object to which the schema will be written
     * @throws IOException if a streaming error occurs
     */
    public void writeXML(int indentation, Writer writer) throws IOException {
        if (indentation < 0 || writer == null) {
            throw new IllegalArgumentException();
        }
        
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        FormattedWriter fwriter1 = new FormattedWriter(writer, indentation + 1);
        
        // write the starting principal element        
        fwriter.writeln("<principal>");

        if (this.getPrincipalRealmName() != null)
            fwriter1.writeln("<realm-name>" + ENCODER.process(this.getPrincipalRealmName()) +
                             "</realm-name>");
        
        if (this.getPrincipalType() != null)
            fwriter1.writeln("<type>" + ENCODER.process(this.getPrincipalType()) + "</type>");
        
        fwriter1.writeln("<class>" + ENCODER.process(this.getPrincipalClass()) + "</class>");
        
        fwriter1.writeln("<name>" + ENCODER.process(this.getPrincipalName()) + "</name>");
     
        // write the closing principal element
        fwriter.writeln("</principal>"); 
    }  
    
    /**
     * Custom ObjectOutputStream writer. This method stores
     * JAZNConfig properties in a member variable to recreate
     * the JAZNConfig on the other side of the wire.
     *
     * @param ObjectOutputStream to which the XMLPrincipal is to be persisted.
     */
    private void writeObject(ObjectOutputStream out) throws IOException { 
            
            _jaznConfigProps = new Properties();
            
            try {
                _jaznConfigProps = _config.getPropertiesCopy();
                out.defaultWriteObject();
            } catch (IOException ioe) {
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "[XMLPrincipal] Serialization error :" + ioe);
                throw ioe;
            }
        
    }
    
    /**
     * Custom ObjectInputStream reader. This method restores the member
     * variables by recreating the underlying jaznConfig
     * from the stored properties. 
     *
     * @param ObjectInputStream to read the XMLPrincipal from
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException { 
        try {
            in.defaultReadObject();
                
            // recreate the jaznConfig instance
            _config = new JAZNConfig(_jaznConfigProps);
                
            // all other member objects are deserialized conventionally
        } catch (Exception e) {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "[XMLPrincipal] Deserialization error :" + e);
            if (e instanceof IOException) throw (IOException) e;
            if (e instanceof ClassNotFoundException) throw (ClassNotFoundException) e;
            IOException ioe = new IOException(e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }
   
}
