/*
 * Stores and reads principal class descriptions as entries in an LDAP directory, under a fixed
 * chain of cn containers beneath the site JAZN context. Adding turns a PrincipalClassDesc into an
 * attribute set and creates a child entry, removing destroys that entry, and both reading methods
 * go through one private subtree search that maps each found entry back into a PrincipalClassDesc.
 * Entry names come from display names with their words joined by underscores, and the type is
 * stored as a short string mapped to and from an int code. Each directory call borrows a context
 * from the pool for the config and hands it back in a finally block.
 */
package oracle.security.jazn.spi.ldap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.policy.PrincipalClassDesc;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

/**
 * <p><b>Provider Interface:</b>  Principal Classes may be configured
 * for a particular instance of the JAZN Policy/Metadata store.
 * These configuration settings are used by policy administration
 * tools to show the user the classes they may use to create
 * Principals for that particular instance.  This is the <i>SPI</i>
 * for the LDAP-based principal class store.</p>
 *
 */
public class LDAPPrincipalClassManager implements PrincipalClassManager {
 
    /**
     * Chooses the site context DN and the context pool for every operation; set once by the
     * constructor.
     */
    private JAZNConfig _config;

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
        return LOGGER;
    }

    /**
     * Creates an instance of <code>LDAPPrincipalClassManager</code>.
     * @param config Config that contains configuration data about
     *     where and how the data is stored; if <code>null</code>, the
     *     default <code>JAZNConfig</code> is used.
     */
    public LDAPPrincipalClassManager(JAZNConfig config) {

        // A null argument falls back to JAZNConfig.getJAZNConfig().
        if (config == null) {
            _config = JAZNConfig.getJAZNConfig();
        } else {
            _config = config;
        }
    }

    public JAZNConfig getJAZNConfig() {
        return _config;
    }

    /**
     * <p>Gets the list of <code>PrincipalClassDesc</code> objects.</p>
     *
     * @return Principal classes configured.
     * @throws <code>JAZNException</code> on error
     */
    public Collection getPrincipalClasses() throws JAZNException {

        // A null name adds no cn clause to the filter, so every principal class entry under the
        // container is returned.
        return get_principal_classes (null);
    }

    /**
     * <p>Gets the <code>PrincipalClassDesc</code> object with the given name.</p>
     *
     * @param prncplname Name of the <i>PrincipalClass</i>
     * @return PrincipalClassDesc object <code>(null</code> if it does
     *     not exist or on error)
     */
    public PrincipalClassDesc getPrincipalClass(String prncplname) {
        // Any exception, including a failed search, ends as a null return, so callers cannot tell
        // a missing entry from an error.
        try {
            Collection prncpls = get_principal_classes (prncplname);

            Iterator prncplIter = prncpls.iterator();

            // The search is subtree-scoped and its results are held in a HashSet, so if several
            // entries matched, the one returned here follows hash iteration order.
            if (!prncplIter.hasNext())
                return null;

            return (PrincipalClassDesc)prncplIter.next();
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * <p>Adds a new <code>PrincipalClassDesc</code>.  If a
     * <code>PrincipalClass</code> by the same name already exists, or
     * there are insufficient permissions, this method throws an exception.</p>
     *
     * @param prncplClassDesc PrincipalClassDesc to add
     * @return <code>true</code> if object added
     * @throws JAZNException
     */
    public boolean addPrincipalClass(PrincipalClassDesc prncplClassDesc)
        throws JAZNException {

        boolean returnValue = false;
        DirContext dcontext = null;

        // get data
        String prncplName = prncplClassDesc.getClassDesc().getDisplayName();
        String prncplClass = prncplClassDesc.getClassDesc().getName ();
        String prncplDesc = prncplClassDesc.getClassDesc().getValue();
        int prncplType = prncplClassDesc.getType();

        // Each name/description pair is appended as "name,desc$", so pairs (uid, user id) and (ou,
        // unit) give "uid,user id$ou,unit$"; get_principal_classes splits on the same two
        // characters to read them back.
        String prncplParams = "";
        if (prncplClassDesc.getNameDesc() != null) {
            Iterator params = prncplClassDesc.getNameDesc().iterator();
            while (params.hasNext()) {
                NVPair param = (NVPair)params.next ();
                String paramName = param.getName ();
                String paramDesc = param.getValue();
                prncplParams = prncplParams + paramName + "," + paramDesc + "$";
            }
        }

        // Check for correctness of data which must be available
        if (((prncplName == null) || (prncplName.equals(""))) ||
            ((prncplClass == null) || (prncplClass.equals(""))) ||
            ((prncplType == -1)) ||
            ((prncplParams == null) || (prncplParams.equals("")))) {

            // Reached when the display name or class name is null or empty, the type is -1, or no
            // pairs were given; a null or empty getNameDesc leaves prncplParams as "" and lands
            // here.
            String err = Misc.getResourceBundle().getString("INVALID_ARGUMENT");
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, err);
            }
            throw new IllegalArgumentException(err);
        }

        // Set attributes
        Attribute objclasses = new BasicAttribute(Env.OC);
        // This object class is what the search filter in get_principal_classes matches on.
        objclasses.add(Env.OC_JAZN_PRINCIPALDESC);

        Attributes attr = new BasicAttributes();
        // The cn is the underscore-joined display name, for example "LDAP User" becomes
        // "LDAP_User", the same value used in the DN below and by remove and lookup.
        Attribute cn = new BasicAttribute(Env.ATTR_CN, getCNfromDisplayName(prncplName));
        Attribute displayname = new BasicAttribute(Env.ATTR_DISPLAY_NAME, prncplName);
        // The int type is stored as its string form, for example 1 becomes "jazn".
        Attribute classtype = new BasicAttribute(Env.ATTR_JAZN_CLASSTYPE, getType(prncplType));
        Attribute javaclass = new BasicAttribute(Env.ATTR_JAVACLASS, prncplClass);
        Attribute principal_params = new BasicAttribute(Env.ATTR_PRINCIPAL_NAMEDESC, prncplParams);
        Attribute description = new BasicAttribute(Env.ATTR_DESCRIPTION, prncplDesc);

        // A new GUID is generated on each add and stored as the entry's id.
        Guid gid = Guid.newInstance();
        BasicAttribute id = new BasicAttribute(Env.ATTR_ID, gid.toString ());

        String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());

        attr.put(objclasses);
        attr.put(cn);
        attr.put(displayname);
        attr.put(classtype);
        attr.put(id);
        attr.put(javaclass);
        attr.put(principal_params);
        attr.put(description);

        try {

            // The entry is placed under cn=<principal classes>,cn=<metadata>,cn=<policy>,<site
            // context>, the same base that get_principal_classes searches.
            String principalDN = Env.ATTR_CN + "=" +
                getCNfromDisplayName(prncplName) + "," +
                Env.ATTR_CN + "=" + Env.ENTRY_PRINCIPALCLASSES + "," +
                Env.ATTR_CN + "=" + Env.ENTRY_METADATA + "," +
                Env.ATTR_CN + "=" + Env.ENTRY_POLICY + "," + siteCtx;

            dcontext = DirContextPool.getPool(getJAZNConfig())
                .acquireContext();

            // If an entry with this DN already exists, the directory rejects the create with a
            // NamingException, which is the duplicate case in the method's contract.
            dcontext.createSubcontext(principalDN, attr);
            returnValue = true;

            return returnValue;
        }
        catch (NamingException e) {
            e.printStackTrace();

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }

            // The literal message text is used as the resource bundle key.
            String err = Misc.getResourceBundle().getString(
                "The operation is not permitted.");
            throw new JAZNNamingException(err, e);
        }
        catch (JAZNException e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }

            String err = Misc.getResourceBundle().getString(
                "The operation is not permitted.");
            throw new JAZNException(err, e);
        }
        finally {
            // Runs on success and on both failure paths, so the pooled context is returned after
            // the early return as well.
            if (dcontext != null) {
                DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
            }
        }
    }

    /**
     * <p>Removes a <i>PrincipalClass</i>.</p>
     *
     * @param prncplClassName Name of the <i>PrincipalClass</i>
     * @param cascade not used
     *
     * @return <code>true</code> if the object was deleted
     * @throws JAZNException if the object could not be deleted
     */
    public boolean removePrincipalClass(String prncplClassName, boolean cascade)
        throws JAZNException {

        boolean returnValue = false;
        DirContext dcontext = null;

        try {
            // Builds the same DN as addPrincipalClass, so the argument must be the display name;
            // its whitespace becomes underscores before it is used as the cn.
            String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
            String principalDN = Env.ATTR_CN + "=" +
                getCNfromDisplayName(prncplClassName)+ "," +
                Env.ATTR_CN + "=" + Env.ENTRY_PRINCIPALCLASSES + "," +
                Env.ATTR_CN + "=" + Env.ENTRY_METADATA + "," +
                Env.ATTR_CN + "=" + Env.ENTRY_POLICY + "," + siteCtx;

            dcontext =
                DirContextPool.getPool(
                    getJAZNConfig()).acquireContext();

            // Deletes only this entry; the cascade flag has no effect on what is removed.
            dcontext.destroySubcontext(principalDN);
            returnValue = true;

            return returnValue;
        }
        catch (NamingException e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }

            String err = Misc.getResourceBundle().getString(
                "The operation is not permitted.");

            throw new JAZNNamingException(err, e);
        }
        catch (JAZNException e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }

            String err =
                Misc.getResourceBundle().getString(
                "The operation is not permitted.");

            throw new JAZNException(err, e);
        }
        finally {
            if (dcontext != null) {
                DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
            }
        }
    }

    /*
     * Searches the principal class entries, all of them if
     * prncplClassName is null, otherwise only the matching one.
     * @return <code>PrincipalClassDesc</code> Collection
     * @throws JAZNException
     */
    private Collection get_principal_classes(String prncplClassName)
        throws JAZNException {

        HashSet set = new HashSet();
        DirContext dcontext = null;
        NamingEnumeration results = null;

        try {
            // Subtree scope searches below the principal classes container as well as its direct
            // children.
            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
            String filter =
                "(" + Env.OC + "=" + Env.OC_JAZN_PRINCIPALDESC + ")";
            Object[] filterArgs = new Object[0];

            // With a name, the filter requires both the principal description object class and a
            // cn equal to the underscore-joined name.
            if (prncplClassName != null) {
                // the name is passed as a filter argument so that it gets escaped
                filter = "(&" + filter +
                    "(" + Env.ATTR_CN + "={0}))";
                filterArgs = new Object[] { getCNfromDisplayName(prncplClassName) };
            }

            String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());

            // Base of the search: the parent container under which addPrincipalClass creates
            // entries.
            String prncplbase = Env.ATTR_CN + "=" +
                Env.ENTRY_PRINCIPALCLASSES + "," +
                Env.ATTR_CN + "=" + Env.ENTRY_METADATA + "," +
                Env.ATTR_CN + "=" + Env.ENTRY_POLICY + "," + siteCtx;

            dcontext =
                DirContextPool.getPool(
                    getJAZNConfig()).acquireContext();

            results =
                dcontext.search(prncplbase, filter, filterArgs, constraints);

            // Each result starts with null fields and type -1, so an attribute absent from the
            // entry stays that way, and an entry with no attributes is still added with all fields
            // unset.
            while ((results != null) && (results.hasMore())) {
                SearchResult si = (SearchResult) results.next();
                Attributes attrs = null;
                String prncplName = null;
                String prncplClass = null;
                String prncplDesc = null;
                int prncplType = -1;
                NVPair[] prncplParams = null;

                attrs = si.getAttributes();

                if (attrs == null) {

                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "No attributes");
                    }
                }
                else {
                    NamingEnumeration ae = attrs.getAll();

                    while (ae.hasMoreElements()) {
                        Attribute attr = (Attribute) ae.next();
                        String attrid = attr.getID();

                        // Attribute IDs are compared case-insensitively, so the case in which the
                        // directory returns them does not matter.
                        if (attrid.equalsIgnoreCase(Env.ATTR_JAVACLASS)) {
                            prncplClass = (String) attr.get();

                        }
                        else if (attrid.equalsIgnoreCase(Env.ATTR_DESCRIPTION)) {
                            prncplDesc = (String) attr.get();

                        }
                        else if (attrid.equalsIgnoreCase(Env.ATTR_JAZN_CLASSTYPE)) {
                            prncplType = getType((String)attr.get());

                        }
                        else if (attrid.equalsIgnoreCase(Env.ATTR_DISPLAY_NAME)) {
                            prncplName = (String) attr.get();

                        }
                        else if (attrid.equalsIgnoreCase(Env.ATTR_PRINCIPAL_NAMEDESC)) {

                            // Reverses the "name,desc$" encoding: "uid,user id$ou,unit$" splits on
                            // '$' into "uid,user id" and "ou,unit"; StringTokenizer skips the
                            // empty text after the trailing '$', so no empty pair is made.
                            String params = (String) attr.get();

                            if (params != null) {

                                StringTokenizer paramTokens =
                                    new StringTokenizer(params, "$");
                                int paramCount = paramTokens.countTokens();
                                prncplParams = new NVPair[paramCount];

                                for (int i = 0; i < paramCount; i++) {
                                    String nextString =
                                        paramTokens.nextToken();
                                    StringTokenizer paramPair =
                                        new StringTokenizer(nextString, ",");

                                    // A token with no description, such as "uid" or "uid,", yields
                                    // one token and becomes (uid, ""); with three or more
                                    // comma-separated parts, only the first two are used.
                                    if (paramPair.countTokens() == 1) {
                                        prncplParams[i] =
                                            new NVPair(paramPair.nextToken(), "");
                                    }
                                    else {
                                        prncplParams[i] =
                                            new NVPair(paramPair.nextToken(),
                                            paramPair.nextToken());
                                    }
                                }
                            }
                            else { // no params
                                // A null value gives an empty array; if the attribute is missing
                                // entirely, prncplParams stays null.
                                prncplParams = new NVPair[0];
                            }
                        }
                    }
                }
                // prepare principal desc
                set.add(new PrincipalClassDesc(prncplType,
                    new ItemDesc(prncplClass, prncplDesc, prncplName),
                    prncplParams));
            }

            // Return the results
            return set;

        }
        catch (JAZNException e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }

            // Both failure types are rewrapped with the same resource-bundle message, keeping the
            // cause.
            String err =
                Misc.getResourceBundle().getString(
                "Unexpected Exception - unable to continue.");

            throw new JAZNException(err, e);
        }
        catch (NamingException e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }

            String err =
                Misc.getResourceBundle().getString(
                    "Unexpected Exception - unable to continue.");

            throw new JAZNNamingException(err, e);
        }
        finally {
            // The enumeration is closed first, while its context is still held, and then the
            // context goes back to the pool.
            if (results != null) {
                try {
                    results.close();
                }
                catch (NamingException e) {
                    // already gone
                }
            }
            if (dcontext != null) {
                DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
            }
        }
    }

    /*
     * convert attribute string value to int value
     * @param  type attribute value
     * @return  constant int value, -1 if unknown
     */
    private static int getType(String type) {

        // Matching ignores case, so "JAZN" gives 1; any other string gives -1, and a null argument
        // throws NullPointerException.
        if (type.equalsIgnoreCase("jdk")) {
            return 0;
        }
        else if (type.equalsIgnoreCase("jazn")) {
            return 1;
        }
        else if (type.equalsIgnoreCase("orcl")) {
            return 2;
        }
        else if (type.equalsIgnoreCase("ext")) {
            return 3;
        }
        else {
            return -1;
        }
    }

    /*
     * convert int value to attribute string value
     * @param  type constant int value
     * @return  attribute value, null if unknown
     */
    private static String getType(int type) {

        String returnValue;

        // Inverse of getType(String) for 0 to 3; any other code maps to null.
        switch (type) {

            case 0:
                returnValue = "jdk";

                break;

            case 1:
                returnValue = "jazn";

                break;

            case 2:
                returnValue = "orcl";

                break;

            case 3:
                returnValue = "ext";

                break;

            default:
                returnValue = null;
        }

        return returnValue;
    }

    /*
     * Joins the words of the display name with '_'.
     * @return CNvalue for entry
     */
    private static String getCNfromDisplayName(String displayName) {
        // Null and empty names both give an empty cn.
        if ((displayName == null) || (displayName.equals(""))) {
            return new String("");
        }

        // Splits on the default whitespace delimiters, so "My  Principal Class" becomes
        // "My_Principal_Class", with runs of whitespace collapsing to one underscore.
        StringTokenizer displayWords = new StringTokenizer(displayName);

        if (displayWords.countTokens() == 1) {
            // A single word is returned unchanged, including any leading or trailing whitespace,
            // so " Admin " keeps its spaces.
            return displayName;
        }

        String cn = displayWords.nextToken();

        while (displayWords.hasMoreTokens()) {
            cn = cn + "_" + displayWords.nextToken();
        }

        return cn;
    }

}
