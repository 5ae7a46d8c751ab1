/*
 * Resolves SSL settings into a Values map from a properties file, an override provider and
 * built-in defaults. The getDefaultValues methods pick the file through
 * getDefaultPropertiesFileLocation and the provider through getOverrides, then call getValues.
 * getValues loads the file and fills Values through putValues and putNonHierarchialValues. Key
 * store, trust store and client-auth settings keep the first value found, while provider, socket
 * factory and store type are rewritten on each call. Once found, the file path is cached in a
 * static field until reset clears it.
 */
package oracle.oc4j.security;

import com.dorbevel.util.OC4JRuntimeProperties;
import com.dorbevel.util.RMIProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;

public class SSLUtils implements SSLUtilValues
{	
  private static Logger s_customerFacingLogger = CustomerLogger.getLogger(
    "oracle.j2ee.security.oc4j", 
    oracle.j2ee.security.SecurityMessageBundle.class.getName() );

  public static final String DEFAULT_SECURE_PROPERTIES_FILE_LOCATION =
       "ejb_sec.properties";

  public static final String DEFAULT_PROP_PREFIX_TAG = "oc4j";

  public static final String KEYSTORE_LOC_PROP = "keyStoreLoc";
  public static final String KEYSTORE_PASS_PROP = "keyStorePass";
  public static final String TRUSTSTORE_LOC_PROP = "trustStoreLoc";
  public static final String TRUSTSTORE_PASS_PROP = "trustStorePass";
  public static final String NEEDS_CLIENT_AUTH_PROP ="enable.clientauth";
  public static final String SSL_PROVIDER_PROP = "ssl.provider";
  public static final String SOCKET_FACTORY_PROP ="ssl.socket.factory";
  public static final String STORE_TYPE_PROP ="ssl.storeType";

  /**
   * The eight setting names; putValues searches the first five with prefix and category, and
   * putNonHierarchialValues reads the last three only by bare name.
   */
  public static final String[] ALL_PROPS = 
    { KEYSTORE_LOC_PROP,
      KEYSTORE_PASS_PROP,
      TRUSTSTORE_LOC_PROP,
      TRUSTSTORE_PASS_PROP,
      NEEDS_CLIENT_AUTH_PROP,
      SSL_PROVIDER_PROP,
      SOCKET_FACTORY_PROP,
      STORE_TYPE_PROP };

  /**
   * Set only when the file exists, and then as an absolute path; a missing file is not cached, so
   * each call searches again.
   */
  private static String m_cachedEjbSecFileLocation = null;

  // clears the cached properties file location
  public static void reset()
  {
    // The next getDefaultPropertiesFileLocation call then searches the file system again.
    m_cachedEjbSecFileLocation = null;
  }

  /**
   * Uses no category and reads the default file, with JSSE system properties as overrides.
   */
  public static Values getDefaultValues() throws IOException
  {
    return getDefaultValues(null, true);
  }

  /**
   * With considerEjbSecProperties false the location is null and no file is read, so only the
   * provider fills Values. For category "rmi" with overrides disallowed the provider is null too,
   * and the result is empty.
   */
  public static Values getDefaultValues(String propCategory,
        boolean considerEjbSecProperties) throws IOException
  {
    return getValues(null,
        considerEjbSecProperties ? getDefaultPropertiesFileLocation() : null,
        DEFAULT_PROP_PREFIX_TAG, propCategory,
        getOverrides(propCategory));
  }

  public static Values getDefaultValues(String propCategory)
                                        throws IOException
  {
    return getValues(null, getDefaultPropertiesFileLocation(),
                     DEFAULT_PROP_PREFIX_TAG, propCategory,
                     getOverrides(propCategory));
  }
  
  /**
   * Without a J2EE home directory it tries ./ejb_sec.properties, then ./config/ejb_sec.properties;
   * otherwise it uses the file in getJ2eeConfigDir. An existing candidate is cached. If none
   * exists, the first candidate is returned uncached, e.g. ./ejb_sec.properties rather than the
   * config path.
   */
  public static String getDefaultPropertiesFileLocation()
  {
    if( null != m_cachedEjbSecFileLocation )
      return m_cachedEjbSecFileLocation;
    String defaultLoc = null;
    final StringBuffer buff;
    if( null == OC4JRuntimeProperties.getJ2eeHomeDir() )
    {
      buff = new StringBuffer( 80 ).append( '.' ).append( File.separator );
      buff.append( DEFAULT_SECURE_PROPERTIES_FILE_LOCATION );
      defaultLoc = buff.toString();
      final File ejbSecFile = new File( defaultLoc );
      if( !ejbSecFile.exists() )
      {
        buff.setLength( 0 );
        buff.append( '.' ).append( File.separator ).append( 
          CONFIG_DIR_NAME ).append( File.separator );
        buff.append( DEFAULT_SECURE_PROPERTIES_FILE_LOCATION );
      }
    }
    else
    {
      buff = getJ2eeConfigDir();
      buff.append( DEFAULT_SECURE_PROPERTIES_FILE_LOCATION );
      defaultLoc = buff.toString();
    }
    final File ejbSecFile = new File( buff.toString() );
    if( ejbSecFile.exists() )
    {
      m_cachedEjbSecFileLocation = ejbSecFile.getAbsolutePath();
      return m_cachedEjbSecFileLocation;
    }
    return defaultLoc;
  }  
  
  /**
   * Prefers getOracleJ2eeHome, then getJ2eeHomeDir, then "."; on Unix a home of /srv/j2ee yields
   * /srv/j2ee/config/, with a trailing separator ready for a file name.
   */
  static StringBuffer getJ2eeConfigDir()
  {
    final StringBuffer buff = new StringBuffer( 80 );
    if( null == OC4JRuntimeProperties.getOracleJ2eeHome() )
    {
      if( null == OC4JRuntimeProperties.getJ2eeHomeDir() )
        buff.append( '.' );
      else
        buff.append( OC4JRuntimeProperties.getJ2eeHomeDir() );
      buff.append( File.separator ).append( 
        CONFIG_DIR_NAME ).append( File.separator );
    }
    else
    {
      buff.append( OC4JRuntimeProperties.getOracleJ2eeHome() )
          .append( File.separator ).append( 
        CONFIG_DIR_NAME ).append( File.separator );
    }
    return buff;
  }  

  public static SSLUtilValues getOverrides()
  {
    return new SSLUtilsForJSSE();
  }

  /**
   * Returns null, meaning no overrides, only for category "rmi" when
   * RMIProperties.getRmiSslAllowoverride() is false; any other category, including null, gets a
   * new SSLUtilsForJSSE.
   */
  public static SSLUtilValues getOverrides( String propCategory )
  {
    return (propCategory != null) && 
           propCategory.equals("rmi") &&
           !RMIProperties.getRmiSslAllowoverride() ?
        null : new SSLUtilsForJSSE();
  }
  
  /**
   * A null or nonexistent location yields empty properties; an IOException from load propagates
   * after the stream is closed.
   */
  public static Values getValues( Values values, String fileLocation,
      String propPrefix,
      String propCategory, SSLUtilValues overrideValueProvider )
      throws IOException
  {
    final Properties fileProps = new Properties();
    if (null != fileLocation)
    {
      final File file = new File(fileLocation);
      if (file.exists())
      {
        FileInputStream fis = new FileInputStream(file);
        try
        {
          fileProps.load(fis);
        }
        finally
        {
          fis.close();
        }
      }
    }
    return getValues(values, fileProps, propPrefix, propCategory,
        overrideValueProvider);
  }
  
  /**
   * A null table falls back to the default file. For each of the five hierarchical names the first
   * hit wins: an entry already in values, the override, the bare name, prefix.category.name, and
   * in the second pass prefix.name. With prefix oc4j and category rmi, keyStoreLoc is sought as
   * keyStoreLoc, then oc4j.rmi.keyStoreLoc, then oc4j.keyStoreLoc.
   */
  public static Values getValues( Values values, Hashtable props,
      String propPrefix,
      String propCategory, SSLUtilValues overrideValueProvider )
      throws IOException
  {
    if( null == props )
    {
      return getValues( values, getDefaultPropertiesFileLocation(),
          propPrefix, propCategory, overrideValueProvider );
    }
    if( null == values )
      values = new Values();
    if( null == propPrefix )
      propPrefix = DEFAULT_PROP_PREFIX_TAG;
    final StringBuffer propNameBase = new StringBuffer( 40 );
    if( null != propPrefix && null != propCategory )
    {
      // first put values marked for this category
      propNameBase.append( propPrefix ).append( '.' ).append( 
        propCategory ).append( '.' );
      putValues( values, props, propNameBase, overrideValueProvider );
    }
    // put values not marked for this category
    propNameBase.setLength( 0 );
    if( null != propPrefix )
      propNameBase.append( propPrefix ).append( '.' );
    putValues( values, props, propNameBase, overrideValueProvider );
    // Runs last; these three settings ignore prefix and category and replace or clear any existing
    // entry.
    putNonHierarchialValues( values, props, overrideValueProvider );
    return values;
  }

  /**
   * Here the table beats the override provider, the reverse of put, and when both are null the
   * existing entry is removed.
   */
  private static void putNonHierarchialValues( Values values, final Hashtable props,
                              SSLUtilValues overrideValueProvider )
  {
    String propValue;
    propValue = getProperty( props, SSL_PROVIDER_PROP,
                             null == overrideValueProvider ?
                             null : overrideValueProvider.getProvider() );
    if( null == propValue )
    {
      // note - *must* explicitly remove: a value already present in
      // "values" is kept only if the properties or the
      // overrideValueProvider supply it.
      values.remove( SSL_PROVIDER_PROP );
    }
    else
      values.put( SSL_PROVIDER_PROP, propValue );
    
    propValue = getProperty( props, SOCKET_FACTORY_PROP,
                             null == overrideValueProvider ? 
                             null : overrideValueProvider.getSocketFactory() );
    if( null == propValue )
    {
      // for the same reasons as the ssl.provider
      values.remove( SOCKET_FACTORY_PROP );
    }
    else
      values.put( SOCKET_FACTORY_PROP, propValue );
    
    propValue = getProperty( props, STORE_TYPE_PROP,
                             null == overrideValueProvider ? 
                             null : overrideValueProvider.getStoreType() );
    if( null == propValue )
    {
      // for the same reasons as the ssl.provider
      values.remove( STORE_TYPE_PROP );
    }
    else
      values.put( STORE_TYPE_PROP, propValue );
    
  }
  
  /**
   * Returns defaultValue when the key is absent; a non-String value fails the cast with a
   * ClassCastException.
   */
  private static String getProperty( final Hashtable props, final String key,
                                     String defaultValue )
  {
    // use get() rather than Properties.getProperty(), so that the
    // defaults of a Properties object are not consulted.
    final String propValue = (String) props.get( key );
    if( null == propValue )
      return defaultValue;
    return propValue;
  }
  
  /**
   * A null provider means each setting comes from the table alone.
   */
  private static void putValues( Values values, final Hashtable props,
                              final StringBuffer propNameBase,
                              SSLUtilValues overrideValueProvider )
  {
    put( values, props, propNameBase, KEYSTORE_LOC_PROP,
         null == overrideValueProvider ?
         null : overrideValueProvider.getKeyStoreLocation() );
    put( values, props, propNameBase, KEYSTORE_PASS_PROP,
         null == overrideValueProvider ?
         null : overrideValueProvider.getKeyStorePassword() );
    put( values, props, propNameBase, TRUSTSTORE_LOC_PROP,
         null == overrideValueProvider ?
         null : overrideValueProvider.getTrustStoreLocation() );
    put( values, props, propNameBase, TRUSTSTORE_PASS_PROP,
         null == overrideValueProvider ?
         null : overrideValueProvider.getTrustStorePassword() );
    put( values, props, propNameBase, NEEDS_CLIENT_AUTH_PROP,
         null == overrideValueProvider ?
         null : overrideValueProvider.getNeedsClientAuth() );
  }
  
  private static void put( Values values, Hashtable props, 
                           final StringBuffer propNameBase, final String propName,
                           String overrideValue )
  {
    // Keeps an existing entry, so category matches from the first pass and values supplied by the
    // caller win.
    if( values.containsKey( propName ) )
      return;
    if( null != overrideValue )
    {
      values.put( propName, overrideValue );
      return;
    }
    String propValue = getProperty( props, propName, null );
    if( null != propValue )
    {
      values.put( propName, propValue );
      return;
    }
    // search for hierarchical matches
    final int baseLen = propNameBase.length();
    propNameBase.append( propName );
    propValue = getProperty( props, propNameBase.toString(), null );
    // Restores the shared base so the next name in putValues appends to the same prefix; no match
    // leaves values unchanged.
    propNameBase.setLength( baseLen );
    if( null != propValue )
    {
      values.put( propName, propValue );
      return;
    }
  }
       
  /**
   * Defaults of the SSLUtilValues interface, inherited by SSLUtilsForJSSE: all null except client
   * authentication.
   */
  public String getKeyStoreLocation()
  {
    return null;
  }

  public String getKeyStorePassword()
  {
    return null;
  }

  public String getTrustStoreLocation()
  {
    return null;
  }

  public String getTrustStorePassword()
  {
    return null;
  }
  
  public String getNeedsClientAuth()
  {
    // When this class serves as the override provider, this "false" is stored for
    // enable.clientauth ahead of the table, unless values already holds that name.
    return "false";
  }

  public String getProvider()
  {
    return null;
  }

  public String getSocketFactory()
  {
    return null;
  }

  public String getStoreType()
  {
    return null;
  }
  
  /**
   * Properties keyed by the setting names, with one getter per setting.
   */
  public static class Values extends Properties implements SSLUtilValues
  {
    public boolean isSpecified()
    {
      // Only the four store settings count; client auth, provider, socket factory and store type
      // do not.
      return null != getKeyStoreLocation() ||
             null != getKeyStorePassword() ||
             null != getTrustStoreLocation() ||
             null != getTrustStorePassword();
    }
    
    public String getKeyStoreLocation()
    {
      return getProperty( KEYSTORE_LOC_PROP );
    }

    public String getKeyStorePassword()
    {
      return getProperty( KEYSTORE_PASS_PROP );
    }

    public String getTrustStoreLocation()
    {
      return getProperty( TRUSTSTORE_LOC_PROP );
    }

    public String getTrustStorePassword()
    {
      return getProperty( TRUSTSTORE_PASS_PROP );
    }
    
    public String getNeedsClientAuth()
    {
      return getProperty( NEEDS_CLIENT_AUTH_PROP );
    }

    public String getProvider()
    {
      return getProperty( SSL_PROVIDER_PROP );
    }

    public String getSocketFactory()
    {
      return getProperty( SOCKET_FACTORY_PROP );
    }

    public String getStoreType()
    {
      return getProperty( STORE_TYPE_PROP );
    }

    public Values()
    {
    }
    
    /**
     * Copies each setting from another provider; a null argument leaves the map empty.
     */
    public Values( final SSLUtilValues another )
    {
      if( null != another )
      {
        putProperty( KEYSTORE_LOC_PROP, another.getKeyStoreLocation() );
        putProperty( KEYSTORE_PASS_PROP, another.getKeyStorePassword() );
        putProperty( TRUSTSTORE_LOC_PROP, another.getTrustStoreLocation() );
        putProperty( TRUSTSTORE_PASS_PROP, another.getTrustStorePassword() );
        putProperty( NEEDS_CLIENT_AUTH_PROP, another.getNeedsClientAuth() );
        putProperty( SSL_PROVIDER_PROP, another.getProvider() );
        putProperty( SOCKET_FACTORY_PROP, another.getSocketFactory() );
        putProperty( STORE_TYPE_PROP, another.getStoreType() );
      }
    }
    
    // erase any property whose value is null.
    void putProperty( final String name, final String value )
    {
      // Properties, being a Hashtable, rejects null values, so removal is used instead and also
      // clears any earlier entry for the name.
      if( null == value )
        remove( name );
      else
        setProperty( name, value );
    }
  }

  /**
   * Joined to the home or working directory to form the config path.
   */
  private static final String CONFIG_DIR_NAME = "config";
}
