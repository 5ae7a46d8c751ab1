package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.security.AccessController;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUserManager extends PersistableObject implements UserManager
{

   /* Resource bundle for localizing this class' messages */
   private ResourceBundle _res = Misc.getResourceBundle();

   private XMLRealm _realm;
   private ArrayList _users = new ArrayList();

   private byte[] _lock = new byte[0];

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
        return LOGGER;
    }


   /* Constructor */
   XMLUserManager(
      JAZNConfig config,
      XMLRealm   realm)
   {
      super(config);
      if (getLogger().isLoggable(Level.FINER))
         getLogger().log(Level.FINER, new StringBuffer().append("config=").append(config).append(", realm=").append(realm).toString());
      _realm = realm;
   }


   /* Initializes the users from the children of the given users node */
   void init(
      Node usersNode)
      throws JAZNException
   {
      NodeList usersNL    = usersNode.getChildNodes();
      if (getLogger().isLoggable(Level.FINER))
         getLogger().log(Level.FINER, new StringBuffer().append("There are ").append(usersNL.getLength()).append(" users.").toString());
      _users       = new ArrayList(usersNL.getLength());
      int noUsersNL = usersNL.getLength();

      // Cache the JAZNConfig so that we don't have to fetch it every time
      // in the loop
      JAZNConfig _config = getJAZNConfig();

      for (int i = 0; i < noUsersNL; i++)
      {
         Node userNode = usersNL.item(i);
         if (userNode.getNodeType() != Node.ELEMENT_NODE) continue;
         String name = userNode.getNodeName();
         if (name.equalsIgnoreCase("user"))
         {
            XMLRealmUser xuser = new XMLRealmUser(_config, _realm);
            xuser.init(userNode);
            if (xuser.getID() == null) xuser.initGuid();
            _users.add(xuser);
         }
      }
   }


   /**
    * Setting the realm is not supported by this user manager.
    *
    * @param       realm Realm to belong to.
    * @throws      UnsupportedOperationException always
    */
   public void setRealm(
      Realm realm)
      throws JAZNException
   {
      throw new UnsupportedOperationException();
   }


   /**
    * Initialize this user manager. Does nothing for this user manager.
    *
    * @param   parameters User manager informations put in a <code>Hashtable</code>.
    */
   public void initialize(
      Hashtable parameters)
      throws JAZNException
   {
   }


   /**
    * Refresh this UserManager. Does nothing for this user manager.
    */
   public void refresh()
   {
   }


   /**
    * Get the realm to which this instance of user manager belongs.
    *
    * @return      A <code>Realm</code> object.
    */
   public Realm getRealm()
   {
      return(_realm);
   }


   /**
    * Get a list of users within this realm .
    *
    * @return      A <code>Set</code> of realm users.
    */
   public Set getUsers()
      throws JAZNException
   {
      synchronized (_lock)
      {
      return(new HashSet(_users));
      }
   }


   /**
    * Get the number of users within this realm .
    *
    * @return      Number of users.
    */
   public int getUserCount()
      throws JAZNException
   {
      return(_users.size());
   }


   /**
    * Get administrator user of this realm .
    *
    * @return      Administrator user.
    */
   public RealmUser getAdminUser()
      throws JAZNException
   {
      String adminUser = getJAZNProperty(Env.ADMIN_USER, Env.ADMIN_USER_XML);
      if (getLogger().isLoggable(Level.FINE)) getLogger().log(Level.FINE, new StringBuffer().append("JAZN-XML: UserManager.getAdminUser: admin.user=").append(adminUser).toString());
      return(getUser(adminUser));
   }


   /**
    * Get anonymous user of this realm .
    *
    * @return      Anonymous user.
    */
   public RealmUser getAnonymousUser()
      throws JAZNException
   {
      String anonymousUser = getJAZNProperty(Env.ANONYMOUS_USER, Env.ANONYMOUS_USER_XML);
      if (getLogger().isLoggable(Level.FINE)) getLogger().log(Level.FINE, new StringBuffer().append("JAZN-XML: UserManager.getAnonymousUser: anonymous.user=").append(anonymousUser).toString());
      return(getUser(anonymousUser));
   }


   /**
    * Get realm user instance by a user's name.
    *
    * @param       name Name of the user to get.
    * @return      <code>RealmUser</code> object.
    */
   public RealmUser getUser(
      String name)
      throws JAZNException
   {
      synchronized (_lock)
      {
      Iterator iter = _users.iterator();
      while (iter.hasNext())
      {
         XMLRealmUser user = (XMLRealmUser)iter.next();
         // [todo - use an appropriate matching method]
         if (user.getNickName().equals(XMLRealmPrincipal.getNickName(name))) return(user);
      }
      return(null);
      }
   }


   /**
    * Create an instance of a realm user .
    *
    * @param       name Name of the realm user to create.
    * @return      An instance of <code>RealmUser</code>.
    */
   public RealmUser createUser(
      String name)
      throws JAZNException
   {
      return(createUser(name, (byte[])null, null, null, false));
   }


   /**
    * Create an instance of a realm user.
    *
    * @param       name Name of the realm user to create.
    * @param       passwd Password of user to create. Null value implies
    *              user is not authenticated.
    * @return      An instance of <code>RealmUser</code>.
    */
   public RealmUser createUser(
      String name,
      String passwd)
   throws JAZNException
   {
      return(createUser(name, passwd, null, null, false));
   }


   /**
    * Create an instance of a realm user.
    *
    * @param       name Name of the realm user to create.
    * @param       cred Password of user to create. Null password implies
    *              user is not authenticated.
    * @param       displayName Display name of user to create.
    * @param       description Description of user.
    * @param       isAdmin a boolean flag which indicates whether to grant
    *              administrator privileges to this user.
    * @return      An instance of <code>RealmUser</code>.
    */
   public RealmUser createUser(
      String      name,
      String      cred,
      String      displayName,
      String      description,
      boolean     isAdmin)
      throws JAZNException
   {
    return(createUser(name, cred,
        displayName, description, isAdmin, false));
   }


   public RealmUser createUser(
      String      name,
      String      cred,
      String      displayName,
      String      description,
      boolean     isAdmin,
      boolean     deactivated)
      throws JAZNException
   {
    if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, new StringBuffer().append("name=").append(name).append(" dispName=").append(displayName).append(" desc=").append(description).append(" admin=").append(isAdmin).toString());

      /* Check argument "name" */
      if (name == null)
         throw new IllegalArgumentException(_res.getString("INVALID_ARGUMENT"));

      /* Create user */
      Permission p = new RealmPermission(getRealm().getName(), "createUser" );
      SecurityManager sm = System.getSecurityManager();
      if (sm != null) sm.checkPermission(p);
      /* Make sure the user does not already exist */
      if (getUser(name) != null)
         throw new JAZNObjectExistsException(_res.getString("The specified user already exists in the system."));

      XMLRealmUser user =
         new XMLRealmUser(getJAZNConfig(), _realm, name, cred,
             displayName, description, isAdmin, deactivated);
        user.initGuid();

      synchronized (_lock)
      {
         if (getUser(name) != null)
            throw new JAZNObjectExistsException(_res.getString("The specified user already exists in the system."));
         _users.add(user);
               conditionalPersist();
      }

      return(user);
   }

    public RealmUser createUser(
            String name,
            byte[] cred,
            String displayName,
            String description,
            boolean isAdmin)
            throws JAZNException {
        return createUser(name, cred,
                displayName, description, isAdmin, false);
    }


    public RealmUser createUser(
        String      name,
        byte[]      cred,
        String      displayName,
        String      description,
        boolean     isAdmin,
        boolean     deactivated)
        throws JAZNException
    {

      /* Check argument "name" */
      if (name == null)
          throw new IllegalArgumentException(_res.getString("INVALID_ARGUMENT"));

      /* Create user */
      SecurityManager sm = System.getSecurityManager();
      if (sm != null) sm.checkPermission(new RealmPermission(getRealm().getName(), "createUser"));

      /* Make sure the user does not already exist */
      if (getUser(name) != null)
          throw new JAZNObjectExistsException(_res.getString("The specified user already exists in the system."));

      XMLRealmUser user =
            new XMLRealmUser(getJAZNConfig(), (XMLRealm)getRealm(), name,
                    cred, displayName, description, isAdmin, deactivated);
      user.initGuid();

      synchronized (_lock)
      {
          if (getUser(name) != null)
              throw new JAZNObjectExistsException(_res.getString("The specified user already exists in the system."));
          _users.add(user);
          conditionalPersist();
      }

      return(user);
   }

   /**
    * Delete a realm user without processing dependencies.
    *
    * @param       name Name of the realm user to delete.
    */
   public void dropUser(
      String      name)
      throws JAZNException
   {
      dropUser(name, false);
   }


   /**
    * Delete a realm user.
    *
    * @param       name Name of the realm user to delete.
    * @param       cascade Set true if dependencies are to be processed.
    */
   public void dropUser(
      String      name,
      boolean cascade)
      throws JAZNException
   {
      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, new StringBuffer().append("name=").append(name).append(" cascade=").append(cascade).toString());

      /* Check argument "name" */
      if (name == null)
         throw new IllegalArgumentException(_res.getString("INVALID_ARGUMENT"));

      /* Check permission */
      Permission p = new RealmPermission(getRealm().getName(), "dropUser" );
      SecurityManager sm = System.getSecurityManager();
      if (sm != null) sm.checkPermission(p);

      XMLRealmUser user = (XMLRealmUser)getUser(name);
      if (user == null)
         throw new JAZNObjectNotFoundException(_res.getString("The specified user does not exist in the system."));

      synchronized (_lock)
      {
        if (cascade) {
            JAZNPolicy policy = null;
            policy = getJAZNConfig().getPolicy();
            if (policy instanceof oracle.security.jazn.spi.xml.XMLJAZNPolicy) {
                XMLJAZNPolicy xpolicy = (XMLJAZNPolicy)policy;
                Grantee gte = new Grantee(user);
                if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, new StringBuffer().append("removing grantee=").append(gte).toString());
                xpolicy.dropGrantee(gte, true);
            }

            // also remove the user reference from all roles granted to it
            List grantedRoles = user.getGrantedRoles();
            for (int i=0; i<grantedRoles.size(); i++) {
                XMLRealmRole role = (XMLRealmRole)grantedRoles.get(i);
                if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, new StringBuffer().append("removing user from role=").append(role).toString());
                role.removeUserGrantee(user);
            }
        }
        _users.remove(user);
        conditionalPersist();
      }

   }


   private XMLRealmManager getXMLRealmManager()
   {
      return(_realm.getXMLRealmManager());
   }


   public String toString()
   {
    if (getLogger().isLoggable(Level.FINER))
        return("[XMLUserManager realm=" + _realm.getName() +
             " ,users=" + _users + "]");
    else
        return("[XMLUserManager realm=" + _realm.getName() + "]");
   }


   /**
    * Writes user manager's configuration information as XML.
    *
    * @param       indentation Indentation level, must not be negative.
    * @param       writer Writer to the XML output.
    */
   public void writeXML(
      int indentation,
      Writer      writer)
      throws java.io.IOException
   {
      if (indentation < 0 || writer == null) throw new IllegalArgumentException();

      FormattedWriter fwriter = null;
      if (writer instanceof FormattedWriter)
      {
         fwriter = (FormattedWriter)writer;
      }
      else
      {
         fwriter = new FormattedWriter(writer, indentation);
      }

      fwriter.writeln("<users>");
      synchronized (_lock)
      {
         if (_users.isEmpty() == false)
         {
            Iterator iter = _users.iterator();
            while (iter.hasNext())
            {
               XMLRealmUser user = (XMLRealmUser)iter.next();
               if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, new StringBuffer().append("user=").append(user).toString());
               user.writeXML(indentation+1, writer);
            }
         }
      }
      fwriter.writeln("</users>");

   }


   public void writeXML(
      Writer      writer)
      throws java.io.IOException
   {
      writeXML(0, writer);
   }


   /* Get a property from JAZN  configuration*/
   private String getJAZNProperty(
      String      name)
   {
      return(getJAZNProperty(name, null));
   }


   /* Get a property from JAZN configuration */
   private String getJAZNProperty(
      String      name,
      String      defaultValue)
   {
      return((String)AccessController.
          doPrivileged(new GetJAZNConfigPropertyAction(
              getJAZNConfig(), name, defaultValue)));
   }


   /* Get a boolean property from JAZN configuration */
   private boolean getBoolJAZNProperty(
      String      name,
      String      defaultValue)
   {
      return(Boolean.valueOf(getJAZNProperty(name, defaultValue)).booleanValue());
   }


}
