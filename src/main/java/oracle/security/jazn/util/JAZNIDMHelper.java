package oracle.security.jazn.util;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNPermission;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.ldap.ChecksumHelper;
import oracle.security.jazn.spi.xml.XMLRealmUser;


/** 
 * This class is used to fetch the credential and
 * various other details like xml file path and
 * default realm.
 */
public class JAZNIDMHelper {

    private static final Logger LOGGER = SecurityLogger.getLogger();

    public static final String PRINCIPAL = "user.name";
    public static final String CREDENTIAL = "user.password";
    public static final String URL = "url";
    public static final String LDAP_PROTOCOL = "ldap.protocol";
    public static final String LDAP_FACTORY_NAME =
                                             "ldap.factory.name";

    public static final String XML_FILE_PATH = "xml.file.path";
    public static final String DEF_REALM_NAME =
                                             "default.realm.name";
    private static final String FILE_SEP = File.separator;
    private static final String APP_DEPLOY_PATH = FILE_SEP +
                                          "application-deployments"
                                          + FILE_SEP;
    private static final String ORION_APP_XML =
                                          "orion-application.xml";
    private static final String SSL = "ssl";
    private static final String NO_SSL = "no-ssl";

    /**
     * This method retrieves the MBean Server credential
     * for the admin user of the default realm.
     * @return Map containing the credential information for
     * the admin user.
     * @exception JAZNException
     */
    public static Map getUserCredToConnectToMBeanServer()
                                      throws JAZNException  {
        if(LOGGER.isLoggable(Level.FINER))
            LOGGER.entering("JAZNIDMHelper",
                             "getUserCredToConnectToMBeanServer",
                             "");
        // get the JAZNConfig
        JAZNConfig jaznConfig = JAZNConfig.getOC4JInstanceXMLConfig();
        if(jaznConfig == null) {
            throw new JAZNException(
                      "JAZNConfig Object could not be retrieved");
        }
        RealmManager rlmMgr = jaznConfig.getRealmManager();
        Realm jaznRealm = rlmMgr.getRealm(jaznConfig.getDefaultRealm());
        UserManager mgr = jaznRealm.getUserManager();
        RealmUser usr = mgr.getAdminUser();
        if(!(usr instanceof XMLRealmUser)) {
            throw new JAZNException(
                "Password can only be retrieved for user(s) "
                                + "in the XML provider.");
        }
        XMLRealmUser xmlUsr = (XMLRealmUser)usr;
        Map mp = new HashMap();
        mp.put(PRINCIPAL, xmlUsr.getName());
        byte[] byteArr = xmlUsr.getClrCredentials();
        mp.put(CREDENTIAL, new String(byteArr));
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting("JAZNIDMHelper",
                           "getUserCredToConnectToMBeanServer()",
                           "returning information for user = " + xmlUsr);
        }
        return mp;
    }

    /**
     * This method returns the application, in which the security
     * system is located.
     * @return the name of the application in which security system is
     * located.
     */
    public static String getApplicationName() {
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper", "getApplicationName", "");
        }
        String appName = ApplicationServerProxy.getApplicationName();
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting("JAZNIDMHelper", "getApplicationName()",
                           "App Name = " + appName);
        }
        return appName;
    }

    /**
     * This API is used via JMX to retrieve the xml file path and
     * default realm name when XML Provider is being used.
     * @param mbsc
     * @param objName
     * @return Map containing xml file path, default realm name.
     */
    public static Map getDetailsForXMLProvider(
                             MBeanServerConnection mbsc,
                             ObjectName objName) {
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper",
                             "getDetailsForXMLProvider",
                             "MBeanServerConnection : " + mbsc 
                             + " ObjectName : " + objName);
        }
        // check permission
        checkPermission(null);
        // get the deploymentURL.
        String strDeploymentURL = getProperty(mbsc, objName,
                         "deployment.url");
        // get the location.
        String strLocation = getProperty(mbsc, objName,
                        "location");
        if(strLocation == null) {
            try {
              strLocation = (String)mbsc.invoke(objName,
                                "getOC4JInstanceXMLLocationPath", null,
                               null);
            } catch (Exception e) {
               LOGGER.log(Level.SEVERE, "Exception", e);
            }
        }
        // get the default realm name.
        String strDefaultRealm = getProperty(mbsc, objName,
          "realm.default");
        Map mp = new HashMap();
        if(strDeploymentURL != null && strLocation != null) {
            strDeploymentURL += strLocation;
        }
        // check if any of the parameter is still null.
        // if a parameter is null, we will use
        // the application's orion-application.xml
        // to fill it in.
        if(strDeploymentURL == null ||
           strDefaultRealm == null) {
           String strOAPath = getOAPathName();
           if(strOAPath != null) {
               JAZNConfig jaznConf = new JAZNConfig(getOAPathName());
               if(strDeploymentURL == null) {
                   strDeploymentURL = jaznConf.getLocationURL().toString();
               }
               if(strDefaultRealm == null) {
                  strDefaultRealm =
                        RealmUtil.getDefaultRealmName(jaznConf);
               }
           }
        }
        mp.put(XML_FILE_PATH, strDeploymentURL);
        mp.put(DEF_REALM_NAME, strDefaultRealm);
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting("JAZNIDMHelper", "getDetailsForXMLProvider()",
                         "Returning Map = " +  mp);
        }
        return mp;
    }
    
    /**
     * This API is used via JMX to retrieve the login module
     * options of a Custom Ldap provider for the given application.
     *
     * @param mbsc  // MBeanServer Connection.
     * @param objName // Object Name of the MBean to invoke.
     * @param strAppName
     * @return Map containing the login module options, with
     * the credential de-obfuscated.
     */
    public static Map getDetailsForCustomLdapProvider(
                            MBeanServerConnection mbsc,
                            ObjectName objName, String strAppName) {
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper",
                 "getDetailsForCustomLdapProvider",
                  "MBeanServerConnection : " + mbsc
                  + " ObjectName : " + 
                     objName + "Application Name : " 
                     + strAppName);
        }
        
        if(mbsc == null || objName == null || strAppName == null ) {
            return null;
        }
        // check permission
        checkPermission(null); 
        Map mpReturn = null;
        try {
            // Invoke listLoginModules().
        Vector vec = (Vector)mbsc.invoke(objName, "listLoginModules",
                                          new Object[] { strAppName },
                                          new String[] {
                            String.class.getName()
                                          });  
            // look into the vector.
            if(vec != null) {
                // iterate through the list and
                // construct a new map from a list.
                for(int idx = 0; idx < vec.size(); idx++) {
                    ArrayList aList = (ArrayList)vec.get(idx);
                    for(int inner = 0; inner < aList.size(); inner++) {
                        Object entry = aList.get(inner);
                        // Check if the object is a Map type
                        if(entry instanceof Map) {
                           mpReturn = new HashMap((Map)entry);
                           String strCred = (String)mpReturn.get(
                                     Env.LDAP_PROVIDER_CREDENTIAL);
                           if(strCred != null) {
                              String pw = deObfuscatePassword(strCred);
                              mpReturn.put(Env.LDAP_PROVIDER_CREDENTIAL,
                                             pw);
                           }
                        }
                    }
                }
            } 
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper",
                 "getDetailsForCustomLdapProvider",
                 "Returning : " + maskCredential(mpReturn,
                                     Env.LDAP_PROVIDER_CREDENTIAL));
        }
        return mpReturn;
    }


    /**
     * This API returns the details of the OID configured in the
     * J2EE home JAZN configuration.
     * @return Map containing the information of the OID<br>
     * @exception  Exception
     */
    public static Map getDetailsForOID() throws Exception {
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper", "getDetailsForOID", "");
        }    
        // check permission
        checkPermission(null);    
        // Get the Location.
        Map mp = new HashMap();
        JAZNConfig conf = Misc.getJ2eeHomeJAZNConfig();
        String strURL = conf.getProperty(Env.XATTR_LOCATION);
        mp.put(URL, strURL);
        // get the principal
        String strLDAPUsr = conf.getProperty(Env.DEFAULT_MGR_DN);
        mp.put(PRINCIPAL, strLDAPUsr);
        // get the credential
        String pw = conf.getProperty(Env.DEFAULT_MGR_PW);
        String cred = deObfuscatePassword(pw);
        mp.put(CREDENTIAL, cred);
        // now get the factory name.
        String strFactoryName = getLDAPCtxFactoryName(conf);
        mp.put(LDAP_FACTORY_NAME, strFactoryName);
        // now get the protocol.
        String strProtocol = getLDAPProtocol(conf);
        mp.put(LDAP_PROTOCOL, strProtocol);
        // now get the realm name.
        mp.put(DEF_REALM_NAME,
                         conf.getDefaultRealm());
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting("JAZNIDMHelper", "getDetailsForOID",
                         "Returning : " + maskCredential(mp, CREDENTIAL));
        }             
        return mp;
    }

    // get a property from MBean Server.
    private static String getProperty(
                   MBeanServerConnection mbsc, ObjectName objName,
                   String strName) { 
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper", "getProperty",
                   "MBeanServerConnection : " + mbsc 
                   + " ObjectName : " + objName
                   + " Name : " + strName);
        }
        
        if(mbsc == null || objName == null || strName == null) {
            return null;
        }
        String str = null;
        try {
          str = (String)mbsc.invoke(objName, "getProperty",
                       new Object[] { strName },
                       new String[] {
                           String.class.getName()
                      });
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper", "getProperty",
                   "Returning : " + str);
        }
        return str;
    }

    // This method deObfuscates the password so that
    // it could be used.
    private static String deObfuscatePassword(String pw)
                                       throws IOException {
        String cred = null;
        if(pw.charAt(0) == '!') {
            cred = pw.substring(1);
        }
        else if(pw.startsWith("{903}")) {
            // if the password starts with {903} then the
            // password is de-scrambled.
            byte[] currCred = java.util.Base64.getMimeDecoder().decode(
                pw.substring("{903}".length()));
            cred = new String(ChecksumHelper.db(currCred));
        }
        else if(!pw.startsWith("{902}")) {
            // password is clear - just return it 
            cred = pw;
        }
        return cred;   
    }

    // returns a copy of the map for logging, with the
    // credential masked.
    private static Map maskCredential(Map mp, Object credKey) {
        if(mp == null || !mp.containsKey(credKey)) {
            return mp;
        }
        Map masked = new HashMap(mp);
        masked.put(credKey, "****");
        return masked;
    }

    // returns the JAZNConfig property, read in a
    // privileged block.
    private static String getJAZNProperty(JAZNConfig config,
                                         String name,
                                          String defaultValue) {
        if(LOGGER.isLoggable(Level.FINER)) {
          LOGGER.entering("JAZNIDMHelper", "getJAZNProperty", 
                      "JAZNConfig : " + config
                      + " name : " + name 
                      + " defaultValue : " + defaultValue);
        }
        String strVal =  (String)
             AccessController.doPrivileged(new 
                  GetJAZNConfigPropertyAction(config, name,
                                                      defaultValue));
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting("JAZNIDMHelper", "getJAZNProperty",
                      "Returning : " + strVal);
        }            
        return strVal;      
    }

    // get the ldap ctx factory name. 
    private static String getLDAPCtxFactoryName(JAZNConfig config) {
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper", "getLDAPCtxFactoryName",
                    "JAZNConfig : " + config);
        }
        String ctx =  getJAZNProperty(config, Env.INITCTX, null);
        if(ctx == null) {
            ctx = getJAZNProperty(Misc.getJ2eeHomeJAZNConfig(),
                                              Env.INITCTX,
                                              Env.INITCTX_DEFAULT);
        }
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting("JAZNIDMHelper", "getLDAPCtxFactoryName",
                    "Returning : " + ctx);
        }
        return ctx;
    }

    // Get the ldap protocol - ssl or no-ssl.
    private static String getLDAPProtocol(JAZNConfig config) {
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper", "getLDAPProtocol",
                            "JAZNConfig : " + config);
        }
        String strRetProtocol = SSL;
        String protocol = getJAZNProperty(config, Env.SECURITY_PROTOCOL,
                                         null);
        if(protocol != null) {
            if(protocol.equalsIgnoreCase(NO_SSL))
               strRetProtocol = NO_SSL;
        }
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting("JAZNIDMHelper", "getLDAPProtocol",
                        "Returning : " + strRetProtocol);
        }
        return strRetProtocol;
    }

    // check permission
    private static void checkPermission(String strName) {
        if(LOGGER.isLoggable(Level.FINER)) {
           LOGGER.entering("JAZNIDMHelper", "checkPermission", "");
        }
        strName = (strName == null ?
                                   "getOC4JIntegrationData" : strName);
        JAZNPermission perm = new JAZNPermission(strName);
        AccessController.checkPermission(perm);
        if(LOGGER.isLoggable(Level.FINER)) {
           LOGGER.exiting("JAZNIDMHelper", "checkPermission()", "");
        }
    }

    // This method returns the orion-application.xml file
    // name.
    private static String getOAPathName() {
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering("JAZNIDMHelper", "getOAPathName", "");
        }  
        String strAppName = getApplicationName();
        String strOAPath = null;
        String strConfDir = (JAZNConfig.getOC4JInstanceXMLConfig().
                        getDeploymentURL()).getFile();
        File confDir = new File(strConfDir);
        String strParent = confDir.getParentFile().getParent();
        strOAPath = strParent + APP_DEPLOY_PATH + strAppName +
                                     FILE_SEP + ORION_APP_XML;
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting("JAZNIDMHelper", "getOAPathName()", 
             "Returning = " + strOAPath);
        } 
        return strOAPath;
    }


}
