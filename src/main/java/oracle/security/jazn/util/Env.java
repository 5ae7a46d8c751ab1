/*
 * Defines, as public static fields, the property key names, default values, directory schema names
 * and class names that the security configuration code looks up. Many settings come as a key field
 * plus a matching _DEFAULT or _DEF field. The two-column tables tie provider type codes to class
 * names, and JAZN_PROPERTIES pairs general keys with their defaults in one table. Fields
 * initialize once, in textual order, so derived fields and the tables at the end copy whatever the
 * fields they name held at that moment.
 */
package oracle.security.jazn.util;

import java.io.File;

/**
 * Has only static fields and no methods, so nothing here reads, checks or parses a property; every
 * value is plain text, and numbers and flags must be parsed by whoever reads them.
 */
public  class Env
{
  // Properties needed for Env
  public static String ORACLE_HOME        = "oracle.home" ;
  /**
   * Like ORACLE_HOME, this holds the name of a property, not a directory path.
   */
  public static String J2EE_HOME = "oracle.j2ee.home";
  /**
   * Names the property for the configuration location; unlike most keys here it is fully dotted
   * and has no default field or table row of its own.
   */
  public static String JAZN_CONFIG        = "oracle.security.jazn.config" ;
  /**
   * A relative directory name, so it resolves against the process working directory, not against
   * any home directory.
   */
  public static String JAZN_CONFIG_DIR_DEFAULT  = "config";
  /**
   * Built once from JAZN_CONFIG_DIR_DEFAULT and File.separatorChar, giving config/jazn.xml on
   * Unix-like systems and config\jazn.xml on Windows; the field is not final, so reassigning
   * JAZN_CONFIG_DIR_DEFAULT later leaves this value unchanged.
   */
  public static String JAZN_CONFIG_FILE_DEFAULT = JAZN_CONFIG_DIR_DEFAULT + File.separatorChar + "jazn.xml";
  /**
   * This is the platform's standard JAAS policy property name, so its text must stay exactly as
   * the Java runtime spells it.
   */
  public static String JAAS_POLICY        = "java.security.auth.policy" ;

  // Generic Properties
  public static String STATE_FACTORIES        = "oracle.security.jazn.spi.ldap.LDAPJAZNStateFactory" ;
  /**
   * Both factory entries hold fully qualified class names as text, so renaming or moving those
   * classes is not caught at compile time; it only fails when the name is loaded.
   */
  public static String OBJECT_FACTORIES       = "oracle.security.jazn.spi.ldap.LDAPJAZNObjectFactory" ;

  /* Persistence properties */
  public static String PERSISTENCE_VM_EXIT    = "VM_EXIT" ;
  /**
   * VM_EXIT, ALL and NONE form the value set for the persistence keys that follow; each of the
   * four persistence defaults points at PERSISTENCE_VM_EXIT.
   */
  public static String PERSISTENCE_ALL        = "ALL";
  public static String PERSISTENCE_NONE       = "NONE" ;

  /**
   * The same text is reused further down as XATTR_PERSISTENCE and PROP_PERSISTENCE. This plain key
   * has no row in JAZN_PROPERTIES, while its realm, policy and xml variants do.
   */
  public static String PERSISTENCE            = "persistence" ;
  public static String PERSISTENCE_DEFAULT    = PERSISTENCE_VM_EXIT ;
  /**
   * Realm, policy and XML persistence are separate keys, each with its own default, so they can be
   * set independently of each other and of the plain persistence key.
   */
  public static String REALM_PERSISTENCE      = "realm.persistence" ;
  public static String REALM_PERSISTENCE_DEFAULT = PERSISTENCE_VM_EXIT ;
  public static String POLICY_PERSISTENCE     = "policy.persistence" ;
  public static String POLICY_PERSISTENCE_DEFAULT= PERSISTENCE_VM_EXIT ;
  public static String XML_PERSISTENCE        = "xml.persistence";
  public static String XML_PERSISTENCE_DEFAULT= PERSISTENCE_VM_EXIT ;


  /* Provider properties */
  public static String PROVIDER_TYPE          = "provider.type" ;
  /**
   * These type codes form the first column of jaznProviders, policyProviders and
   * policyMgrProviders, so a new type code needs a row in each table that should accept it.
   */
  public static String PROVIDER_TYPE_XML    =  "XML";
  public static String PROVIDER_TYPE_LDAP     = "LDAP";
  /**
   * This picks a type code, while PROVIDER_DEFAULT below picks a class name; the two defaults are
   * set independently and answer to different keys.
   */
  public static String PROVIDER_TYPE_DEFAULT  = PROVIDER_TYPE_XML;


  /**
   * The key text "provider" is also the text of XATTR_PROVIDER and PROP_PROVIDER, yet
   * PROP_PROVIDER_DEFAULT is "XML" while PROVIDER_DEFAULT is the generic class name.
   * JAZN_PROPERTIES pairs this key with the class name.
   */
  public static String PROVIDER               = "provider" ;
  public static String PROVIDER_GENERIC       =
                         "oracle.security.jazn.spi.GenericProvider" ;
  public static String PROVIDER_LDAP          =
                         "oracle.security.jazn.spi.ldap.LDAPJAZNProvider" ;
  public static String PROVIDER_XML           =
                         "oracle.security.jazn.spi.xml.XMLJAZNProvider";
  // Default is GenericProvider.
  public static String PROVIDER_DEFAULT       = PROVIDER_GENERIC;
  /**
   * Each row is {type code, class name}; for example the code "LDAP" is in the second row and
   * yields PROVIDER_LDAP. The "GENERIC" code has no constant of its own. The array copies the
   * field values at initialization, so reassigning PROVIDER_XML later does not change the row.
   */
  public static String [][] jaznProviders = new String [][] {
    {PROVIDER_TYPE_XML,   PROVIDER_XML},
    {PROVIDER_TYPE_LDAP,  PROVIDER_LDAP},
    {"GENERIC",           PROVIDER_GENERIC},
  } ;

  // Names of the providers
  public static String POLICY_PROVIDER        = "policy.provider" ;
  /**
   * Under the XML type this class name is used twice: as the policy provider here and, through
   * POLICYMGR_PROVIDER_XML, as the policy manager.
   */
  public static String POLICY_PROVIDER_XML    =
                         "oracle.security.jazn.spi.xml.XMLJAZNPolicy" ;
  public static String POLICY_PROVIDER_LDAP   =
                         "oracle.security.jazn.spi.ldap.LDAPJAZNPolicy" ;
  // Default is XML provider
  public static String POLICY_PROVIDER_DEFAULT= POLICY_PROVIDER_XML ;
  /**
   * Holds only XML and LDAP rows, with no generic row as jaznProviders has, so the "GENERIC" code
   * finds no policy class here.
   */
  public static String [][] policyProviders = new String [][] {
    {PROVIDER_TYPE_XML, POLICY_PROVIDER_XML},
    {PROVIDER_TYPE_LDAP, POLICY_PROVIDER_LDAP},
  } ;

  /**
   * Policy manager selection has its own key, so it can use a different back end from the policy
   * provider above.
   */
  public static String POLICYMGR_PROVIDER        = "policymgr.provider" ;
  public static String POLICYMGR_PROVIDER_LDAP   =
                         "oracle.security.jazn.spi.ldap.LDAPPolicyManager";
  /**
   * Aliases POLICY_PROVIDER_XML, so both fields hold the same class name text and the XML rows of
   * policyProviders and policyMgrProviders name the same class.
   */
  public static String POLICYMGR_PROVIDER_XML    =
                         POLICY_PROVIDER_XML;

  // Default is LDAP provider for policy manager.
  public static String POLICYMGR_PROVIDER_DEFAULT= POLICYMGR_PROVIDER_LDAP ;
  /**
   * Same row layout as policyProviders. Note that the two defaults differ: the policy provider
   * defaults to the XML class and the policy manager to the LDAP class.
   */
  public static String [][] policyMgrProviders = new String [][] {
    {PROVIDER_TYPE_XML, POLICYMGR_PROVIDER_XML},
    {PROVIDER_TYPE_LDAP, POLICYMGR_PROVIDER_LDAP},
  } ;

  /**
   * Unlike the policy providers, the permission class manager has no lookup table; its XML and
   * LDAP class names are reached only through these fields.
   */
  public static String PERMCLSMGR_PROVIDER    = "permclsmgr.provider" ;
  public static String PERMCLSMGR_PROVIDER_XML=
                         "oracle.security.jazn.spi.xml.XMLPermissionClassManager" ;
  public static String PERMCLSMGR_PROVIDER_LDAP=
                         "oracle.security.jazn.spi.ldap.LDAPPermissionClassManager" ;
  /**
   * Defaults to the XML class name, matching the pattern of the principal class, realm and login
   * module managers that follow.
   */
  public static String PERMCLSMGR_PROVIDER_DEFAULT= PERMCLSMGR_PROVIDER_XML;

  /**
   * Same pattern as the permission class manager: a key, two class names and an XML default, with
   * no lookup table.
   */
  public static String PRINCLSMGR_PROVIDER    = "princlsmgr.provider" ;
  public static String PRINCLSMGR_PROVIDER_XML=
                         "oracle.security.jazn.spi.xml.XMLPrincipalClassManager" ;
  public static String PRINCLSMGR_PROVIDER_LDAP=
                         "oracle.security.jazn.spi.ldap.LDAPPrincipalClassManager" ;
  public static String PRINCLSMGR_PROVIDER_DEFAULT= PRINCLSMGR_PROVIDER_XML;

  /**
   * The realm manager follows the same key, class-name and XML-default pattern.
   */
  public static String REALM_PROVIDER         = "realm.provider" ;
  public static String REALM_PROVIDER_XML     =
                         "oracle.security.jazn.spi.xml.XMLRealmManager" ;
  public static String REALM_PROVIDER_LDAP    =
                         "oracle.security.jazn.spi.ldap.LDAPRealmManager" ;
  public static String REALM_PROVIDER_DEFAULT = REALM_PROVIDER_XML;

  /**
   * The key text is used exactly as written here, and CUSTOMIZABLE_COMPONENTS and JAZN_PROPERTIES
   * copy this same string, so a configured property has to match it letter for letter.
   */
  public static String LOGINMODMGR_PROVIDER   = "loginmodmgr.proivder" ;
  public static String LOGINMODMGR_PROVIDER_XML=
                         "oracle.security.jazn.spi.xml.XMLLoginModuleManager" ;
  public static String LOGINMODMGR_PROVIDER_LDAP=
                         "oracle.security.jazn.spi.ldap.LDAPLoginModuleManager";
  /**
   * Defaults to the XML login module manager class name.
   */
  public static String LOGINMODMGR_PROVIDER_DEFAULT= LOGINMODMGR_PROVIDER_XML;

  // All customizable components in JAZN
  public static String [] CUSTOMIZABLE_COMPONENTS = new String [] {
    POLICY_PROVIDER,
    POLICYMGR_PROVIDER,
    PERMCLSMGR_PROVIDER,
    PRINCLSMGR_PROVIDER,
    REALM_PROVIDER,
    LOGINMODMGR_PROVIDER,
  } ;

  /* Providers for JMX Security MBeans */
  public static String SECURITY_PROVIDER_LDAP = "oracle.security.jazn.jmx.LDAPSecurityProvider";
  /**
   * These class names for the management providers have no key, no default and no row in any table
   * in this class.
   */
  public static String SECURITY_PROVIDER_XML = "oracle.security.jazn.jmx.XMLSecurityProvider";
  public static String SECURITY_PROVIDER_LOGINMODULE = "oracle.security.jazn.jmx.LoginModuleSecurityProvider";
  public static String SECURITY_PROVIDER_CUSTOM_LDAP = "oracle.security.jazn.jmx.CustomLDAPSecurityProvider";


  /* General LDAP properties. */
  public static String LDAP_SCHEMA_V2         = "ldap.schema.v2" ;
  /**
   * The LDAP enable flags and schema switch here have no default fields and no rows in
   * JAZN_PROPERTIES, so any default comes from the code that reads them.
   */
  public static String LDAP_PERMCLSMGR_ENABLE = "ldap.permclsmgr.enable" ;
  public static String LDAP_PRINCLSMGR_ENABLE = "ldap.princlsmgr.enable" ;
  public static String LDAP_LOGINMODMGR_ENABLE= "ldap.loginmodmgr.enable" ;
  /**
   * Retry count and sleep keys likewise carry no default here; their values are text that a reader
   * must parse.
   */
  public static String LDAP_CONNECT_MAX_RETRY = "ldap.connect.max.retry" ;
  public static String LDAP_CONNECT_SLEEP     = "ldap.connect.sleep" ;
  public static String LDAP_CACHE_ENABLE      = "ldap.cache.enable" ;
  /**
   * Note that the general cache switch defaults to "true", while the policy, realm and session
   * cache switches below each default to "false".
   */
  public static String LDAP_CACHE_ENABLE_DEFAULT = "true" ;
  public static String LDAP_CACHE_INITIAL_CAPACITY = "ldap.cache.initial.capacity" ;
  /**
   * "20" and "0.7" are text; a reader must parse them, "20" as a whole number and "0.7" as a
   * floating-point fraction.
   */
  public static String LDAP_CACHE_INITIAL_CAPACITY_DEF = "20" ;
  public static String LDAP_CACHE_LOAD_FACTOR  = "ldap.cache.load.factor" ;
  public static String LDAP_CACHE_LOAD_FACTOR_DEF = "0.7" ;

  // Initial delay is 60 minutes.
  public static String LDAP_CACHE_PURGE_INITIAL_DELAY = "ldap.cache.purge.initial.delay" ;
  /**
   * 3600000 equals 60 × 60 × 1000, so the 60 minutes stated above holds when the value is read as
   * milliseconds.
   */
  public static String LDAP_CACHE_PURGE_INITIAL_DELAY_DEF = "3600000" ;

  // Timeout is 60 minutes.
  public static String LDAP_CACHE_PURGE_TIMEOUT = "ldap.cache.purge.timeout" ;
  /**
   * Same text as the initial delay default, so both purge settings start out equal and can be
   * changed separately.
   */
  public static String LDAP_CACHE_PURGE_TIMEOUT_DEF = "3600000" ;

  /**
   * Each cache area has its own enable key with a "false" default.
   */
  public static String LDAP_CACHE_POLICY_ENABLE         = "ldap.cache.policy.enable" ;
  public static String LDAP_CACHE_POLICY_ENABLE_DEFAULT = "false" ;
  public static String LDAP_CACHE_REALM_ENABLE          = "ldap.cache.realm.enable" ;
  public static String LDAP_CACHE_REALM_ENABLE_DEFAULT  = "false" ;
  public static String LDAP_CACHE_SESSION_ENABLE        = "ldap.cache.session.enable" ;
  public static String LDAP_CACHE_SESSION_ENABLE_DEFAULT= "false" ;

  public static String LDAP_CACHE_MAX_CAPACITY = "ldap.cache.max.capacity" ;
  /**
   * A null default travels unchanged into the JAZN_PROPERTIES row, so that table also holds no
   * default for this key or for the session capacity below.
   */
  public static String LDAP_CACHE_MAX_CAPACITY_DEFAULT = null;
  public static String LDAP_CACHE_SESSION_MAX_CAPACITY = "ldap.cache.max.session.capacity" ;
  public static String LDAP_CACHE_SESSION_MAX_CAPACITY_DEFAULT = null;

  public static String LDAP_REALM             = "ldap.realm" ;
  /**
   * No default realm; the JAZN_PROPERTIES row for this key carries null.
   */
  public static String LDAP_REALM_DEFAULT     = null ;
  /**
   * The default for this key, INITCTX_DEFAULT further down, names the JDK's own LDAP context
   * factory class.
   */
  public static String INITCTX                = "ldap.initctx" ;
  public static String DEFAULT_SERVICE        = "ldap.service";
  /**
   * DEFAULT_MGR_PW0 and DEFAULT_MGR_PW are two distinct key texts, as are DEFAULT_MGR_DN0 and
   * DEFAULT_MGR_DN further down; each has its own row with a null default in JAZN_PROPERTIES.
   */
  public static String DEFAULT_MGR_PW0        = "ldap.mgrpw";
  public static String DEFAULT_MGR_PW         = "ldap.password";
  public static String SECURITY_PROTOCOL      = "ldap.protocol";
  public static String WALLET_LOCATION        = "ldap.walletloc";
  /**
   * Like the other connection credential keys, this only names the property; the secret itself is
   * never held in this class.
   */
  public static String WALLET_PASSWORD        = "ldap.walletpwd";
  public static String DEFAULT_MGR_DN0        = "ldap.mgrdn";
  public static String DEFAULT_MGR_DN         = "ldap.user";
  /**
   * LDAP_SEPARATOR and SEPARATOR hold the same comma, and REALM_SEPARATOR and DOLLAR the same
   * dollar sign, once as String and once as char, so code can use whichever type its string calls
   * take.
   */
  public static String LDAP_SEPARATOR         = "," ;
  public static String REALM_SEPARATOR        = "$" ;
  /**
   * These characters are the pieces of an LDAP filter term: OPAREN, an attribute, EQUAL, a value
   * and CPAREN give for example (cn=admin).
   */
  public static char OPAREN                   = '(' ;
  public static char CPAREN                   = ')' ;
  public static char EQUAL                    = '=' ;
  public static char SEPARATOR                = ',' ;
  public static char DOLLAR                   = '$' ;
  /**
   * Its default, ORCL_ROOT_CTX_DEFAULT, is declared further down, yet the JAZN_PROPERTIES row for
   * this key carries null instead of that default.
   */
  public static String ORCL_ROOT_CTX          = "ldap.orclrootctx";

  // LDAP2 Tag names
  public static String OC                     = "objectclass" ;
  public static String OC_TOP                 = "top" ;
  public static String OC_GROUP_OF_UNIQUE_NAMES= "groupofuniquenames" ;
  /**
   * LDAP compares object class and attribute names without regard to case, so mixed-case names
   * here match lower-case ones in a directory, but a Java equals between these strings would not.
   */
  public static String OC_PRIVILEGE_GROUP     = "orclPrivilegeGroup" ;
  public static String ATTR_UNIQUE_MEMBER     = "uniquemember" ;
  /**
   * cn and dn are the standard LDAP short names for common name and distinguished name.
   */
  public static String ATTR_CN                = "cn" ;
  public static String ATTR_DN                = "dn" ;
  public static String ATTR_VERSION           = "orclproductversion" ;
  public static String OC_ORCL_ROOT_CTX       = "orclRootContext" ;
  public static String OC_ORCL_CONTAINER      = "orclContainer" ;
  public static String ATTR_ID                = "orclguid" ;
  public static String ATTR_ACI               = "orclaci" ;

  /**
   * The object class and attribute names from here down to the description attribute are kept in
   * lower case.
   */
  public static String OC_OBJECT                  = "orcljaznobject" ;
  public static String OC_JAZN_APPLOGINCONFIG     = "orcljaznapploginconfig";
  public static String OC_JAZN_LOGINMODULE        = "orcljaznloginmodule" ;
  public static String OC_JAZN_PRINCIPALDESC      = "orcljaznprincipalclassdesc" ;
  public static String OC_JAZN_PERMISSIONDESC     = "orcljaznpermissionclassdesc" ;
  public static String ATTR_PRINCIPAL_NAMEDESC    = "orcljaznprincipalnamedesc" ;
  public static String ATTR_JAZN_CONTROLFLAG      = "orcljaznlmcontrolflag" ;
  public static String ATTR_JAZN_LMOPTIONS        = "orcljaznlmoptions" ;
  public static String ATTR_JAZN_CLASSTYPE        = "orcljaznclasstype" ;
  /**
   * Aliases ATTR_JAZN_CLASSTYPE, so both fields name the same attribute.
   */
  public static String ATTR_CLASSTYPE             = ATTR_JAZN_CLASSTYPE ;
  public static String ATTR_JAZN_LMORDER          = "orcljaznlmorder" ;
  public static String ATTR_DESCRIPTION           = "description" ;

  /**
   * These entry names are bare values without a "cn=" prefix, unlike ENTRY_ORACLE_CONTEXT and
   * ENTRY_COMMON further down, so code building a name must add the attribute part itself.
   */
  public static String ENTRY_METADATA             = "Metadata" ;
  public static String ENTRY_PERMISSIONCLASSES    = "PermissionClasses" ;
  public static String ENTRY_PRINCIPALCLASSES     = "PrincipalClasses" ;

  /**
   * Also a bare entry name.
   */
  public static String ENTRY_LOGIN_CONFIGURATION  = "LoginConfiguration" ;
  public static String ATTR_PRINCIPAL_PARAMS      = "orcljaznprincipalparams" ;

  // LDAP ENTRIES FOR POLICY
  public static String OC_GRANTEE             = "orcljazngrantee" ;
  /**
   * The same text "orcljaznprincipal" is used as an object class here and as an attribute just
   * below.
   */
  public static String OC_PERMISSION          = "orcljaznpermission";
  public static String OC_PRINCIPAL           = "orcljaznprincipal";
  public static String ATTR_CODEBASE          = "orcljazncodebase";
  /**
   * The part after the semicolon is an LDAP attribute option, so these five fields name one base
   * attribute, ATTR_CODEBASE, with the options host, port, file, path and protocol.
   */
  public static String ATTR_CODEBASE_HOST     = "orcljazncodebase;host";
  public static String ATTR_CODEBASE_PORT     = "orcljazncodebase;port";
  public static String ATTR_CODEBASE_FILE     = "orcljazncodebase;file";
  public static String ATTR_CODEBASE_PATH     = "orcljazncodebase;path";
  public static String ATTR_CODEBASE_PROTOCOL = "orcljazncodebase;protocol";

  /**
   * These policy attribute names are all in lower case.
   */
  public static String ATTR_SIGNER            = "orcljaznsigner";
  public static String ATTR_PRINCIPAL         = "orcljaznprincipal";
  public static String ATTR_JAVACLASS         = "orcljaznjavaclass";
  public static String ATTR_PERMISSION_TARGET = "orcljaznpermissiontarget";
  public static String ATTR_PERMISSION_ACTIONS= "orcljaznpermissionactions";
  public static String ATTR_PERMISSION_SIGNER = "orcljaznpermissionsigner";
  public static String ATTR_DISPLAY_NAME      = "displayName" ;
  /**
   * Aliases ATTR_DISPLAY_NAME, so both fields hold the mixed-case "displayName".
   */
  public static String ATTR_JAZN_DISPLAYNAME  = ATTR_DISPLAY_NAME ;

  /**
   * Bare entry names for the policy subtree, like the metadata entries above.
   */
  public static String ENTRY_POLICY           = "Policy" ;
  public static String ENTRY_GRANTEES         = "Grantees" ;
  public static String ENTRY_PERMISSIONS      = "Permissions" ;

  // LDAP ENTRIES FOR REALMS
  public static String OC_REALM               = "orcljaznrealm";
  /**
   * These realm attribute names are all in lower case.
   */
  public static String ATTR_PROPERTY          = "orcljaznrealmproperty";
  public static String ATTR_ADMIN             = "orcljaznrealmadmin" ;
  public static String ATTR_ADMIN_ROLE        = "orcljaznrealmadminrole" ;
  public static String ATTR_SUBSCRIBER_DN     = "orcljaznsubscriberdn" ;
  public static String OC_USER_MGR            = "orcljaznusermanager";
  public static String ATTR_USER_SEARCH_BASE  = "orcljaznrealmusersearchbase";
  public static String ATTR_USER_NAMING_ATTR  = "orcljaznrealmusernamingattribute";
  public static String ATTR_IS_EXTERNAL       = "orcljaznrealmisexternal";
  public static String ATTR_USER_MGR_CLS      = "orcljaznuserobjectclass";

  /**
   * The role manager fields mirror the user manager fields just above: an object class, a search
   * base, a naming attribute and an object class attribute, plus a member attribute.
   */
  public static String OC_ROLE_MGR            = "orcljaznrolemanager";
  public static String ATTR_ROLE_SEARCH_BASE  = "orcljaznrealmrolesearchbase";
  public static String ATTR_ROLE_NAMING_ATTR  = "orcljaznrealmrolenamingattribute";
  public static String ATTR_ROLE_MEMBER_ATTR  = "orcljaznmemberattribute";
  public static String ATTR_ROLE_MGR_CLS      = "orcljaznroleobjectclass";

  // LDAP ATTRIBUTES FOR COMMON(MAPPING) SETTINGS
  public static String ATTR_COMMON_NICK_NAME  = "orclCommonNicknameAttribute" ;
  /**
   * Mixed-case names; LDAP matching ignores case, but Java string comparisons against them do not.
   */
  public static String ATTR_COMMON_USER_SEARCHBASE = "orclCommonUserSearchBase" ;
  public static String ATTR_COMMON_GROUP_SEARCHBASE = "orclCommonGroupSearchBase" ;

  // LDAP ATTRIBUTES FOR COMMON(MAPPING) SETTINGS (NEW)
  public static String ATTR_COMMON_NICKNAME   = "orclcommonnicknameattribute" ;
  public static String ATTR_COMMON_NAMING_ATTR= "orclcommonnamingattribute" ;
  public static String ATTR_COMMON_USER_OBJECT_CLASS = "orcluserobjectclasses" ;
  // orclCommonDefaultGroupCreateBase (default group create base attribute)
  public static String ATTR_COMMON_DEFAULT_GROUP_CREATE_BASE = "orclcommondefaultgroupcreatebase";
  // orclCommonDefaultUserCreateBase (default user create base attribute)
  public static String ATTR_COMMON_DEFAULT_USER_CREATE_BASE = "orclcommondefaultusercreatebase";

  // LDAP ENTRIES FOR REALM SUBENTRIES
  public static String ENTRY_USER_MGR         = "usermgr" ;
  /**
   * Bare entry names for the realm subentries.
   */
  public static String ENTRY_ROLE_MGR         = "rolemgr" ;
  public static String ENTRY_REALMS           = "Realms";
  public static String ENTRY_SERVICES         = "Products";
  public static String ENTRY_JAZNCONTEXT      = "JAZNContext";
  /**
   * These two carry their "cn=" prefix, so joining them with LDAP_SEPARATOR, as ENTRY_COMMON + ","
   * + ENTRY_ORACLE_CONTEXT, yields cn=Common,cn=OracleContext with no further formatting.
   */
  public static String ENTRY_ORACLE_CONTEXT      = "cn=OracleContext";
  public static String ENTRY_COMMON              = "cn=Common";
  /**
   * Aliases ENTRY_ORACLE_CONTEXT. It is captured once at initialization, so reassigning that field
   * later does not change this one.
   */
  public static String ORCL_ROOT_CTX_DEFAULT  = ENTRY_ORACLE_CONTEXT;
  /**
   * The JDK's own LDAP initial context factory class name, paired with INITCTX in JAZN_PROPERTIES.
   */
  public static String INITCTX_DEFAULT        = "com.sun.jndi.ldap.LdapCtxFactory";

  // SAX PARSER PROPERTY
  public static String XML_SAX_PARSER         = "xml.sax.parser" ;
  /**
   * The parser is named by class text, so swapping parsers needs only a property value, not a code
   * change here.
   */
  public static String XML_SAX_PARSER_DEFAULT = "oracle.xml.parser.v2.SAXParser";

  /* PROPERTYTIES FOR XMLCNTENTHANDLER CONSTRUCTOR */
  public static String XML_POLICY             = "xml.policy";
  /**
   * These two keys have no defaults and no rows in JAZN_PROPERTIES.
   */
  public static String XML_REALM              = "xml.realm";

  // Properties needed to enable provider for permclsmgr, princlsmgr.
  public static String XML_PERMCLSMGR         = "xml.permclsmgr";
  /**
   * The enable keys have rows in JAZN_PROPERTIES with null defaults; the plain XML_PERMCLSMGR and
   * XML_PRINCLSMGR keys do not.
   */
  public static String XML_PRINCLSMGR         = "xml.princlsmgr";
  public static String XML_PERMCLSMGR_ENABLE  = "xml.permclsmgr.enable";
  public static String XML_PRINCLSMGR_ENABLE  = "xml.princlsmgr.enable";

  // PROPERTYTIES FOR XMLSTORE
  public static String XML_STORE              = "xml.store";
  /**
   * Class name of the default XML store, held as text.
   */
  public static String XML_STORE_DEFAULT      = "oracle.security.jazn.spi.xml.FSXMLStore";
  /**
   * The store file keys each pair with a default relative path built with File.separatorChar; for
   * example the realm default is ./jazn-realm.xml on Unix-like systems and .\jazn-realm.xml on
   * Windows, resolved against the working directory.
   */
  public static String XML_STORE_FS_JAZN      = "xml.store.fs.jazn";
  public static String XML_STORE_FS_JAZN_DEFAULT =
                                      "." + File.separatorChar + "jazn-data.xml";
  public static String XML_STORE_FS_POLICY    = "xml.store.fs.policy";

  public static String XML_STORE_FS_POLICY_DEFAULT =
                                      "." + File.separatorChar + "jazn-policy.xml";
  public static String XML_STORE_FS_REALM     = "xml.store.fs.realm";
  public static String XML_STORE_FS_REALM_DEFAULT =
                                      "." + File.separatorChar + "jazn-realm.xml";

  public static String XML_SKELETON_AUTO_CREATE         = "xml.skeleton.auto.create" ;
  /**
   * A "false" text default, so skeleton creation is off unless the property is set.
   */
  public static String XML_SKELETON_AUTO_CREATE_DEFAULT = "false" ;

  /**
   * No default field and no table row for this key.
   */
  public static String DEPLOYMENT_URL         = "deployment.url" ;

  // XML attribute names.
  public static String XATTR_CONFIG           = "config" ;
  public static String PROP_CONFIG            = XATTR_CONFIG ;
  /**
   * The XML attribute name and the property key differ here ("default-realm" against
   * "realm.default"), as they do for the auth method and runas mode, while config, provider,
   * persistence and location share one text; so the two names cannot be assumed equal.
   */
  public static String XATTR_DEFAULT_REALM    = "default-realm" ;
  public static String PROP_DEFAULT_REALM     = "realm.default" ;
  public static String XATTR_PROVIDER         = "provider" ;
  public static String PROP_PROVIDER          = XATTR_PROVIDER ;
  /**
   * Holds "XML", a type code, whereas JAZN_PROPERTIES pairs the same key text "provider" with
   * PROVIDER_DEFAULT, a class name.
   */
  public static String PROP_PROVIDER_DEFAULT  = "XML" ;
  public static String XATTR_PERSISTENCE      = PERSISTENCE ;
  public static String PROP_PERSISTENCE       = XATTR_PERSISTENCE ;
  /**
   * Resolves through PERSISTENCE_DEFAULT to PERSISTENCE_VM_EXIT, so its text is "VM_EXIT".
   */
  public static String PROP_PERSISTENCE_DEFAULT= PERSISTENCE_DEFAULT ;
  public static String XATTR_LOCATION         = "location" ;
  public static String PROP_LOCATION          = XATTR_LOCATION ;
  public static String XATTR_AUTH_METHOD      = "auth-method" ;
  public static String PROP_AUTH_METHOD       = "authentication.method" ;
  public static String PROP_AUTH_METHOD_DEFAULT= null ;
  public static String XATTR_RUNAS_MODE       = "runas-mode" ;
  public static String PROP_RUNAS_MODE        = "runas.mode" ;
  public static String PROP_RUNAS_MODE_DEFAULT= null ;

  public static String XATTR_JAAS_MODE        = "jaas-mode" ;
  public static String PROP_JAAS_MODE         = "jaas.mode" ;
  /**
   * The two mode values are lower-case spellings of the JAAS Subject.doAs and
   * Subject.doAsPrivileged method names; JAAS_MODE_DEFAULT is null, so no mode is set by default.
   */
  public static String JAAS_MODE_DOAS         = "doas" ;
  public static String JAAS_MODE_DOAS_PRIVILEGED = "doasprivileged" ;
  public static String JAAS_MODE_DEFAULT      = null ;

  public static String XATTR_DOASPRIV_MODE    = "doasprivileged-mode" ;
  public static String PROP_DOASPRIV_MODE     = "doasprivileged.mode" ;
  /**
   * A null default, like the auth method and runas mode defaults above.
   */
  public static String PROP_DOASPRIV_MODE_DEFAULT= null ;

  public static String XATTR_KERB_SSO_FALLBACK    = "kerberos-osso-enable" ;
  /**
   * The XML attribute name and the property key share the same hyphenated text, unlike the dotted
   * keys elsewhere; JAZN_PROPERTIES lists the property key with a null default.
   */
  public static String PROP_KERB_SSO_FALLBACK     = "kerberos-osso-enable" ;

  public static String XATTR_KERB_SERVICE_NAME = "kerberos-servicename" ;
  /**
   * Same shared text for attribute and property, again with a null default in JAZN_PROPERTIES.
   */
  public static String PROP_KERB_SERVICE_NAME = "kerberos-servicename";

  public static String XATTR_WIN_DOMAIN_SEP = "windows-domain-separator-char" ;
  public static String PROP_WIN_DOMAIN_SEP = "windows-domain-separator-char";
  /**
   * The value is upper case with underscores, unlike the hyphenated attribute names above it.
   */
  public static String XATTR_WINDOWS_AUTH = "WINDOWS_KERBEROS_AUTH";

  // SAX PARSER PROPERTY'S
  public static String XML_PARSER_VALIDATION_MODE      = "xml.parser.validation.mode";
  /**
   * A "false" text default for validation mode.
   */
  public static String XML_PARSER_VALIDATION_MODE_DEFAULT = "false";


  // JAAS PROPERTIES
  public static String JAZN_DEBUG             = "oracle.security.jazn.debug" ;
  /**
   * The key starts with "jazn." while JAZN_DEBUG just above uses a fully qualified name, so the
   * two prefixes are not interchangeable.
   */
  public static String JAZN_POLICY_IGNORE_CS  = "jazn.policy.ignore.cs" ;
  public static String JAZN_POLICY_IGNORE_CS_DEFAULT = "false" ;
  /**
   * Listed in JAZN_PROPERTIES with a null default.
   */
  public static String CLASSPATH              = "classpath" ;

  // Realm user manager lazy initialization setting.
  public static String REALM_USER_MANAGER_LAZY_INIT = "realm.user.manager.lazy.initialization" ;
  /**
   * Lazy initialization is off by default.
   */
  public static String REALM_USER_MANAGER_LAZY_INIT_DEFAULT = "false" ;

  // Debug log setting
  public static String DEBUG_LOG_ENABLE = "debug.log.enable";
  /**
   * Debug and performance logging both default to "false".
   */
  public static String DEBUG_LOG_ENABLE_DEFAULT = "false";

  public static String PERF_LOG_ENABLE = "performance.log.enable";
  public static String PERF_LOG_ENABLE_DEFAULT = "false";

  // Monitor service.
  public static String MONITOR_SERVICE = "monitor.service";
  public static String MONITOR_SERVICE_DEFAULT = "false";
  public static String MONITOR_SERVICE_SLEEP_INTERVAL = "monitor.service.sleep.interval";
  /**
   * "2000" is text, and it is also the default for external synchronization through the alias
   * below.
   */
  public static String MONITOR_SERVICE_SLEEP_INTERVAL_DEFAULT = "2000";

  // External synchronization support
  public static String EXT_SYNC = "external.synchronization";
  public static String EXT_SYNC_DEFAULT = "false";
  /**
   * Both fields alias the monitor service key and default, so external synchronization and the
   * monitor service read the same property, and JAZN_PROPERTIES ends up with two rows holding the
   * identical key and default.
   */
  public static String EXT_SYNC_SLEEP_INTERVAL = MONITOR_SERVICE_SLEEP_INTERVAL;
  public static String EXT_SYNC_SLEEP_INTERVAL_DEFAULT = MONITOR_SERVICE_SLEEP_INTERVAL_DEFAULT;

  // Whether credentials are obfuscated automatically (ON or OFF).
  public static String XML_CRED_AUTO_OBFUSCATE = "xml.credentials.auto.obfuscate";
  /**
   * These defaults use "ON" and "OFF" rather than the "true" and "false" used by most flags here,
   * so a boolean parse of "ON" would not read as true.
   */
  public static String XML_CRED_AUTO_OBFUSCATE_DEFAULT = "ON";

  // Whether credentials in the 903 format are migrated automatically (ON or OFF).
  public static String XML_CRED_AUTO_MIGRATE_903 = "xml.credentials.auto.migrate.903";
  public static String XML_CRED_AUTO_MIGRATE_903_DEFAULT = "ON";

  // When an RMI call is made, whether identity assertion for the subject is required.
  public static String CSIV2_IDENTITY_ASSERTION = "csiv2.identity.assertion";
  /**
   * Identity assertion is on by default.
   */
  public static String CSIV2_IDENTITY_ASSERTION_DEFAULT = "true";

  // The format in which credentials are obfuscated.
  public static String XML_CRED_OBFUSCATION_FORMAT = "xml.credentials.obfuscation.format";
  public static String XML_CRED_OBFUSCATION_FORMAT_DEFAULT = "903";

  // Check if public group is needed to be added for subject.
  public static String PUBLIC_GROUP = "public.group";
  /**
   * The default group name is wrapped in double braces, the same style as UNAUTH_USER further
   * down.
   */
  public static String PUBLIC_GROUP_DEFAULT = "{{PUBLIC}}";

  // Check if RBAC hierarchy is needed for role checks.
  public static String RBAC_HIERARCHY = "rbac.hierarchy";
  /**
   * RBAC hierarchy is on by default.
   */
  public static String RBAC_HIERARCHY_DEFAULT = "true";

  public static String ROLE_MAPPING_PROVIDER = "role.mapping.provider";
  public static String ROLE_MAPPING_PROVIDER_JAAS_BASIC = "JAAS.BASIC";
  /**
   * A null default, though the key has a row in JAZN_PROPERTIES.
   */
  public static String ROLE_MAPPING_PROVIDER_DEFAULT = null;

  // Sees if groups are to be mapped dynamically based on principals.
  public static String ROLE_MAPPING_DYNAMIC = "role.mapping.dynamic";
  /**
   * Dynamic role mapping is off by default.
   */
  public static String ROLE_MAPPING_DYNAMIC_DEFAULT = "false";

  public static String ROLE_MAPPING_CLASS = "role.mapping.class";
  public static String ROLE_MAPPING_CLASS_DEFAULT = "false";

  // If compare between roles / groups are to be done case insensitive.
  public static String ROLE_COMPARE_IGNORECASE = "role.compare.ignorecase" ;
  /**
   * Role and group comparisons ignore case by default.
   */
  public static String ROLE_COMPARE_IGNORECASE_DEFAULT = "true" ;

  // Sees if we have a custom LDAP provider.
  public static String CUSTOM_LDAP_PROVIDER = "custom.ldap.provider";
  /**
   * Both custom provider flags default to "false".
   */
  public static String CUSTOM_LDAP_PROVIDER_DEFAULT = "false";

  // Sees if we have a custom LoginModule provider.
  public static String CUSTOM_LOGINMODULE_PROVIDER = "custom.loginmodule.provider";
  public static String CUSTOM_LOGINMODULE_PROVIDER_DEFAULT = "false";

  public static String CALLER_PRINCIPAL_CLASS = "caller.principal.class" ;
  /**
   * The caller principal and role class keys default to null.
   */
  public static String CALLER_PRINCIPAL_CLASS_DEFAULT = null ;
  public static String CALLER_ROLE_CLASS = "caller.role.class" ;
  public static String CALLER_ROLE_CLASS_DEFAULT = null ;

  /**
   * These two keys have no defaults and no rows in JAZN_PROPERTIES.
   */
  public static String AUTH_USER_CLASS              = "user.principal.class.name";
  public static String AUTH_ROLE_CLASS              = "role.principal.class.name";

  // Sees if simple name will be used for generating principals for JAAS LDAP authentication.
  public static String JAAS_USERNAME_SIMPLE = "jaas.username.simple";
  /**
   * Simple names are the default for JAAS LDAP authentication.
   */
  public static String JAAS_USERNAME_SIMPLE_DEFAULT = "true";

  public static String DIGEST_AUTH_ALG = "digest.auth.algorithm";
  /**
   * "MD5" and "MD5-sess" are the algorithm tokens of HTTP Digest authentication, so their text,
   * including case and hyphen, must match the header tokens exactly.
   */
  public static String DIGEST_AUTH_ALG_MD5 = "MD5";
  public static String DIGEST_AUTH_ALG_MD5_SESS = "MD5-sess";
  public static String DIGEST_AUTH_ALG_DEFAULT = DIGEST_AUTH_ALG_MD5;

  public static String DIGEST_AUTH_QOP = "digest.auth.qop";
  public static String DIGEST_AUTH_QOP_AUTH = "auth";
  /**
   * "auth" and "auth-int" are the HTTP Digest quality-of-protection tokens; the default is "auth".
   */
  public static String DIGEST_AUTH_QOP_INTEGRITY = "auth-int";
  public static String DIGEST_AUTH_QOP_DEFAULT = DIGEST_AUTH_QOP_AUTH;

  // Whether basic authentication is to be used as a fall back.
  public static String DIGEST_AUTH_BASIC_FALLBACK = "digest.auth.basic.fallback";
  /**
   * Basic fallback is off by default.
   */
  public static String DIGEST_AUTH_BASIC_FALLBACK_DEFAULT = "false";

  // Nonce timeout value.
  public static String DIGEST_AUTH_NONCE_TIMEOUT = "digest.auth.nonce.timeout";
  /**
   * The timeout is text that the reader has to parse.
   */
  public static String DIGEST_AUTH_NONCE_TIMEOUT_DEFAULT = "60000";

  // S2S Support
  public static String S2S_AUTH_SUPPORT = "s2s.auth.support";
  /**
   * S2S support and verifier retrieval both default to "false".
   */
  public static String S2S_AUTH_SUPPORT_DEFAULT = "false";

  public static String S2S_RETRIEVE_VERIFIER = "s2s.retrieve.verifier";
  public static String S2S_RETRIEVE_VERIFIER_DEFAULT = "false";

  // Target Application DN to be used for callee based S2S calls.
  public static String S2S_TARGET_APP_DN = "s2s.callee.app.dn";
  /**
   * No default target application DN; the table row carries null.
   */
  public static String S2S_TARGET_APP_DN_DEFAULT = null;

  // Proxy Identity Support
  public static String PROXY_IDENTITY_ASSERTION = "proxy.identity.assertion";
  /**
   * Proxy identity assertion is off by default.
   */
  public static String PROXY_IDENTITY_ASSERTION_DEFAULT = "false";

  // The default user in case of proxy identity support.
  public static String PROXY_IDENTITY_ASSERTION_DEFAULT_USER = "proxy.identity.assertion.defaultUser";
  /**
   * The default user name applied when the proxy assertion names no user.
   */
  public static String PROXY_IDENTITY_ASSERTION_DEFAULT_USER_DEFAULT = "developer";

  // The header of the proxy identity assertion when the user name is set in the HTTP request header.
  public static String PROXY_IDENTITY_ASSERTION_HEADER = "proxy.identity.assertion.header";
  /**
   * The three header names differ only in their suffix: none for a user name, _DN for a
   * distinguished name and _GUID for a GUID.
   */
  public static String PROXY_IDENTITY_ASSERTION_HEADER_DEFAULT = "ORA_S2S_PROXY_USER";

  // The header of the proxy identity assertion when the distinguished name is set in the HTTP request header.
  public static String PROXY_IDENTITY_ASSERTION_HEADER_DN = "proxy.identity.assertion.header.dn";
  public static String PROXY_IDENTITY_ASSERTION_HEADER_DN_DEFAULT = "ORA_S2S_PROXY_USER_DN";

  // The header of the proxy identity assertion when the GUID is set in the HTTP request header.
  public static String PROXY_IDENTITY_ASSERTION_HEADER_GUID = "proxy.identity.assertion.header.guid";
  public static String PROXY_IDENTITY_ASSERTION_HEADER_GUID_DEFAULT = "ORA_S2S_PROXY_USER_GUID";

  // Specifies the read/write capability of the UserManager implementation.
  public static String USERMGR_READONLY = "usermanager.readonly";
  /**
   * The user manager is writable by default.
   */
  public static String USERMGR_READONLY_DEFAULT = "false";

  // Sees what the admin user name is.
  public static String ADMIN_USER = "admin.user";
  public static String ADMIN_USER_XML = "oc4jadmin";
  public static String ADMIN_USER_LDAP = "oc4jadmin";
  /**
   * The XML and LDAP admin names hold the same text, so choosing either as the default gives the
   * same value.
   */
  public static String ADMIN_USER_DEFAULT = ADMIN_USER_XML;

  // Sees what the anonymous user name is.
  public static String ANONYMOUS_USER = "anonymous.user";
  public static String ANONYMOUS_USER_XML = "anonymous";
  public static String ANONYMOUS_USER_LDAP = "anonymous";
  /**
   * The XML and LDAP anonymous names also match, so the default is the same either way.
   */
  public static String ANONYMOUS_USER_DEFAULT = ANONYMOUS_USER_XML;

  // Application name to be used for making JAZNUSerManager API calls.
  public static String JAZN_UM_APP = "oracle.security.jazn.oc4j.JAZNUserManager";


  /**
   * These are user name values, not property keys; neither has a row in JAZN_PROPERTIES.
   */
  public static String UNAUTH_USER = "{{UNAUTH_USER}}";
  public static String AUTH_USER = "AUTHENTICATED_USER";

  /**
   * Key names whose values are the AUTH_REQ_ and AUTH_STATUS_ strings that follow.
   */
  public static String JAAS_SUBJECT = "jaas.subject";
  public static String AUTH_REQ = "auth.req";
  public static String AUTH_REQ_REQUIRED = "AUTH_REQ_REQUIRED";
  public static String AUTH_REQ_OPTIONAL = "AUTH_REQ_OPTIONAL";

  public static String AUTH_STATUS = "auth.status";
  /**
   * The three status values are distinct uppercase texts, so a reader tells them apart by string
   * comparison.
   */
  public static String AUTH_STATUS_AUTHENTICATED = "AUTH_STATUS_AUTHENTICATED";
  public static String AUTH_STATUS_UNAUTHENTICATED = "AUTH_STATUS_UNAUTHENTICATED";
  public static String AUTH_STATUS_AUTHENTICATION_FAILURE = "AUTH_STATUS_AUTHENTICATION_FAILURE";

  // For Digest.
  public static String AUTH_STATUS_DIGEST = "auth.status.digest";
  /**
   * Extra status values under their own key, for the two digest nonce cases.
   */
  public static String AUTH_STATUS_DIGEST_NONCE_STALE = "AUTH_STATUS_DIGEST_NONCE_STALE";
  public static String AUTH_STATUS_DIGEST_NONCE_NOT_FOUND = "AUTH_STATUS_DIGEST_NONCE_NOT_FOUND";

  public static String JNDI_CTX_POOL_INIT_SIZE = "jndi.ctx_pool.init_size";
  /**
   * The pool size defaults are text: "5" to start and "10" per increment.
   */
  public static String JNDI_CTX_POOL_INIT_SIZE_DEFAULT = "5";

  public static String JNDI_CTX_POOL_INC_SIZE = "jndi.ctx_pool.inc_size";
  public static String JNDI_CTX_POOL_INC_SIZE_DEFAULT = "10";

  public static String JNDI_CTX_POOL_WEAKREF_ENABLE = "jndi.ctx_pool.weakref.enable";
  /**
   * Weak references are on by default.
   */
  public static String JNDI_CTX_POOL_WEAKREF_ENABLE_DEFAULT = "true";

  public static String JNDI_CTX_POOL_THRESHOLD_SIZE = "jndi.ctx_pool.threshold_size";
  /**
   * The threshold default is "100".
   */
  public static String JNDI_CTX_POOL_THRESHOLD_SIZE_DEFAULT = "100";

  public static String JNDI_CTX_POOL_TIMEOUT = "jndi.ctx_pool.timeout";
  /**
   * Unlike the other four pool settings, this key has no row in JAZN_PROPERTIES.
   */
  public static String JNDI_CTX_POOL_TIMEOUT_DEFAULT = "0";

  // A timestamp to see if the Context used last.
  public static String JAZN_JNDI_CTX_LAST_USED_TIME = "jazn.jndi.ctx.last.used.time";

  /**
   * These fully qualified JAAS LDAP keys all have rows in JAZN_PROPERTIES with null defaults,
   * except the connect pool key below, which defaults to "true".
   */
  public static String LDAP_PROVIDER_URL = "oracle.security.jaas.ldap.provider.url";
  public static String LDAP_PROVIDER_USER = "oracle.security.jaas.ldap.provider.user";

  public static String LDAP_PROVIDER_CREDENTIAL = "oracle.security.jaas.ldap.provider.credential";
  public static String LDAP_PROVIDER_TYPE = "oracle.security.jaas.ldap.provider.type";

  public static String LDAP_PROVIDER_CONNECT_POOL = "oracle.security.jaas.ldap.provider.connect.pool";
  public static String LDAP_PROVIDER_CONNECT_POOL_DEFAULT = "true";

  public static String LDAP_USER_SEARCH_BASE = "oracle.security.jaas.ldap.user.searchbase";

  public static String LDAP_USER_SEARCH_SCOPE = "oracle.security.jaas.ldap.user.searchscope";

  public static String LDAP_USER_NAME_ATTR = "oracle.security.jaas.ldap.user.name.attribute";

  public static String LDAP_USER_OBJ_CLASS = "oracle.security.jaas.ldap.user.object.class";

  /**
   * The password attribute key, like the referral and object category keys below, has no row in
   * JAZN_PROPERTIES.
   */
  public static String LDAP_USER_PWD_ATTR = "oracle.security.jaas.ldap.user.password.attribute";

  // Search referral setting.
  public static String LDAP_CONTEXT_REFERRAL = "oracle.security.jaas.ldap.context.referral";


  public static String LDAP_OBJECT_CATEGORY = "oracle.security.jaas.ldap.object.category";

  // Role info.
  public static String LDAP_ROLE_SEARCH_BASE = "oracle.security.jaas.ldap.role.searchbase";

  public static String LDAP_ROLE_SEARCH_SCOPE = "oracle.security.jaas.ldap.role.searchscope";

  public static String LDAP_ROLE_NAME_ATTR = "oracle.security.jaas.ldap.role.name.attribute";

  public static String LDAP_ROLE_OBJ_CLASS = "oracle.security.jaas.ldap.role.object.class";

  // Membership info.
  public static String LDAP_MEMBERSHIP_SEARCH_SCOPE =
                        "oracle.security.jaas.ldap.membership.searchscope";

  /**
   * The member attribute key has a row in JAZN_PROPERTIES with a null default.
   */
  public static String LDAP_MEMBER_ATTR = "oracle.security.jaas.ldap.member.attribute";

  // Connection Pooling info.
  // Use oracle.security.jaas.ldap.provider.connect.pool for using connection pooling.

  public static String LDAP_CONNECT_POOL_INITSIZE =
         "oracle.security.jaas.ldap.connect.pool.initsize";

  /**
   * The maximum size default is "25".
   */
  public static String LDAP_CONNECT_POOL_MAXSIZE =
         "oracle.security.jaas.ldap.connect.pool.maxsize";

  /**
   * The preferred size default is "10".
   */
  public static String LDAP_CONNECT_POOL_PREFSIZE =
         "oracle.security.jaas.ldap.connect.pool.prefsize";

  /**
   * The timeout default is "300000", held as text.
   */
  public static String LDAP_CONNECT_POOL_TIMEOUT =
         "oracle.security.jaas.ldap.connect.pool.timeout";

  // Default values for connection pooling.
  public static String LDAP_CONNECT_POOL_INITSIZE_DEFAULT = "2";
  /**
   * The defaults keep the initial size at or below the preferred size, and the preferred size at
   * or below the maximum: 2 ≤ 10 ≤ 25.
   */
  public static String LDAP_CONNECT_POOL_MAXSIZE_DEFAULT = "25";
  public static String LDAP_CONNECT_POOL_PREFSIZE_DEFAULT = "10";
  public static String LDAP_CONNECT_POOL_TIMEOUT_DEFAULT = "300000";


  // Search scope property values
  public static String LDAP_SEARCH_SCOPE_SUBTREE   = "subtree";
  /**
   * Text values for the user and role search scope keys above.
   */
  public static String LDAP_SEARCH_SCOPE_ONELEVEL  = "onelevel";
  public static String LDAP_SEARCH_SCOPE_OBJECT    = "object";

  // Membership search scope
  public static String LDAP_MEMBERSHIP_SEARCH_SCOPE_DIRECT = "direct";
  /**
   * Text values for the membership search scope key: direct or nested.
   */
  public static String LDAP_MEMBERSHIP_SEARCH_SCOPE_NESTED = "nested";

  public static String LDAP_LM_CACHE_ENABLED = "oracle.security.jaas.ldap.lm.cache_enabled";
  /**
   * Login module caching is on by default.
   */
  public static String LDAP_LM_CACHE_ENABLED_DEFAULT = "true";

  public static String MAPPING_ATTR_LDAP_DEFAULT = "dn";
  /**
   * JAZN_PROPERTIES pairs MAPPING_ATTRIBUTE_PROPERTY with this XML default, "cn", not with the
   * LDAP default, "dn".
   */
  public static String MAPPING_ATTR_XML_DEFAULT = "cn";

  // Used for default LDAP settings.
  public static String ACTIVE_DIRECTORY = "Active Directory";
  /**
   * Display labels for directory types, compared as exact text.
   */
  public static String IPLANET = "Sun Directory Server";
  public static String OTHER = "Other";

  /**
   * Its default in JAZN_PROPERTIES is MAPPING_ATTR_XML_DEFAULT.
   */
  public static String MAPPING_ATTRIBUTE_PROPERTY = "mapping.attribute";

  // SSO session synchronize property and its default value
  public static String SSO_SESSION_SYNCHRONIZE         = "sso.session.synchronize";
  /**
   * This key and its default are the one row of JAZN_WEB_APP_PROPERTIES and have no row in
   * JAZN_PROPERTIES.
   */
  public static String SSO_SESSION_SYNCHRONIZE_DEFAULT = "true";

  // Timeout header name.
  public static String SSO_IDLE_TIMEOUT_HEADER = "OSSO-IDLE-TIMEOUT-EXCEEDED";


  // Constants for different SSO providers.
  public static final String COREIDSSO = "COREIDSSO";
  /**
   * From here on most fields are static final with constant values, which Java copies into each
   * class that uses them when that class is compiled; changing one means recompiling those
   * classes.
   */
  public static final String ORACLESSO = "SSO";

  /**
   * A header name, kept in its exact mixed case.
   */
  public static final String ORACLESSO_RETURN_URL = "Osso-Return-Url";
  public static final String ORACLESSO_NAME = "Oracle SSO";

  public static final int ORACLESSO_DYN_DIRECTIVE = 470;

  // Mask used in place of a password.

  public static String PASSWD_IN_DEBUG = "*******";


  /**
   * Token source values; CUSTOM_TOKEN_TYPE_DEFAULT selects HTTP_COOKIE.
   */
  public static final String HTTP_COOKIE = "HTTP_COOKIE";
  public static final String HTTP_HEADER = "HTTP_HEADER";
  public static final String HTTP_REQUEST = "HTTP_REQUEST";

  /**
   * A type label with no key or table row.
   */
  public static final String CUSTOM_AUTH_TYPE = "CUSTOM_AUTH";

  public static final String CUSTOM_TOKEN_TYPE = "idm.token.type";
  /**
   * Defaults to the cookie token type.
   */
  public static final String CUSTOM_TOKEN_TYPE_DEFAULT = HTTP_COOKIE;

  /**
   * The collector, asserter and subject asserter keys each pair with a default class name held as
   * text.
   */
  public static final String TOKEN_COLLECTOR_CLASS =
                                        "idm.token.collector.class";

  public static final String TOKEN_COLLECTOR_CLASS_DEFAULT =
              "oracle.security.jazn.sso.SSOCookieTokenCollector";

  public static final String TOKEN_ASSERTER_CLASS =
                                    "idm.token.asserter.class";

  public static final String TOKEN_ASSERTER_CLASS_DEFAULT =
            "oracle.security.jazn.sso.SSOCookieTokenAsserter";

  public static final String SUBJECT_ASSERTER_CLASS =
                                    "idm.subject.asserter.class";

  public static final String SUBJECT_ASSERTER_CLASS_DEFAULT =
          "oracle.security.jazn.asserter.oc4j.SubjectAsserterImpl";

  /**
   * The login module is enabled by default.
   */
  public static final String SUBJECT_LOGINMODULE_DISABLED =
                                    "idm.subject.loginmodule.disabled";

  public static final String SUBJECT_LOGINMODULE_DISABLED_DEFAULT = "false";

  /**
   * The authentication name key defaults to null.
   */
  public static final String AUTHENTICATION_NAME =  "idm.authentication.name";

  public static final String AUTHENTICATION_NAME_DEFAULT = null;

  /**
   * Neither the cookie key nor the header key for the collector has a default or a table row.
   */
  public static final String TOKEN_COLLECTOR_COOKIE =
                                         "idm.token.collector.cookie";

  public static final String TOKEN_COLLECTOR_HEADER =
                                         "idm.token.collector.header";

  /**
   * Every JSSO_PROPERTY key below begins with "custom.sso.", so each one also falls under this
   * "custom." prefix.
   */
  public static final String CUSTOM_IDM_PROP = "custom.";

  /**
   * The ID and URL parameter keys default to "appid" and "appurl".
   */
  public static final String JSSO_PROPERTY_ID_PARAM =    "custom.sso.id.param";

  public static final String JSSO_PROPERTY_URL_PARAM     = "custom.sso.url.param";
  public static final String JSSO_PROPERTY_KEY_ALIAS     = "custom.sso.key.alias";

  public static final String JSSO_PROPERTY_LOGIN_URL     = "custom.sso.url.login";

  public static final String JSSO_PROPERTY_LOGOUT_URL    = "custom.sso.url.logout";

  public static final String JSSO_PROPERTY_ERROR_URL     = "custom.sso.url.error";

  public static final String JSSO_PROPERTY_ID_PARAM_DEFAULT = "appid";

  public static final String JSSO_PROPERTY_URL_PARAM_DEFAULT = "appurl";

  public static final String JSSO_PROPERTY_TA_VALID_AUTHTYPES =
                                      "custom.sso.token.asserter.authtypes";

  /**
   * The default token asserter auth type is "FORM".
   */
  public static final String JSSO_PROPERTY_TA_VALID_AUTHTYPES_DEFAULT = "FORM";

  public static final String JSSO_PROPERTY_APP_DEFAULT_URL =
                                       "custom.sso.app.url.default";

  public static final String JSSO_PROPERTY_SESSION_TIMEOUT =
                                       "custom.sso.session.timeout";

  public static final String JSSO_PROPERTY_SESSION_REVALIDATION =
                                       "custom.sso.session.revalidation";

  public static final String JSSO_PROPERTY_LOGIN_MAX_ATTEMPTS =
                                       "custom.sso.login.attempts";

  public static final String JSSO_PROPERTY_TOKEN_NAME =
                                       "custom.sso.cookie.name";

  public static final String JSSO_PROPERTY_TOKEN_DOMAIN =
                                       "custom.sso.cookie.domain";

  public static final String JSSO_PROPERTY_TOKEN_PATH =
                                       "custom.sso.cookie.path";

  public static final String JSSO_PROPERTY_TOKEN_SECURE =
                                       "custom.sso.cookie.secure";

  /**
   * The default application URL and the cookie path default are both "/".
   */
  public static final String JSSO_PROPERTY_APP_DEFAULT_URL_DEFAULT = "/";

  /**
   * The session timeout default is the text "7200".
   */
  public static final String JSSO_PROPERTY_SESSION_TIMEOUT_DEFAULT = "7200";

  /**
   * Session revalidation is off by default.
   */
  public static final String JSSO_PROPERTY_SESSION_REVALIDATION_DEFAULT = "false";


  /**
   * The login attempt limit defaults to "3".
   */
  public static final String JSSO_PROPERTY_LOGIN_MAX_ATTEMPTS_DEFAULT = "3";

  /**
   * Default name of the token cookie.
   */
  public static final String JSSO_PROPERTY_TOKEN_NAME_DEFAULT = "ORA_OC4J_SSO";

  public static final String JSSO_PROPERTY_TOKEN_PATH_DEFAULT = "/";


  /**
   * The secure cookie flag defaults to "false".
   */
  public static final String JSSO_PROPERTY_TOKEN_SECURE_DEFAULT = "false";

  /**
   * A log prefix, not a property key.
   */
  public static final String JAAS_DB_LOGGING_PREFIX = "[DBTableOraDataSourceLoginModule]";

  /**
   * The fields from here down name options for a database login module, such as data source,
   * tables, columns, keys and password handling.
   */
  public static final String JAAS_DB_DATA_SOURCE    = "data_source_name";

  public static final String JAAS_DB_USER_INFO_TABLE = "table";

  public static final String JAAS_DB_GROUP_INFO_TABLE =
                                    "groupMembershipTableName";

  public static final String JAAS_DB_USERNAME_COLUMN = "usernameField";

  public static final String JAAS_DB_PASSWORD_COLUMN = "passwordField";

  public static final String JAAS_DB_ROLES_COLUMN =
                                    "groupMembershipGroupFieldName";

  /**
   * Two separate option names for the realm column and the application realm.
   */
  public static final String JAAS_DB_REALM_COLUMN = "realm_column";
  public static final String JAAS_DB_APPLICATION_REALM_COLUMN = "application_realm";

  public static final String JAAS_DB_USER_INFO_PRIMARY_KEY =
                             "user_pk_column";

  public static final String JAAS_DB_GROUP_INFO_FOREIGN_KEY =
                              "roles_fk_column";


  public static final String JAAS_DB_PW_ENCODING_CLASS = "pw_encoding_class";

  public static final String JAAS_DB_PW_KEY = "pw_key";

  public static final String JAAS_DB_CASING = "casing";

  /**
   * Accepted values for JAAS_DB_CASING: "toupper", "tolower" or "sensitive".
   */
  public static final String JAAS_DB_CASING_UPPER = "toupper";

  public static final String JAAS_DB_CASING_LOWER = "tolower";

  public static final String JAAS_DB_CASING_SENSETIVE = "sensitive";

  /**
   * The three principal type labels are upper case with underscores.
   */
  public static final String KERBEROS_PRINCIPAL = "KERBEROS_PRINCIPAL";

  public static final String SAML_PRINCIPAL = "SAML_PRINCIPAL";

  public static final String X509_PRINCIPAL = "X509_PRINCIPAL";

//dynamic group
  public static final String DYNAMIC_GROUP_ATTRIBUTE_NAME = "dynamic.group.attribute.name";
  /**
   * The dynamic group keys have no defaults and no rows in JAZN_PROPERTIES.
   */
  public static final String DYNAMIC_GROUP_BASE_DN = "dynamic.group.base.dn";

  /**
   * Each row is {key, default}, and null in the second column means no default. The rows copy
   * field values once at initialization, so later reassignment of a key or default field does not
   * reach this table; keys declared without a default and not listed here, such as DEPLOYMENT_URL,
   * are absent from it.
   */
  public static String [][] JAZN_PROPERTIES = new String [][] {
    {JAZN_POLICY_IGNORE_CS, JAZN_POLICY_IGNORE_CS_DEFAULT},
    {REALM_USER_MANAGER_LAZY_INIT, REALM_USER_MANAGER_LAZY_INIT_DEFAULT},
    {REALM_PERSISTENCE, REALM_PERSISTENCE_DEFAULT},
    {POLICY_PERSISTENCE, POLICY_PERSISTENCE_DEFAULT},
    {XML_PERSISTENCE, XML_PERSISTENCE_DEFAULT},
    {PROVIDER, PROVIDER_DEFAULT},
    {POLICY_PROVIDER, POLICY_PROVIDER_DEFAULT},
    {POLICYMGR_PROVIDER, POLICYMGR_PROVIDER_DEFAULT},
    {PERMCLSMGR_PROVIDER, PERMCLSMGR_PROVIDER_DEFAULT},
    {PRINCLSMGR_PROVIDER, PRINCLSMGR_PROVIDER_DEFAULT},
    {REALM_PROVIDER, REALM_PROVIDER_DEFAULT},
    {LOGINMODMGR_PROVIDER, LOGINMODMGR_PROVIDER_DEFAULT},
    {LDAP_CACHE_ENABLE, LDAP_CACHE_ENABLE_DEFAULT},
    {LDAP_CACHE_INITIAL_CAPACITY, LDAP_CACHE_INITIAL_CAPACITY_DEF},
    {LDAP_CACHE_LOAD_FACTOR, LDAP_CACHE_LOAD_FACTOR_DEF},
    {LDAP_CACHE_PURGE_INITIAL_DELAY, LDAP_CACHE_PURGE_INITIAL_DELAY_DEF},
    {LDAP_CACHE_PURGE_TIMEOUT, LDAP_CACHE_PURGE_TIMEOUT_DEF},
    {LDAP_CACHE_POLICY_ENABLE, LDAP_CACHE_POLICY_ENABLE_DEFAULT},
    {LDAP_CACHE_REALM_ENABLE, LDAP_CACHE_REALM_ENABLE_DEFAULT},
    {LDAP_CACHE_SESSION_ENABLE, LDAP_CACHE_SESSION_ENABLE_DEFAULT},
    {LDAP_CACHE_MAX_CAPACITY, LDAP_CACHE_MAX_CAPACITY_DEFAULT},
    {LDAP_CACHE_SESSION_MAX_CAPACITY, LDAP_CACHE_SESSION_MAX_CAPACITY_DEFAULT},
    {LDAP_REALM, LDAP_REALM_DEFAULT},
    {INITCTX, INITCTX_DEFAULT},
    {DEFAULT_SERVICE, null},
    {DEFAULT_MGR_PW0, null},
    {DEFAULT_MGR_PW, null},
    {SECURITY_PROTOCOL, null},
    {WALLET_LOCATION, null},
    {WALLET_PASSWORD, null},
    {DEFAULT_MGR_DN0, null},
    {DEFAULT_MGR_DN, null},
    {ORCL_ROOT_CTX, null},
    {XML_PERMCLSMGR_ENABLE, null},
    {XML_PRINCLSMGR_ENABLE, null},
    {XML_STORE, XML_STORE_DEFAULT},
    {XML_STORE_FS_JAZN, XML_STORE_FS_JAZN_DEFAULT},
    {XML_STORE_FS_POLICY, XML_STORE_FS_POLICY_DEFAULT},
    {XML_STORE_FS_REALM, XML_STORE_FS_REALM_DEFAULT},
    {PROP_KERB_SSO_FALLBACK, null},
    {PROP_KERB_SERVICE_NAME, null},
    {PROP_WIN_DOMAIN_SEP, null},
    {XML_PARSER_VALIDATION_MODE, XML_PARSER_VALIDATION_MODE_DEFAULT},
    {CLASSPATH, null},
    {PERF_LOG_ENABLE, PERF_LOG_ENABLE_DEFAULT},
    {DEBUG_LOG_ENABLE, DEBUG_LOG_ENABLE_DEFAULT},
    {MONITOR_SERVICE, MONITOR_SERVICE_DEFAULT},
    {MONITOR_SERVICE_SLEEP_INTERVAL, MONITOR_SERVICE_SLEEP_INTERVAL_DEFAULT},
    {Env.EXT_SYNC, Env.EXT_SYNC_DEFAULT},
    {Env.EXT_SYNC_SLEEP_INTERVAL, Env.EXT_SYNC_SLEEP_INTERVAL_DEFAULT},
    {XML_CRED_AUTO_OBFUSCATE, XML_CRED_AUTO_OBFUSCATE_DEFAULT},
    {XML_CRED_AUTO_MIGRATE_903, XML_CRED_AUTO_MIGRATE_903_DEFAULT},
    {XML_CRED_OBFUSCATION_FORMAT, XML_CRED_OBFUSCATION_FORMAT_DEFAULT},
    {CSIV2_IDENTITY_ASSERTION, CSIV2_IDENTITY_ASSERTION_DEFAULT},
    {PUBLIC_GROUP, PUBLIC_GROUP_DEFAULT},
    {RBAC_HIERARCHY, RBAC_HIERARCHY_DEFAULT},
    {ROLE_MAPPING_DYNAMIC, ROLE_MAPPING_DYNAMIC_DEFAULT},
    {ROLE_MAPPING_CLASS, ROLE_MAPPING_CLASS_DEFAULT},
    {ROLE_COMPARE_IGNORECASE, ROLE_COMPARE_IGNORECASE_DEFAULT},
    {CUSTOM_LDAP_PROVIDER, CUSTOM_LDAP_PROVIDER_DEFAULT},
    {CUSTOM_LOGINMODULE_PROVIDER, CUSTOM_LOGINMODULE_PROVIDER_DEFAULT},
    {CALLER_PRINCIPAL_CLASS, CALLER_PRINCIPAL_CLASS_DEFAULT},
    {CALLER_ROLE_CLASS, CALLER_ROLE_CLASS_DEFAULT},
    {ROLE_MAPPING_PROVIDER, ROLE_MAPPING_PROVIDER_DEFAULT},
    {JAAS_USERNAME_SIMPLE, JAAS_USERNAME_SIMPLE_DEFAULT},
    {DIGEST_AUTH_ALG, DIGEST_AUTH_ALG_DEFAULT},
    {DIGEST_AUTH_QOP, DIGEST_AUTH_QOP_DEFAULT},
    {DIGEST_AUTH_BASIC_FALLBACK, DIGEST_AUTH_BASIC_FALLBACK_DEFAULT},
    {S2S_AUTH_SUPPORT, S2S_AUTH_SUPPORT_DEFAULT},
    {S2S_TARGET_APP_DN, S2S_TARGET_APP_DN_DEFAULT},
    {S2S_RETRIEVE_VERIFIER, S2S_RETRIEVE_VERIFIER_DEFAULT},
    {PROXY_IDENTITY_ASSERTION,PROXY_IDENTITY_ASSERTION_DEFAULT},
    {PROXY_IDENTITY_ASSERTION_DEFAULT_USER,PROXY_IDENTITY_ASSERTION_DEFAULT_USER_DEFAULT},
    {PROXY_IDENTITY_ASSERTION_HEADER,PROXY_IDENTITY_ASSERTION_HEADER_DEFAULT},
    {PROXY_IDENTITY_ASSERTION_HEADER_DN,PROXY_IDENTITY_ASSERTION_HEADER_DN_DEFAULT},
    {PROXY_IDENTITY_ASSERTION_HEADER_GUID,PROXY_IDENTITY_ASSERTION_HEADER_GUID_DEFAULT},
    {USERMGR_READONLY, USERMGR_READONLY_DEFAULT},
    {ADMIN_USER, ADMIN_USER_DEFAULT},
    {ANONYMOUS_USER, ANONYMOUS_USER_DEFAULT},
    {JNDI_CTX_POOL_INIT_SIZE, JNDI_CTX_POOL_INIT_SIZE_DEFAULT},
    {JNDI_CTX_POOL_INC_SIZE, JNDI_CTX_POOL_INC_SIZE_DEFAULT},
    {JNDI_CTX_POOL_THRESHOLD_SIZE, JNDI_CTX_POOL_THRESHOLD_SIZE_DEFAULT},
    {JNDI_CTX_POOL_WEAKREF_ENABLE, JNDI_CTX_POOL_WEAKREF_ENABLE_DEFAULT},
    {LDAP_PROVIDER_URL, null},
    {LDAP_PROVIDER_USER, null},
    {LDAP_PROVIDER_CREDENTIAL, null},
    {LDAP_PROVIDER_TYPE, null},
    {LDAP_PROVIDER_CONNECT_POOL, LDAP_PROVIDER_CONNECT_POOL_DEFAULT},
    {LDAP_USER_SEARCH_BASE, null},
    {LDAP_USER_SEARCH_SCOPE, null},
    {LDAP_USER_NAME_ATTR, null},
    {LDAP_USER_OBJ_CLASS, null},
    {LDAP_ROLE_SEARCH_BASE, null},
    {LDAP_ROLE_SEARCH_SCOPE, null},
    {LDAP_ROLE_NAME_ATTR, null},
    {LDAP_ROLE_OBJ_CLASS, null},
    {LDAP_MEMBERSHIP_SEARCH_SCOPE, null},
    {LDAP_MEMBER_ATTR, null},
    {LDAP_CONNECT_POOL_INITSIZE, LDAP_CONNECT_POOL_INITSIZE_DEFAULT},
    {LDAP_CONNECT_POOL_MAXSIZE, LDAP_CONNECT_POOL_MAXSIZE_DEFAULT},
    {LDAP_CONNECT_POOL_PREFSIZE, LDAP_CONNECT_POOL_PREFSIZE_DEFAULT},
    {LDAP_CONNECT_POOL_TIMEOUT, LDAP_CONNECT_POOL_TIMEOUT_DEFAULT},
    {LDAP_LM_CACHE_ENABLED, LDAP_LM_CACHE_ENABLED_DEFAULT},
    {Env.MAPPING_ATTRIBUTE_PROPERTY, Env.MAPPING_ATTR_XML_DEFAULT},
    {Env.PASSWD_IN_DEBUG, null},
    {CUSTOM_TOKEN_TYPE, CUSTOM_TOKEN_TYPE_DEFAULT},
    {TOKEN_COLLECTOR_CLASS, TOKEN_COLLECTOR_CLASS_DEFAULT},
    {TOKEN_ASSERTER_CLASS, TOKEN_ASSERTER_CLASS_DEFAULT},
    {SUBJECT_ASSERTER_CLASS, SUBJECT_ASSERTER_CLASS_DEFAULT},
    {SUBJECT_LOGINMODULE_DISABLED, SUBJECT_LOGINMODULE_DISABLED_DEFAULT},
    {AUTHENTICATION_NAME, AUTHENTICATION_NAME_DEFAULT}
  };

  // Properties that an application may override.

  public static String[][] JAZN_WEB_APP_PROPERTIES = new String [][] {
    {SSO_SESSION_SYNCHRONIZE, SSO_SESSION_SYNCHRONIZE_DEFAULT}
  };
}
