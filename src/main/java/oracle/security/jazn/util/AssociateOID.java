/*
 * Links the security configuration to an LDAP directory and writes that link into the local config
 * file. The constructor copies connection settings from a Hashtable into fields. configure() then
 * opens one DirContext, either SSL or plain depending on the SSL-only flag. Through it,
 * configure() creates a numbered application entity with a random password and joins it to two
 * groups. It next rewrites jazn.xml under the home directory to use the LDAP provider with that
 * entity's DN and password, and finally loads default directory data from a script. The entity
 * step must run before the file step, because createEntry is what fills _jazndn and _rp.
 * isReassociation and propagate are independent entry points that read the current config and run
 * an external update step.
 */
package oracle.security.jazn.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

import oracle.ldap.util.UtilException;
import oracle.ldap.util.jndi.ConnectionUtil;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.spi.ldap.LDAPContext;
import oracle.security.jazn.spi.ldap.LDAPUtil;

/**
 * Create a JAZN entity in OID, so that the "jaznuser" can perform
 * LDAP authetication in OID.
 *
 */
public class AssociateOID
{
    /**
     * Keys looked up in the Hashtable given to the constructor; every value is cast to String, so
     * values of any other type fail with a ClassCastException.
     */
    public static final String OID_HOST = "OidHost";
    public static final String OID_PORT = "OidPort";
    public static final String SSL_PORT = "SSLPort";
    public static final String OID_USER = "OidUser";
    public static final String OID_PASSWORD = "OidPassword";
    public static final String ORACLE_HOME = "OracleHome";
    public static final String SSL_ONLY_FLAG = "SSLOnlyFlag";
    public static final String OC4J_ADMIN_PWD = "OC4JAdminPWD";
    public static final String OC4J_STANDALONE = "OC4JStandalone";

    private String _oidHost = null;
    private String _oidPort = null;
    private String _sslPort = null;
    private String _oidUser = null;
    private String _oidPassword = null;
    private String _oracleHome = null;
    private String _oc4jAdminPwd = null;
    /**
     * Both flags default to true when their key is missing or empty. If the whole Hashtable is
     * null they keep the Java default of false.
     */
    private boolean _sslonly;
    private boolean _oc4jStandalone;
    /**
     * Set by createEntry to the DN of the entity just created, and read by updateJAZNConfigFile
     * for the manager DN property.
     */
    private String _jazndn = null;
    /**
     * Generated clear-text password of the created entity; updateJAZNConfigFile prefixes it with
     * "!" before storing it.
     */
    private String _rp = null;

    private static final Logger LOGGER = SecurityLogger.getLogger();
    
    private static final Logger getLogger()
    {
        return LOGGER;
    }

    // Initialize OID host/port and JAZN user name/password.
    public AssociateOID(Hashtable params)
    {
        // A null table leaves every connection field null, including the home directory, because
        // readOIDConnectParams returns before its fallbacks run.
        readOIDConnectParams(params);
    }

    public static boolean isReassociation()
    {
        // check if a jaznadmin entity is already defined. If it is defined, it means that
        // this jazn has been updated before.

        JAZNConfig j2eeHomeJAZNConfig = Misc.getJ2eeHomeJAZNConfig();
        // The user comes from the config found by Misc.getJ2eeHomeJAZNConfig. A null user counts
        // as not yet associated.
        String user = LDAPContext.getLDAPUser( j2eeHomeJAZNConfig );

        if (getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER, "JAZN-CA: ldap.user=" + user);
        }
        // Matches "jaznadmin" anywhere in the user string, the same prefix
        // createJAZNInstanceEntity uses. For example, a DN containing "jaznadmin3" returns true.
        if ( user != null && user.indexOf("jaznadmin") != -1 )
        {
            if (getLogger().isLoggable(Level.FINE))
            {
                getLogger().log(Level.FINE, "JAZN-CA: JAZN instance entity already defined.");
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Create a JAZN Application Entity entry under the JAZN container and add this
     * entry to the admin group, so that an LDAP search by mapping the JAZN user via
     * the simple username success.
     *
     * @param ctx is DirContext
     */
    public void createJAZNInstanceEntity(DirContext ctx) throws JAZNException
    {
        // Tries jaznadmin1, jaznadmin2 and so on. Only NameAlreadyBoundException moves to the next
        // index. Any other NamingException ends the loop with a JAZNException. A JAZNException
        // thrown by createEntry leaves the loop directly.
        boolean retry = true ;
        String name = "jaznadmin";
        int i = 0;

        while ( retry )
        {
            try
            {
                // Incremented before the name is built, so the first attempt is jaznadmin1, not
                // jaznadmin0.
                i++;
                String jname = name + i;
                if (getLogger().isLoggable(Level.FINE))
                {
                    getLogger().log(Level.FINE, "JAZN entity name " + jname);
                }
                createEntry(ctx, jname);
                retry = false;
            }
            catch ( NameAlreadyBoundException nabe )
            {
                //ignore, add this entry by incrementing the index e.g. jaznadmin2, jaznadmin3 etc.
            }catch (NamingException e) {
                if (getLogger().isLoggable(Level.FINE))
                {
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }

                retry = false;
                String err = Misc.getResourceBundle().getString(
                          "JAZN configuration failed: unable to create a JAZN entity in the directory.");
                if (getLogger().isLoggable(Level.SEVERE))
                {
                    getLogger().log(Level.SEVERE, "JAZN-CA: Exception err " + err);
                }
                // The NamingException is kept as the cause so the directory's error stays visible
                // to callers.
                throw new JAZNException(err, e);
            }
        }
    }
    
    /**
     * Get JAZN default realm.
     */
    public String queryDefaultRealm( DirContext ctx )
    {
       // Returns null when the lookup throws or when either attribute is absent. A NamingException
       // is logged at FINE only and never propagated, so configuration continues without a default
       // realm.
       String defaultrealm = null;
       try {
            // get DEFAULT SUBSCRIBER FROM CN=common,cn=products,cn=oraclecontext
            String defaultsub = null;
            String nicknameattr = null;
            String[] attrs = new String[2];
            attrs[0] = "orcldefaultsubscriber";
            attrs[1] = "orclsubscribernicknameattribute";

            // Asks for just the two attributes, the default subscriber DN and the name of its
            // nickname attribute.
            Attributes result = ctx.getAttributes("cn=common,cn=products,cn=oraclecontext", attrs);
            if (result != null) 
            {
                Attribute attr = result.get("orcldefaultsubscriber");
                if (attr != null)
                {
                    // The cast assumes a string value; Attribute.get() returns only the first
                    // value when there are several.
                    defaultsub = (String)attr.get();
                }
                attr = result.get("orclsubscribernicknameattribute");
                if (attr != null)
                {
                    nicknameattr = (String)attr.get();
                }
            
                if (getLogger().isLoggable(Level.FINE))
                {
                    getLogger().log(Level.FINE, "defaultsub=" + defaultsub + " nicknameattr="+nicknameattr);
                }
                if (defaultsub != null && nicknameattr != null)
                {
                    // The realm is whatever LDAPUtil.extractName returns for the subscriber DN and
                    // the nickname attribute name. It is only computed when both values were
                    // found.
                    defaultrealm =  LDAPUtil.extractName(defaultsub, nicknameattr);
                    if (getLogger().isLoggable(Level.FINE))
                    {
                        getLogger().log(Level.FINE, "defaultrealm=" + defaultrealm);
                    }
                }
            }
        } 
        catch (NamingException e)
        {
            if (getLogger().isLoggable(Level.FINE))
            {
                getLogger().log(Level.FINE, e.getMessage(), e);
            }
        }

        if (getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER, "JAZN-CA: default realm=" + defaultrealm);
        }

        return defaultrealm;
    }

    /**
     * Read the OID host/port, user/password, Oracle home, OC4J admin
     * password and the SSL-only and standalone flags.
     */
    private void readOIDConnectParams(Hashtable params)
    {
        // With no table, every field keeps its initial value and nothing is logged.
        if (null == params)
            return;

        _oidHost = (String)params.get(OID_HOST);
        _oidPort = (String)params.get(OID_PORT);
        _sslPort = (String)params.get(SSL_PORT);
        _oidUser = (String)params.get(OID_USER);
        _oidPassword = (String)params.get(OID_PASSWORD);
        _oracleHome = (String)params.get(ORACLE_HOME);
        _oc4jAdminPwd = (String)params.get(OC4J_ADMIN_PWD);
        String sslonly = (String)params.get(SSL_ONLY_FLAG);
        String oc4jStandalone = (String)params.get(OC4J_STANDALONE);
    
        // An empty or missing home directory falls back to Misc.getOracleHome(); all file paths
        // built later depend on this field.
        if ((_oracleHome == null) || (_oracleHome.equalsIgnoreCase("")))
        {
            _oracleHome = Misc.getOracleHome();
        }
        // Boolean.valueOf is true only for "true" in any case. For example "TRUE" gives true,
        // while "yes" or "1" give false and select the plain port.
        if ((sslonly == null) || (sslonly.equalsIgnoreCase("")))
        {
            _sslonly = true;
        }
        else
        {
            _sslonly = Boolean.valueOf(sslonly).booleanValue();
        }
        
        // Same parsing as the SSL flag. When this flag is false, updateJAZNConfigFile does not
        // write the location property.
        if ((oc4jStandalone == null) || (oc4jStandalone.equalsIgnoreCase("")))
        {
            _oc4jStandalone = true;
        }
        else
        {
            _oc4jStandalone = Boolean.valueOf(oc4jStandalone).booleanValue();
        }
        
        if (getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER, "JAZN-CA: oidhost=" + _oidHost + " oidPort=" + _oidPort +
                                         " sslport=" + _sslPort + " sslonly=" + _sslonly + " oraHome=" + _oracleHome);
        }
    }

    // based on the value of _sslonly variable, either the regular or the ssl open method
    // is executed, and the corresponding ctx is returned. If the "SSLonly" flag is set to
    // "true", regardless of the port setting, we connect via the SSL port.
    private DirContext getDirContext() throws JAZNException
    {
        DirContext ctx = null;
        try {
            // SSL mode connects to _sslPort through the named socket factory class; otherwise
            // _oidPort is used with the default context. The other port is never read.
            if (_sslonly==true)
             {                                                                                            
               ctx =  ConnectionUtil.getSSLDirCtx(_oidHost, _sslPort, _oidUser, _oidPassword,
                                                    "oracle.security.jazn.spi.ldap.JAZNSSLSocketFactoryImpl");
             } 
              else 
              {
                ctx = ConnectionUtil.getDefaultDirCtx(_oidHost,_oidPort,_oidUser,_oidPassword);
              }
        } 
        catch (NamingException e) 
        {
            if (getLogger().isLoggable(Level.FINE))
            {
                getLogger().log(Level.FINE, e.getMessage(), e);
            }
            // The resource bundle is keyed by the English message text, and the two lookups are
            // joined with a space.
            String err = Misc.getResourceBundle().getString(
                          "JAZN configuration failed: unable to establish a directory context.") + " " +
                          Misc.getResourceBundle().getString(
                          "The directory service is down or the LDAP host, user name or password provided is invalid.");
            if (getLogger().isLoggable(Level.SEVERE))
            {
                getLogger().log(Level.SEVERE, "JAZN-CA: NamingException, err: " + err);
            }
            throw new JAZNNamingException(err, null);
        }
        return ctx ;
    }

    /**
     * Configure associate onwards calling various methods such as
     * createJAZNInstanceEntity(), updateJAZNConfigFile()
     */
    public void configure() throws JAZNException
    {
        // get the directory context.
        DirContext ctx = getDirContext();
        // Order matters: the entity step fills _jazndn and _rp, which the file step writes out.
        // The finally block closes the context even if a step throws, and a failure during close
        // is only logged, so it never hides the original exception.
        try
        {
            // create an entry for jazn user
            createJAZNInstanceEntity(ctx);

            updateJAZNConfigFile(ctx);

            // load default OID data
            uploadDefaultOIDData(ctx);
        }
        finally
        {
            try
            {
                ctx.close();
            }
            catch (NamingException e)
            {
                if (getLogger().isLoggable(Level.FINE))
                {
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * This method creates a default JAZN config XML store pointing to LDAP.
     * We read the XML and modify the provider entry which is upgraded
     * to type LDAP. The corresponding LDAP parameters are set. The updated JAZN
     * XML store is written into the file.
     */
    private void updateJAZNConfigFile(DirContext ctx) throws JAZNException
    {
        // Queried before any file work. A null realm leaves any existing realm.default in the file
        // unchanged.
        String defaultrealm = queryDefaultRealm(ctx);
        try {
            // Read in XML
            String filepath = _oracleHome + "/j2ee/home/config/jazn.xml";
            JAZNConfig jconfig = new JAZNConfig(filepath);

            if (getLogger().isLoggable(Level.FINE))
            {
                getLogger().log(Level.FINE, "AssociateOid.updateJAZNConfigFile: jaznconfig "
                                                              + jconfig.toString());
            }
            // set Provider

            jconfig.setProperty("provider.type", "LDAP");
            // Uses the DN recorded by createEntry during this run.
            jconfig.setProperty(Env.DEFAULT_MGR_DN, _jazndn);
            if (defaultrealm != null)
            {
                jconfig.setProperty("realm.default", defaultrealm);
            }
            // Reassigns the field itself, so the stored value changes. For example, a generated
            // "k}%a..." is written as "!k}%a...".
            _rp = "!" + _rp;  //signify the LDAP provider that we return a clear text password
            jconfig.setProperty(Env.DEFAULT_MGR_PW, _rp);

            // The plain connection is marked "no-ssl". In SSL-only mode the property is removed
            // rather than set.
            if (!_sslonly)
            {
                jconfig.setProperty(Env.SECURITY_PROTOCOL, "no-ssl");
            }
            else
            {
                jconfig.removeProperty(Env.SECURITY_PROTOCOL);
            }

            if (_oc4jStandalone)
            {
                // to decide if we connecting via ssl or non-ssl
                if (!_sslonly)
                {
                    jconfig.setProperty(Env.PROP_LOCATION, "ldap://" + _oidHost + ":" + _oidPort);
                }
                else
                {
                    jconfig.setProperty(Env.PROP_LOCATION, "ldap://" + _oidHost + ":" + _sslPort);
                }
            }

            File jaznfile = new File(filepath);
            // An existing file is renamed to jazn.xml.save plus a number from 0 to 9999, such as
            // jazn.xml.save4271, before the new one is written at the original path.
            if (jaznfile.exists())
            {
                /* keep the old file under a name with a random suffix appended */
                int suffix = ((new Random()).nextInt(10000));
                String filepath2 = _oracleHome + "/j2ee/home/config/jazn.xml.save" + suffix;
                if (getLogger().isLoggable(Level.FINE))
                {
                    getLogger().log(Level.FINE, "path: " + filepath2);
                }
                File jaznfile2 = new File(filepath2);
                jaznfile.renameTo(jaznfile2);
            }
            // write it out
            FileOutputStream fileOut = new FileOutputStream(filepath);
            // The new file holds an XML declaration line followed by the config written by
            // jconfig.writeXML. The finally block closes the raw stream even if writing fails.
            try
            {
                OutputStreamWriter outWriter = new OutputStreamWriter(fileOut, "UTF-8");
                FormattedWriter writer = new FormattedWriter(outWriter,0);
                writer.writeln("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone='yes'?>");
                jconfig.writeXML(writer,true);
                writer.flush();
                writer.close();
            }
            finally
            {
                fileOut.close();
            }

        } catch (IOException e) {
            // Only IOException is mapped here, to a resource message, and the original exception
            // is kept as the cause.
            String err = Misc.getResourceBundle().getString(
                           "JAZN configuration tool unable to create the default JAZN configuration file.");
            if (getLogger().isLoggable(Level.FINE))
            {
                getLogger().log(Level.FINE, e.getMessage(), e);
            }
            if (getLogger().isLoggable(Level.SEVERE))
            {
                getLogger().log(Level.SEVERE, "JAZN-CA: Exception err " + e);
            }
            throw new JAZNException(err, e);
        }
    }

    /**
     * Create a JAZN application entity entry under the JAZN context
     * container by providing its simple name.
     */
    void createEntry(DirContext ctx, String jaznname)
         throws NamingException, JAZNException
    {
        // Attach attributes
        Attributes attrs = new BasicAttributes();
        // object class
        Attribute cls = new BasicAttribute("objectclass", "orclApplicationEntity");
        // The entry gets three attributes: object class, common name and the generated
        // userpassword.
        attrs.put(cls);
        // cn
        Attribute appname = new BasicAttribute("orclApplicationCommonName", jaznname);
        attrs.put(appname);

        String jaznctx = "cn=JAZNContext,cn=products,cn=OracleContext";

        // For "jaznadmin1" this gives
        // "orclApplicationCommonName=jaznadmin1,cn=JAZNContext,cn=products,cn=OracleContext". The
        // field is set before the entry exists, so it holds the name of the latest attempt even
        // when that attempt fails.
        _jazndn =
                "orclApplicationCommonName" + "=" +
                jaznname + "," +
                jaznctx;

        // create a password
        SecureRandom rand = new SecureRandom();
        // Sixteen random bytes become sixteen characters, each in the printable ASCII range 32 to
        // 126.
        byte bytes[] = new byte[16];
        rand.nextBytes(bytes);

        // we want to avoid control characters and non-ascii (> 127) characters,
        // so we do some manipulation on all the bytes to make them printable
        for (int i = 0; i < bytes.length; i++) {
            // Worked examples. Byte -3 gives 125 after masking and is kept as '}'. Byte 5 is a
            // control code and becomes 37, '%'. Byte -1 masks to 127 and becomes 126, '~'. Masking
            // alone gives 0 to 127, and shifting codes below 32 moves them into 32 to 63.
            int b = (int) bytes[i];

            // strip high bit
            b &= 0x7F;

            // escape control chars
            if (b < 32) {
                b += 32;
            }

            // escape DEL (127)
            if (b == 127) {
                b = 126;
            }

            bytes[i] = (byte)b;
        }

        // The bytes are all ASCII, so any ASCII-compatible default charset decodes them to the
        // same sixteen characters.
        _rp = new String(bytes);

        if (_rp == null) throw new JAZNException("password is null");

        Attribute ppwd = new BasicAttribute("userpassword", _rp);
        attrs.put(ppwd);

        // Create the entry and update groups
        ctx.createSubcontext(_jazndn, attrs);

        // add the jaznuser to the jazn admin group
        Attribute member = new BasicAttribute( "uniqueMember", _jazndn );
        // Runs only after createSubcontext succeeds. If this group update fails, the new entry
        // stays in the directory, and the next run picks the next free index.
        ModificationItem[] mods = new ModificationItem[1];
        mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE, member);
        String admingroupdn = "cn=jaznadmingroup,cn=groups,"+ jaznctx;
        ctx.modifyAttributes(admingroupdn, mods);

       // add the jaznadmingroup to the Authentication group
        String authservice = "cn=authenticationservices,cn=groups,cn=OracleContext";
        // The single-slot mods array is reused; its item now adds the admin group DN as a member
        // of the authentication services group.
        member = new BasicAttribute( "uniqueMember", admingroupdn);
        mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE, member);
        try
        {
            // AttributeInUseException means the admin group is already a member. It is ignored, so
            // repeat runs succeed.
            ctx.modifyAttributes(authservice, mods);
        }
        catch (AttributeInUseException ae)
        {
          if (getLogger().isLoggable(Level.FINE))
          {
              getLogger().log(Level.FINE, ae.getMessage(), ae);
          }
          // already a member, ignore it
        }
    }

    /*
     *   call updateConfig to make sure changes gets propagated to OC4J instance files.
     */
    public void propagate(String ohome) throws JAZNException
    {

        try {
            if (getLogger().isLoggable(Level.FINE))
            {
                getLogger().log(Level.FINE, "calling updateconfig");
            }
            // A new class loader over two jars under the given home directory provides the class,
            // which is looked up by name and called through reflection.
            URL[] urls = new URL[2];

            urls[0] = new URL( "file:" + ohome + "/j2ee/home/jaznplugin.jar");
            urls[1] = new URL( "file:" + ohome + "/dcm/lib/dcm.jar");
            URLClassLoader loader = new URLClassLoader(urls);

            Class dcmUtil = loader.loadClass("oracle.security.jazn.smi.DcmUtil");
            Class paramTypes[] = new Class[2];
            paramTypes[0] = Class.forName("java.lang.String");
            paramTypes[1] = Class.forName("java.lang.String");
            // Looks up a public updateConfig(String, String). A missing class or method surfaces
            // as an exception that the catch below wraps.
            Method updateMethod = dcmUtil.getMethod("updateConfig", paramTypes);

            Object args[] = new Object[2];
            args[0] = ohome;
            String jaznName = "jazn";
            args[1] = jaznName;

            // Passes the home directory and the fixed name "jazn" as the two arguments.
            updateMethod.invoke(updateMethod,args);

            if (getLogger().isLoggable(Level.FINE))
            {
                getLogger().log(Level.FINE, "Updateconfig done");
            }
        } catch (Exception e) {
            // Every failure, including reflection errors, is printed, logged at SEVERE and
            // rethrown as a JAZNException with the same message.
            e.printStackTrace();
            if (getLogger().isLoggable(Level.SEVERE))
            {
                getLogger().log(Level.SEVERE, "JAZN-CA: Exception err " + e);
            }
            throw new JAZNException(e.getMessage(), e);
        }
     }

    /*
     *     Upload default OID datamodels,schema,acl and groups.
     */
    private void uploadDefaultOIDData(DirContext ctx) throws JAZNException
    {
        // Built with File.separator, whereas the jazn.xml path above uses "/"; both hang off the
        // same home directory field.
        String file = _oracleHome + File.separator + "j2ee" + File.separator + "home" +
                                File.separator + "jazn" + File.separator +
                                "install" + File.separator + "oidConfigForOc4j.sbs";

        // The loader's output is collected in memory and only written to the log at FINE, in the
        // finally block below.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        PrintStream pout = new PrintStream(bout);
        try
        {
            if (getLogger().isLoggable(Level.FINE))
            {
                getLogger().log(Level.FINE, "JAZN-CA: Load default data to OID.");
            }
            // Uses the open context and the admin password from the OC4JAdminPWD key.
            LoadOidData oidLoader = new LoadOidData(ctx, file, _oc4jAdminPwd, false, pout);
            oidLoader.loadData();
        }
        catch(IllegalArgumentException iae)
        {
            // Any IllegalArgumentException from the loader is reported as a missing or invalid
            // OC4JAdminPWD value.
            if (getLogger().isLoggable(Level.SEVERE))
            {
                getLogger().log(Level.SEVERE, "JAZN-CA: The value of OC4JAdminPWD is missing or is not valid.");
            }
            throw new JAZNException("The value of OC4JAdminPWD is missing or is not valid.");
        }
        catch(UtilException ue)
        {
            // A wrapped NameAlreadyBoundException means the data is already in the directory, so
            // the method returns normally. Every other UtilException is rethrown as a
            // JAZNException with the original as its cause.
            if (ue.isNamingException())
            {
                if (ue.returnNamingException() instanceof NameAlreadyBoundException) 
                {
                   if (getLogger().isLoggable(Level.FINE)) 
                   {
                       getLogger().log(Level.FINE, "JAZN-CA: The accounts are already loaded to the OID. Default OID data need not be " +
                                                                  "loaded");
                   }
                   return;
                }
            }
            throw new JAZNException(ue.getMessage(),ue);

        }
        finally
        {
            // Runs on success, on the early return and on failure, so the captured loader output
            // is always offered to the log.
            if (getLogger().isLoggable(Level.FINE))
            {
                getLogger().log(Level.FINE, bout.toString());
            }
        }

    }
}
