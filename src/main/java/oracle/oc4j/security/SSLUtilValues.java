/*
 * Accessors that return SSL settings as strings: store type, key and trust stores with their
 * passwords, client authentication, provider and socket factory.
 */
package oracle.oc4j.security;

public interface SSLUtilValues
{
  public String getStoreType();

  public String getKeyStoreLocation();

  public String getKeyStorePassword();

  public String getTrustStoreLocation();

  public String getTrustStorePassword();
  
  public String getNeedsClientAuth();
  
  public String getProvider();
  
  public String getSocketFactory();
  
}
