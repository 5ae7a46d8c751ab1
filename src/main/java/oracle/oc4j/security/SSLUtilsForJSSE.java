/*
 * Override provider that reads key store and trust store locations and passwords from the standard
 * javax.net.ssl system properties through OC4JSecurity.getProperty; other settings keep the
 * SSLUtils defaults.
 */
package oracle.oc4j.security;

public class SSLUtilsForJSSE extends SSLUtils
{

  public String getKeyStoreLocation()
  {
    // may be null
    final String val = OC4JSecurity.getProperty( "javax.net.ssl.keyStore" );
    return val;    
  }

  public String getKeyStorePassword()
  {
    final String val = OC4JSecurity.getProperty( "javax.net.ssl.keyStorePassword" );
    return val;
  }

  public String getTrustStoreLocation()
  {
    final String val = OC4JSecurity.getProperty( "javax.net.ssl.trustStore" );
    return val;
  }

  public String getTrustStorePassword()
  {
    final String val = OC4JSecurity.getProperty( "javax.net.ssl.trustStorePassword" );
    return val;
  }
}
